/*
 * Which shouts the home list shows, keyed by the value stored in the "ShoutsShowMine" setting.
 */
package com.lorvitro.PizzaFactory.dto;

public enum UserSettings$ShoutUserFilter {
    MINE("True"),
    OTHERS("False"),
    BOTH("Both");

    public final String valueForMyShoutsSetting;

    private UserSettings$ShoutUserFilter(String value) {
        valueForMyShoutsSetting = value;
    }

    /**
     * Linear, case-insensitive scan over the three constants. For example, "false" gives OTHERS,
     * and an unmatched or null value gives null.
     */
    public static UserSettings$ShoutUserFilter fromValue(String value) {
        for (UserSettings$ShoutUserFilter filter: UserSettings$ShoutUserFilter.values()) {
            if(filter.valueForMyShoutsSetting.equalsIgnoreCase(value)) {
                return filter;
            }
        }
        return null;
    }
}
