package com.lorvitro.PizzaFactory.dto;

/**
 * The user's record in one app (GET /users/0/app), the same thing as AppletInfo.AppletUser.
 */
public class AppUser extends AppletInfo.AppletUser {
}
