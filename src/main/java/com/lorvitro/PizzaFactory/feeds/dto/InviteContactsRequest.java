package com.lorvitro.PizzaFactory.feeds.dto;

import java.util.List;

/**
 * Body of v2 POST /usercontacts/invite, the device and the phone numbers and emails chosen, and of
 * /usercontacts/import, the device and the phone's contacts.
 */
public class InviteContactsRequest {

    private String deviceId;
    private List<String> phoneNumbers;
    private List<String> emails;
    private List<InviteContactItem> contacts;

    public InviteContactsRequest(String deviceId, List<String> phoneNumbers, List<String> emails) {
        this.deviceId = deviceId;
        this.phoneNumbers = phoneNumbers;
        this.emails = emails;
    }

    public InviteContactsRequest(String deviceId, List<InviteContactItem> contacts) {
        this.deviceId = deviceId;
        this.contacts = contacts;
    }
}
