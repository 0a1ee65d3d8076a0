package com.lorvitro.PizzaFactory.dto;

/**
 * Body of PUT /users/{userId} that changes the password.
 */
public class PasswordUpdate {

    public String oldpassword;
    public String password;
}
