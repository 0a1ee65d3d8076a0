/*
 * Connects a list of TabInfo entries to a ViewPager and to the action bar tabs. The constructor
 * registers itself as the pager's adapter and page-change listener. addTab then appends to the
 * list and to the action bar in the same order, so page i and tab i are the same feature. Picking
 * a tab looks up its entry by tag and moves the pager. Swiping a page selects the tab with the
 * same index, and selection changes switch the tab text colour.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

import java.util.ArrayList;

/**
 * Keeps action bar tabs and pager pages in step. Selecting a tab moves the pager, and onPageSelected
 * selects the tab at a given index.
 */
public class FeaturePanActivity$TabsAdapter extends FragmentPagerAdapter
    implements ActionBar.TabListener, ViewPager.OnPageChangeListener
{
    private final ViewPager viewPager;
    private final ActionBar actionBar;
    /**
     * List order is the page order and matches the order in which tabs were added to the action
     * bar.
     */
    private ArrayList<FeaturePanActivity$TabInfo> tabs;

    public FeaturePanActivity$TabsAdapter(BaseActivity baseactivity, ViewPager viewpager)
    {
        super(baseactivity.getSupportFragmentManager());
        tabs = new ArrayList<FeaturePanActivity$TabInfo>();
        actionBar = baseactivity.getActionBar();
        viewPager = viewpager;
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    public final void addTab(FeaturePanActivity$TabInfo info)
    {
        ActionBar.Tab tab = info.createTab(actionBar);
        tab.setTabListener(this);
        // The entry joins the list before actionBar.addTab, because adding the first tab selects
        // it and fires onTabSelected, which searches this list by tag.
        tabs.add(info);
        actionBar.addTab(tab);
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return tabs.size();
    }

    public Fragment getItem(int i)
    {
        // Delegates to TabInfo, which caches, so repeated calls for one position return the same
        // fragment. It can return null when the feature offers no builder.
        return ((FeaturePanActivity$TabInfo)tabs.get(i)).getFragment();
    }

    public final void onPageSelected(int i)
    {
        // Swiping to page 2 selects tab 2. That fires onTabSelected, whose setCurrentItem(2)
        // targets the page already shown.
        actionBar.setSelectedNavigationItem(i);
    }

    public void onPageScrolled(int i, float offset, int offsetPixels) {}

    public void onPageScrollStateChanged(int state) {}

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmenttransaction)
    {
        // Tags are compared as strings, so the index is that of the first entry with an equal tag.
        // With no match the pager stays put and the tab is not highlighted.
        String tag = (String)tab.getTag();
        for (int i = 0; i < tabs.size(); i++)
        {
            if (tabs.get(i).getTag().equals(tag))
            {
                viewPager.setCurrentItem(i);
                setTabHighlighted(tab, true);
                break;
            }
        }

    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmenttransaction)
    {
        setTabHighlighted(tab, false);
    }

    private static void setTabHighlighted(ActionBar.Tab tab, boolean flag)
    {
        // Does nothing if the tab has no custom view or that view lacks the text field. Selected
        // tabs get one colour, and unselected ones get the colour used at creation.
        View view = tab.getCustomView();
        if (view != null)
        {
            TextView textview = (TextView)view.findViewById(0x7f09002b);
            if (textview != null)
                textview.setTextColor(flag ? DynamicColor.getResourceColor(0x7f070034) : DynamicColor.getResourceColor(0x7f070038));
        }
    }

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmenttransaction)
    {
    }
}
