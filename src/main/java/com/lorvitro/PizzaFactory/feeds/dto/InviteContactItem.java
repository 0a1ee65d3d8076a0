/*
 * Keeps a contact's phone numbers and emails and a selection flag for each. The flag maps are
 * built lazily on first access from the arrays the constructor was given. Every read and write of
 * a selection goes through the getters, which create the maps first.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A contact in the invite feed with its phone numbers and emails, each selectable for the
 * invitation. Nothing starts selected.
 */
public class InviteContactItem implements IFeedItem {

    private String name;
    private ContactInfoItem[] phoneNumbers;
    private ContactInfoItem[] emails;

    /**
     * Transient, so serializers that honour the modifier skip these maps, and they are rebuilt all
     * unselected on next use. LinkedHashMap keeps the array order for display; items equal by
     * equals collapse into one entry.
     */
    private transient LinkedHashMap<ContactInfoItem, Boolean> selectedPhoneNumbers;
    private transient LinkedHashMap<ContactInfoItem, Boolean> selectedEmails;

    public InviteContactItem(String name, ContactInfoItem[] phoneNumbers, ContactInfoItem[] emails) {
        this.name = name;
        this.phoneNumbers = phoneNumbers;
        this.emails = emails;
    }

    public final String getName() {
        return name;
    }

    /**
     * Each phone number with whether it is selected, in the order received.
     */
    public final Map<ContactInfoItem, Boolean> getSelectedPhoneNumbers() {
        if (selectedPhoneNumbers == null) {
            selectedPhoneNumbers = unselected(phoneNumbers);
        }
        return selectedPhoneNumbers;
    }

    public final Map<ContactInfoItem, Boolean> getSelectedEmails() {
        if (selectedEmails == null) {
            selectedEmails = unselected(emails);
        }
        return selectedEmails;
    }

    private static LinkedHashMap<ContactInfoItem, Boolean> unselected(ContactInfoItem[] items) {
        LinkedHashMap<ContactInfoItem, Boolean> map = new LinkedHashMap<ContactInfoItem, Boolean>();
        // A null array gives an empty map, so the getters never return null and an empty contact
        // has nothing to select.
        if (items != null) {
            for (ContactInfoItem item : items) {
                map.put(item, false);
            }
        }
        return map;
    }

    public final boolean hasSelectedItems() {
        // containsValue(true) autoboxes to Boolean.TRUE and compares with equals, so any single
        // selected phone number or email makes this true.
        return getSelectedPhoneNumbers().containsValue(true) || getSelectedEmails().containsValue(true);
    }

    public final void selectAllEmails(boolean selected) {
        for (Map.Entry<ContactInfoItem, Boolean> entry : getSelectedEmails().entrySet()) {
            // Flips each flag in place; on an untouched contact the getter first builds the map,
            // so selectAllEmails(true) then marks every email.
            entry.setValue(selected);
        }
    }

    public final void selectAllPhoneNumbers(boolean selected) {
        for (Map.Entry<ContactInfoItem, Boolean> entry : getSelectedPhoneNumbers().entrySet()) {
            entry.setValue(selected);
        }
    }

    /**
     * The item may be a phone number or an email of this contact.
     */
    public final void setContactSelected(ContactInfoItem item, boolean selected) {
        // The getters run before put so the maps exist. An item in neither map is ignored, and one
        // present in both is updated only as a phone number.
        if (getSelectedPhoneNumbers().containsKey(item)) {
            selectedPhoneNumbers.put(item, selected);
        } else if (getSelectedEmails().containsKey(item)) {
            selectedEmails.put(item, selected);
        }
    }

    @Override
    public final String getText() {
        // The feed id joins the class text with the name, so two contacts with the same name count
        // as the same row.
        return getClass() + ":" + name;
    }

    @Override
    public final FeedItemType getItemType() {
        return FeedItemType.CONTACT;
    }
}
