/*
 * Renders one contact row of the invite list: the contact's name, followed by one text line per
 * phone number and per e-mail. Each line can be toggled on its own, and tapping the row selects or
 * clears all of them at once. The selection lives in the InviteContactItem's two maps from
 * ContactInfoItem to Boolean. Every click writes to those maps and then calls applyCellColors,
 * which recolours the row and dims unselected lines from the same maps.
 */
package com.lorvitro.PizzaFactory.feeds.factories;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.ContactInfoItem;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.dto.InviteContactItem;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItemViewFactory;

import java.util.Map;

public class InviteContactViewFactory implements IFeedItemViewFactory {

    private final String viewTag = "contactItem";

    @Override
    public View createView(BaseActivity activity, View view, ViewGroup parent, FeedItem item, int position, FeedBundle feedBundle) {
        // Without an adapter the row is only an empty layout; contact rows are built only through
        // createViewWithAdapter.
        view = FeedItemViewFactory.ensureEmptyLayout(activity, view);
        return view;
    }

    @Override
    public View createViewWithAdapter(final BaseActivity activity, final FeedListAdapter adapter, View view, ViewGroup parent, FeedItem item, int position, FeedBundle feedBundle) {
        final InviteContactItem contactItem = item.getContact();

        // An item with no contact returns the incoming view unchanged.
        if (contactItem != null) {
            if (FeedItemViewFactory.needsNewView(view, viewTag)) {
                view = FeedItemViewFactory.inflateTagged(activity, parent, R.layout.invite_contact_list_item, viewTag);
            }
            final View cell = view;

            TextView nameView = ((TextView) cell.findViewById(R.id.contact_name));
            nameView.setText(contactItem.getName());

            LinearLayout contactInfoContainer = (LinearLayout) cell.findViewById(R.id.contact_info_container);
            // A recycled cell still holds the previous contact's lines, so the container is
            // emptied before this contact's lines are added.
            contactInfoContainer.removeAllViews();

            // Phone numbers are added first and e-mails after them, each in the order its map
            // iterates.
            for (Map.Entry<ContactInfoItem, Boolean> entry : contactItem.getSelectedPhoneNumbers().entrySet()) {
                contactInfoContainer.addView(createContactView(activity, cell, contactItem, entry));
            }

            for (Map.Entry<ContactInfoItem, Boolean> entry : contactItem.getSelectedEmails().entrySet()) {
                contactInfoContainer.addView(createContactView(activity, cell, contactItem, entry));
            }

            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works as a toggle for the whole row: if any line is selected, every line is
                    // cleared; if none is, every line is selected.
                    boolean hasSelectedItems = contactItem.hasSelectedItems();
                    contactItem.selectAllEmails(!hasSelectedItems);
                    contactItem.selectAllPhoneNumbers(!hasSelectedItems);
                    applyCellColors(cell, contactItem);
                }
            });

            applyCellColors(cell, contactItem);
        }
        return view;
    }

    private TextView createContactView(Context context, final View cell, final InviteContactItem item, final Map.Entry<ContactInfoItem, Boolean> entry) {
        final TextView contactView = new TextView(context);
        contactView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contactView.setGravity(Gravity.CENTER);
        contactView.setText(entry.getKey().getValue());
        // The ContactInfoItem is stored as the tag so applyCellColors can look up each line's
        // selection in the maps.
        contactView.setTag(entry.getKey());
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the opposite of the Boolean held in the entry.
                item.setContactSelected(entry.getKey(), !entry.getValue());
                applyCellColors(cell, item);
            }
        });
        return contactView;
    }

    static void applyCellColors(View cell, InviteContactItem item) {
        TextView nameView = ((TextView) cell.findViewById(R.id.contact_name));

        // A row with at least one selected line uses the reverse colour pair for text and
        // background, and a row with none uses the normal pair.
        nameView.setTextColor(item.hasSelectedItems() ? DynamicColor.getResourceColor(R.color.selector_text_button) : DynamicColor.getResourceColor(R.color.seletor_text_button_reverse));
        cell.setBackgroundColor(item.hasSelectedItems() ? DynamicColor.getResourceColor(R.color.selector_background_button_reverse) : DynamicColor.getResourceColor(R.color.selector_background_button));
        LinearLayout contactInfoContainer = (LinearLayout) cell.findViewById(R.id.contact_info_container);
        for (int i = 0; i < contactInfoContainer.getChildCount(); i++) {
            View child = contactInfoContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView contactView = (TextView) child;
                contactView.setTextColor(item.hasSelectedItems() ? DynamicColor.getResourceColor(R.color.selector_text_button) : DynamicColor.getResourceColor(R.color.seletor_text_button_reverse));
                // A line's key is looked up in both maps. If it is in both, the e-mail value is
                // applied last and wins. If it is in neither, its alpha is left as it was. A
                // selected line gets alpha 1.0 and an unselected one gets 0.5.
                Boolean phoneSelected = item.getSelectedPhoneNumbers().get(contactView.getTag());
                if (phoneSelected != null) {
                    contactView.setAlpha(phoneSelected ? 1.0f : 0.5f);
                }
                Boolean emailSelected = item.getSelectedEmails().get(contactView.getTag());
                if (emailSelected != null) {
                    contactView.setAlpha(emailSelected ? 1.0f : 0.5f);
                }
            }
        }
    }
}
