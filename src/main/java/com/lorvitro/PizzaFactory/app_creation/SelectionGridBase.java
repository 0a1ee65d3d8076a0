/*
 * A base for wizard pages: a vertical layout with a title, a three-column grid that takes the
 * remaining height, and a Next button. Selection state lives on the AppCreateSelectItem objects
 * themselves (isSelected, toggleSelected, deselect), not in the GridView. getSelectedItem
 * therefore scans the items, and any change to the flags needs notifyDataSetChanged to redraw the
 * highlights. Subclasses call setTitle, populateGrid and setNextClickListener, usually from their
 * constructors.
 */
package com.lorvitro.PizzaFactory.app_creation;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.app_creation.dto.AppCreateSelectItem;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;
import com.lorvitro.PizzaFactory.widget_v3.ISOImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard page with a title, a grid of choices (image and name, the selected one highlighted) and a
 * Next button.
 */
public abstract class SelectionGridBase extends ViewPageBase {
    /**
     * Subclasses use the fragment to read data and to move between pages with selectPage.
     */
    protected CreateAppFragment mFragment;

    private final LinearLayout mContentView;
    private final TextView mTitle;
    private final GridView mGrid;
    private final Button mNextButton;
    /**
     * Created as a field initializer, before the constructor body runs, so mGrid.setAdapter can
     * use it.
     */
    private final SelectItemAdapter mAdapter = new SelectItemAdapter();

    public SelectionGridBase(CreateAppFragment fragment, String navTitle) {
        super(fragment.getBaseActivity(), navTitle);
        mFragment = fragment;

        mContentView = new LinearLayout(activity);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(activity);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(20);
        mGrid = new GridView(activity);
        mGrid.setNumColumns(3);
        mGrid.setAdapter(mAdapter);
        mNextButton = new Button(activity);
        mNextButton.setText("Next");
        mContentView.addView(mTitle);
        // A height of 0 with weight 1 gives the grid all the height the title and button leave,
        // which keeps Next on screen.
        mContentView.addView(mGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mContentView.addView(mNextButton);
    }

    public final void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Shows the items. With singleChoice a tap selects that item alone; otherwise the page sets its
     * own item click listener.
     */
    public final void populateGrid(ArrayList<AppCreateSelectItem> items, boolean singleChoice) {
        // A null list shows an empty grid instead of failing in getCount. The given list is used
        // as is, so the caller and the adapter share the same item objects and their flags.
        mAdapter.items = items != null ? items : new ArrayList<AppCreateSelectItem>();
        if (singleChoice) {
            // Passing true replaces any earlier item listener; passing false leaves the current
            // one in place.
            setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: tapping position 2 of 4 deselects items 0, 1 and 3 and turns item 2
                    // on if it was off. Tapping the item that is already selected leaves it
                    // selected, so a tap never clears the choice.
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        AppCreateSelectItem item = mAdapter.getSelectItem(i);
                        if (i != position) item.deselect();
                        else if (!item.isSelected()) item.toggleSelected();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        // Redraws the grid for the new list.
        mAdapter.notifyDataSetChanged();
    }

    /** The selected item, or null. */
    protected final AppCreateSelectItem getSelectedItem() {
        // Returns the first flagged item in list order.
        for (AppCreateSelectItem item : mAdapter.getItems()) {
            if (item.isSelected()) return item;
        }
        return null;
    }

    public final void setNextClickListener(View.OnClickListener listener) {
        mNextButton.setOnClickListener(listener);
    }

    public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        mGrid.setOnItemClickListener(listener);
    }

    public final SelectItemAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getView() {
        return mContentView;
    }

    public class SelectItemAdapter extends BaseAdapter {
        List<AppCreateSelectItem> items = new ArrayList<AppCreateSelectItem>();

        public final List<AppCreateSelectItem> getItems() {
            return items;
        }

        public final AppCreateSelectItem getSelectItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The grid's row id is the item's own id.
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A non-null convertView is a cell this adapter built earlier, so the cast holds and
            // child 0 is the image and child 1 is the name.
            LinearLayout cell = (LinearLayout) convertView;
            if (cell == null) {
                cell = new LinearLayout(activity);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.addView(new ISOImageView(activity, true));
                TextView name = new TextView(activity);
                name.setGravity(Gravity.CENTER);
                cell.addView(name);
            }
            AppCreateSelectItem item = items.get(position);
            ((ISOImageView) cell.getChildAt(0)).loadImage(item.getImageUrl());
            ((TextView) cell.getChildAt(1)).setText(item.getName());
            // The background is set on every bind, because a recycled cell would otherwise keep
            // the highlight of the item it showed before.
            cell.setBackgroundColor(item.isSelected() ? DynamicColor.getResourceColor(R.color.iso_accent) : Color.TRANSPARENT);
            return cell;
        }
    }
}
