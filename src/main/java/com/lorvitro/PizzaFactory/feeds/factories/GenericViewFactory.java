/*
 * Builds the header and footer rows of the contact-invite list. Both rows use one layout and one
 * recycling tag, and differ only in whether the option toggles are shown. createView sends the two
 * invite VIEW_TYPES to createInviteView. The InviteContactsModel from the FeedBundle holds the
 * select-all, e-mail and phone flags. Each toggle writes to that model, reads all three flags back
 * into the views and asks the FeedListAdapter to redraw. The send button builds an
 * InviteContactsRequest from the model and passes it to the activity's web manager.
 */
package com.lorvitro.PizzaFactory.feeds.factories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.InviteContactsRequest;
import com.lorvitro.PizzaFactory.feeds.misc.InviteContactsModel;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;
import com.lorvitro.PizzaFactory.manager.WebConfigs;
import com.lorvitro.PizzaFactory.widget_v3.TextColorDrawable;

public class GenericViewFactory {
    public static View createView(final BaseActivity activity, final FeedListAdapter adapter, View view, ViewGroup parent, final FeedBundle feedBundle, VIEW_TYPES viewType) {
        // NONE matches no case, so the view passed in is returned as it came, which may be null.
        switch (viewType) {
            case INVITE_CONTACT_HEADER:
                view = createInviteView(activity, adapter, view, parent, feedBundle, true);
                break;
            case INVITE_CONTACT_FOOTER:
                view = createInviteView(activity, adapter, view, parent, feedBundle, false);
        }
        return view;
    }

    private static View createInviteView(final BaseActivity activity, final FeedListAdapter adapter, View view, ViewGroup parent, final FeedBundle feedBundle, boolean showOptions) {
        // The header and footer both check and tag with the INVITE_CONTACT_HEADER name, so either
        // kind of row can reuse a view recycled from the other.
        if (FeedItemViewFactory.needsNewView(view, VIEW_TYPES.INVITE_CONTACT_HEADER.getGenericName())) {
            view = FeedItemViewFactory.inflateTagged(activity, parent, R.layout.invite_header, VIEW_TYPES.INVITE_CONTACT_HEADER.getGenericName());
        }
        final InviteContactsModel model = feedBundle.getInviteContactsModel();
        // With no model, the row is returned without binding any state or listeners.
        if (model != null) {
            final View optionsContainer = view.findViewById(R.id.optionContainer);
            if (showOptions) {
                optionsContainer.setVisibility(View.VISIBLE);

                TextColorDrawable textColor = TextColorDrawable.fromColorIds(R.color.seletor_text_button_reverse, R.color.selector_background_button_reverse);

                final TextView selectAllView = ((TextView) view.findViewById(R.id.opt_select_all));
                final TextView includeEmailView = ((TextView) view.findViewById(R.id.opt_include_emails));
                final TextView includePhoneView = ((TextView) view.findViewById(R.id.opt_include_phone_numbers));
                final TextView clearButton = ((TextView) view.findViewById(R.id.clear_button));

                selectAllView.setTextColor(textColor);
                includeEmailView.setTextColor(textColor);
                includePhoneView.setTextColor(textColor);
                clearButton.setTextColor(textColor);

                // Selection state comes from the model each time the row is bound, not from what a
                // recycled view last showed.
                selectAllView.setSelected(model.isSelectAll());
                includeEmailView.setSelected(model.isIncludeEmail());
                includePhoneView.setSelected(model.isIncludePhoneNumbers());

                selectAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only acts while not already selected, so a second tap does not call
                        // setSelectAll(true) again; the clear button is the way back.
                        if (!selectAllView.isSelected()) {
                            model.setSelectAll(true);
                            selectAllView.setSelected(model.isSelectAll());
                            // All three views are refreshed from the model, not just the tapped
                            // one, so any flag the setter changes elsewhere also shows.
                            // notifyDataSetChanged then redraws the other rows.
                            includeEmailView.setSelected(model.isIncludeEmail());
                            includePhoneView.setSelected(model.isIncludePhoneNumbers());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                includeEmailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new value is the opposite of the view's selected state, which was
                        // set from the model when the row was bound or last refreshed.
                        model.setIncludeEmail(!includeEmailView.isSelected());
                        selectAllView.setSelected(model.isSelectAll());
                        includeEmailView.setSelected(model.isIncludeEmail());
                        includePhoneView.setSelected(model.isIncludePhoneNumbers());
                        adapter.notifyDataSetChanged();
                    }
                });
                includePhoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        model.setIncludePhoneNumbers(!includePhoneView.isSelected());
                        selectAllView.setSelected(model.isSelectAll());
                        includeEmailView.setSelected(model.isIncludeEmail());
                        includePhoneView.setSelected(model.isIncludePhoneNumbers());
                        adapter.notifyDataSetChanged();
                    }
                });
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        model.setSelectAll(false);
                        selectAllView.setSelected(model.isSelectAll());
                        includeEmailView.setSelected(model.isIncludeEmail());
                        includePhoneView.setSelected(model.isIncludePhoneNumbers());
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                optionsContainer.setVisibility(View.GONE);
            }
            final View sendButton = view.findViewById(R.id.send_button);
            final FeedItemFragment fragment = feedBundle.getFeedItemFragment();
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a fragment, an empty string is used as the device id.
                    InviteContactsRequest inviteRequest = model.buildInviteRequest(fragment != null ? fragment.getDeviceId() : "");
                    activity.getWebManagerV2().inviteContacts(inviteRequest, WebConfigs.getDefaultCallback());
                }
            });
        }
        return view;
    }

    public static enum VIEW_TYPES {
        NONE, INVITE_CONTACT_HEADER, INVITE_CONTACT_FOOTER;

        public final String getGenericName() {
            // Builds the view tag, for example "GENERIC_ITEM_INVITE_CONTACT_HEADER" for
            // INVITE_CONTACT_HEADER, because enum toString gives the constant name here.
            return ("GENERIC_ITEM" + "_" + toString());
        }
    }
}
