package com.lorvitro.PizzaFactory.feeds.dto;

import java.util.List;

/**
 * Body of v2 POST /usercontacts/invite and /usercontacts/import: the device and the phone numbers
 * and emails chosen.
 */
public class InviteContactsRequest {

    private String deviceId;
    private List<String> phoneNumbers;
    private List<String> emails;

    public InviteContactsRequest(String deviceId, List<String> phoneNumbers, List<String> emails) {
        this.deviceId = deviceId;
        this.phoneNumbers = phoneNumbers;
        this.emails = emails;
    }
}
