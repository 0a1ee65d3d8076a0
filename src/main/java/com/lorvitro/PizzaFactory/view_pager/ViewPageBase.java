/*
 * Base for a named pager page. The name drives tab tags, adapter lookup and equality, and
 * subclasses supply content by overriding getView.
 */
package com.lorvitro.PizzaFactory.view_pager;

import android.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.widget_v3.ActionBarTabSelector;

public class ViewPageBase {

	protected String name;
	protected View content;

	public BaseActivity activity;

	public ViewPageBase (BaseActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	/**
	 * The tag set here is the page name that the adapter's onTabSelected matches against, and
	 * white text is the unselected look.
	 */
	public final ActionBar.Tab createTab(ActionBar actionBar) {
		ActionBar.Tab tab = actionBar.newTab();
		tab.setTag(name);
		tab.setCustomView(R.layout.viewpager_tab);
		View tabView = tab.getCustomView();
		AndroidUtil.setBackgroundCompat(tabView, new ActionBarTabSelector());
		TextView text = (TextView)tabView.findViewById(R.id.text);
		int color = DynamicColor.getResourceColor(R.color.white);
		text.setTextColor(color);
		text.setText(name);
		return tab;
	}

	/**
	 * Without an override, creates one empty View on the first call and returns that same instance
	 * afterward.
	 */
	public View getView() {
		if (content == null) {
			content = new View(activity);
		}
		return content;
	}

	public final String getName() {
		return name;
	}

	public String getTitle(){
		return "";
	}

	/**
	 * Called when the pager leaves this page. Does nothing unless a page overrides it.
	 */
	public void onPageHidden() {
	}

	/**
	 * Names are compared ignoring case, so two distinct pages named "Menu" and "menu" are equal;
	 * the same instance is equal even if names differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ViewPageBase) {
			ViewPageBase b = (ViewPageBase)o;
			if (b.name.equalsIgnoreCase(name)) {
				return true;
			} else if ( b == this) {
				return true;
			}
		}
		return false;
	}

}
