package com.lorvitro.PizzaFactory.dto;

/**
 * A device contact sent to POST /friends to be matched with members or invited.
 */
public class PhoneContact {

    public int id;
    public String name = "";
    public String phonenumber;
    public String email;
}
