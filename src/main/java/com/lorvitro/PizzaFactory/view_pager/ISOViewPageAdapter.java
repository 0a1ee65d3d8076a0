/*
 * Adapts a list of ViewPageBase pages to a ViewPager and mirrors them as action-bar tabs in the
 * same order. Adding, inserting, removing or replacing pages updates the list, calls
 * notifyDataSetChanged, then adds, removes or rebuilds the matching tabs, treating tab i as page
 * i. Selecting a tab finds the page named by the tab's tag, scrolls the pager there and recolors
 * the tab text, and unselecting restores the plain color. With no action bar, pages still work and
 * tab steps are skipped.
 */
package com.lorvitro.PizzaFactory.view_pager;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

import java.util.ArrayList;
import java.util.Collection;

public class ISOViewPageAdapter extends PagerAdapter implements ActionBar.TabListener {

	private ViewPager _viewPager;
	private ActionBar _actionBar;
	private ArrayList<ViewPageBase> _pages = new ArrayList<ViewPageBase>();

	public ISOViewPageAdapter (BaseActivity context, ViewPager viewPager) {
		_actionBar = context.getActionBar();
		_viewPager = viewPager;
		_viewPager.setAdapter(this);
	}

	/**
	 * Binds an adapter, keeping its pages, to a new action bar and pager, or builds a fresh one
	 * when given null. Tabs are not recreated here; refreshTabs does that.
	 */
	public static ISOViewPageAdapter attach (ISOViewPageAdapter adapter, BaseActivity parent, ViewPager viewPager) {
		if (adapter == null) {
			adapter = new ISOViewPageAdapter(parent, viewPager);
		} else {
			adapter._actionBar = parent.getActionBar();
			adapter._viewPager = viewPager;
			adapter._viewPager.setAdapter(adapter);
		}
		return adapter;
	}

	public final void addPage (ViewPageBase page) {
		_pages.add(page);
		notifyDataSetChanged();
		if (_actionBar != null) {
			ActionBar.Tab tab = page.createTab(_actionBar);
			addTab(tab);
		}
	}
	
	/**
	 * Puts the page right after the first one, with its tab at the same index. The list must
	 * already hold a page, or add(1, ...) throws IndexOutOfBoundsException.
	 */
	public final void insertPage (ViewPageBase page) {
		_pages.add(1, page);
		notifyDataSetChanged();
		if (_actionBar != null) {
			ActionBar.Tab tab = page.createTab(_actionBar);
			tab.setTabListener(this);
			_actionBar.addTab(tab, 1);
		}
	}

	/**
	 * Finds the page by name rather than identity and removes the tab at the same index; an
	 * unknown page is ignored.
	 */
	public final void removePage (ViewPageBase page) {
		int index = indexOf(page);
		if(index != -1) {
			_pages.remove(index);
			notifyDataSetChanged();
			if (_actionBar != null) {
				_actionBar.removeTabAt(index);
			}
		}
	}

	/**
	 * A null or empty collection is ignored and keeps the current pages; clear is the way to empty
	 * the adapter.
	 */
	public final void setPages(Collection<? extends ViewPageBase> pages) {
		if (pages != null && pages.size() != 0) {
			_pages.clear();
			_pages.addAll(pages);
			notifyDataSetChanged();
			refreshTabs();
		}
	}

	public final void refreshTabs () {
		// Returns early with no action bar or no pages, so an empty list leaves any existing tabs
		// untouched.
		if (_actionBar == null || _pages == null || _pages.size() <= 0) {
			return;
		}
		_actionBar.removeAllTabs();
		for(ViewPageBase page : _pages){
			ActionBar.Tab tab = page.createTab(_actionBar);
			addTab(tab);
		}
	}
	
	private void addTab (ActionBar.Tab tab) {
		tab.setTabListener(this);
		_actionBar.addTab(tab);
	}

	public final int getLastIndex () {
		// Gives -1 when there are no pages.
		return _pages.size()-1;
	}
	@Override
	public int getCount() {
		return _pages.size();
	}

	public final boolean isEmpty() {
		return _pages.size() == 0;
	}

	public final ArrayList<ViewPageBase> getPages() {
		return _pages;
	}

	/**
	 * Maps the pager's current item to a page, or returns null when there are no pages.
	 */
	public final ViewPageBase getCurrentPage() {
		if (_pages == null || _pages.size() <= 0) {
			return null;
		}
		return _pages.get(_viewPager.getCurrentItem());
	}

	public final ViewPageBase getPage(int index) {
		return _pages.get(index);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Detaches the page's cached view from any previous parent first, because a view can have
		// only one parent and the pager rebuilds every item after each change.
		View view = _pages.get(position).getView();
		if (view != null) {
	        if(view.getParent() != null){
	                ((ViewGroup) view.getParent()).removeView(view);
	        }
	        ((ViewPager) container).addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	
	public final int indexOf(ViewPageBase page) {
		for (int i=0; i < _pages.size(); i++) {
			// Ignores case, so a page named "Menu" is found by "menu"; returns -1 when nothing
			// matches.
			if (_pages.get(i).getName().equalsIgnoreCase(page.getName())) {
				return i;
			}
		}
		return -1;
	}

	// Makes the pager rebuild every page on notifyDataSetChanged
	@Override
	public int getItemPosition (Object object) {
		return POSITION_NONE;
	}

	public final void clear() {
		_pages.clear();
		if (_actionBar != null && _actionBar.getTabCount() > 0 )
			_actionBar.removeAllTabs();
		notifyDataSetChanged();
	}

	@Override
	public void onTabReselected(android.app.ActionBar.Tab tab,
			FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(android.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
		// The tag is the page name set by createTab. An empty tag, or one that matches no page
		// name exactly, changes nothing.
		String tag = (String)tab.getTag();
		if (AndroidUtil.isEmpty(tag)) {
			return;
		}
		for(int i = 0; i < _pages.size(); i++) {
			if(_pages.get(i).getName().equals(tag)) {
				_viewPager.setCurrentItem(i, true);
				ISOViewPageAdapter.setTabSelected(tab, true);
				return;
			}
		}
	}

	@Override
	public void onTabUnselected(android.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
		ISOViewPageAdapter.setTabSelected(tab, false);
	}
	
	/**
	 * Uses brand1 for selected tab text and white otherwise; a tab without a custom view or text
	 * child is left as it is.
	 */
	private static void setTabSelected (ActionBar.Tab tab, boolean on) {
		View tabView = tab.getCustomView();
		if (tabView == null) {
			return;
		}
		TextView text = (TextView)tabView.findViewById(R.id.text);
		if (text != null) {
			int color = on ? DynamicColor.getResourceColor(R.color.brand1) :
				DynamicColor.getResourceColor(R.color.white);
			text.setTextColor(color);
		}
	}

}
