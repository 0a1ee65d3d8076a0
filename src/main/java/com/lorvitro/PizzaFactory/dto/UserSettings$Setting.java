package com.lorvitro.PizzaFactory.dto;

// Generic User profile setting
public class UserSettings$Setting {
    /**
     * fromSettings keys its lookup map on Name, so a repeated Name keeps only the last Value.
     */
    public String Name;
    public String Value;
}
