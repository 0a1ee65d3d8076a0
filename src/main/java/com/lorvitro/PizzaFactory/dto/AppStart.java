package com.lorvitro.PizzaFactory.dto;

/**
 * Answer of GET /appstart: the main app and, when the device starts inside one, the acting app.
 */
public class AppStart {

    public AppletInfo MainApp;

    /**
     * Null when the device starts in the main app.
     */
    public AppletInfo ActingApp;
}
