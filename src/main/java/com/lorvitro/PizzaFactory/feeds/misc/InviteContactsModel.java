package com.lorvitro.PizzaFactory.feeds.misc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.dto.PhoneContact;
import com.lorvitro.PizzaFactory.feeds.dto.ContactInfoItem;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTab;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTabGroup;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.dto.FeedSection;
import com.lorvitro.PizzaFactory.feeds.dto.InviteContactItem;
import com.lorvitro.PizzaFactory.feeds.dto.InviteContactsRequest;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;
import com.lorvitro.PizzaFactory.fragment.InviteContactsDialogFragment;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit.client.Response;

/**
 * The invite-contacts feed: the contacts it lists, which of their phone numbers and emails are
 * selected, and the invitation built from them. Also imports the phone's contacts before the feed
 * of features 134, 153 and 154 opens.
 */
public class InviteContactsModel {
    private final ArrayList<InviteContactItem> contacts = new ArrayList<InviteContactItem>();
    private boolean selectAll;
    private boolean includeEmail;
    private boolean includePhoneNumbers;

    public static InviteContactsModel fromFeatureTabGroup(FeatureTabGroup group) {
        InviteContactsModel model = new InviteContactsModel();
        for (FeatureTab tab : group.getFeatureTabs()) {
            if (tab.getFeedSections() == null) continue;
            for (FeedSection section : tab.getFeedSections()) {
                if (section.getFeedItems() == null) continue;
                for (FeedItem item : section.getFeedItems()) {
                    if (item.getContact() != null) model.contacts.add(item.getContact());
                }
            }
        }
        return model;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public boolean isIncludeEmail() {
        return includeEmail;
    }

    public boolean isIncludePhoneNumbers() {
        return includePhoneNumbers;
    }

    /** Selects or clears every email and phone number of every contact. */
    public void setSelectAll(boolean selectAll) {
        setIncludeEmail(selectAll);
        setIncludePhoneNumbers(selectAll);
    }

    public void setIncludeEmail(boolean includeEmail) {
        this.includeEmail = includeEmail;
        for (InviteContactItem contact : contacts) contact.selectAllEmails(includeEmail);
        selectAll = this.includeEmail && includePhoneNumbers;
    }

    public void setIncludePhoneNumbers(boolean includePhoneNumbers) {
        this.includePhoneNumbers = includePhoneNumbers;
        for (InviteContactItem contact : contacts) contact.selectAllPhoneNumbers(includePhoneNumbers);
        selectAll = includeEmail && this.includePhoneNumbers;
    }

    /** The selected phone numbers and emails of all contacts. */
    public InviteContactsRequest buildInviteRequest(String deviceId) {
        ArrayList<String> phoneNumbers = new ArrayList<String>();
        ArrayList<String> emails = new ArrayList<String>();
        for (InviteContactItem contact : contacts) {
            addSelected(contact.getSelectedPhoneNumbers(), phoneNumbers);
            addSelected(contact.getSelectedEmails(), emails);
        }
        return new InviteContactsRequest(deviceId, phoneNumbers, emails);
    }

    private static void addSelected(Map<ContactInfoItem, Boolean> entries, ArrayList<String> values) {
        for (Map.Entry<ContactInfoItem, Boolean> entry : entries.entrySet()) {
            if (entry.getValue()) values.add(entry.getKey().getValue());
        }
    }

    /** Each of the phone's contacts with its name, phone numbers and emails (its rows share an id). */
    private static InviteContactsRequest buildImportRequest(BaseActivity activity) {
        LinkedHashMap<Integer, ArrayList<PhoneContact>> rows = new LinkedHashMap<Integer, ArrayList<PhoneContact>>();
        for (PhoneContact row : InviteContactsDialogFragment.getPhoneContacts(activity)) {
            rows.computeIfAbsent(row.id, id -> new ArrayList<PhoneContact>()).add(row);
        }
        ArrayList<InviteContactItem> contacts = new ArrayList<InviteContactItem>();
        for (ArrayList<PhoneContact> contact : rows.values()) {
            ArrayList<ContactInfoItem> phoneNumbers = new ArrayList<ContactInfoItem>();
            ArrayList<ContactInfoItem> emails = new ArrayList<ContactInfoItem>();
            for (PhoneContact row : contact) {
                if (row.phonenumber != null) phoneNumbers.add(new ContactInfoItem(row.phonenumber, null));
                if (row.email != null) emails.add(new ContactInfoItem(row.email, null));
            }
            contacts.add(new InviteContactItem(contact.get(0).name, phoneNumbers.toArray(new ContactInfoItem[0]), emails.toArray(new ContactInfoItem[0])));
        }
        return new InviteContactsRequest(AndroidUtil.getDeviceId(activity), contacts);
    }

    /**
     * Imports the phone's contacts, then shows the feature's feed. Feature 134 asks the user first;
     * a "no" shows the feed without importing.
     */
    public static void showImportPrompt(final BaseActivity activity, final int featureId) {
        if (featureId != ConfigCode.IMPORT_CONTACTS_WITH_PROMPT) {
            importContacts(activity, featureId);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Import your phone's contacts?")
                .setPositiveButton("Import", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        importContacts(activity, featureId);
                    }
                })
                .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FeedItemFragment.showFeedForFeature(activity, null, featureId);
                    }
                })
                .show();
    }

    private static void importContacts(final BaseActivity activity, final int featureId) {
        // Retrofit reports a failed request by throwing, which ends in onFailure.
        activity.getFutureManager().submit(new Callable<Response>() {
            @Override
            public Response call() {
                return activity.getWebManagerV2().importContactsOnCurrentThread(buildImportRequest(activity));
            }
        }, new FutureManager$Callback<Response>() {
            @Override
            public void onSuccess(Response response) {
                FeedItemFragment.showFeedForFeature(activity, null, featureId);
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(activity, "Could not import contacts", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
