/*
 * Capture-group indexes for RegexHelper's pattern: whole match, function name, numeric id.
 */
package com.lorvitro.PizzaFactory;

public class RegexHelper$FunctionPatterns {
    public static int FULL = 0;
    public static int FUNCTION = 1;
    public static int ID = 2;
}
