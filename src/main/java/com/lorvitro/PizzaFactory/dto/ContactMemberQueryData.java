package com.lorvitro.PizzaFactory.dto;

/**
 * A PhoneContact filled through setters, as the member lookup builds it.
 */
public class ContactMemberQueryData extends PhoneContact {

    public final void setId(int id) {
        this.id = id;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phonenumber = phoneNumber;
    }
}
