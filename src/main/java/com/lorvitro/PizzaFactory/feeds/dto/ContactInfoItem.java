/*
 * Pairs a contact value with its type; the constructor takes value before type.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

public class ContactInfoItem {
    private String type;
    private String value;

    public ContactInfoItem(String value, String type){
        this.value = value;
        this.type = type;
    }

    public final String getValue() {
        return this.value;
    }
}
