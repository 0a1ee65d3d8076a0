/*
 * One configuration parameter as a code and a string value; AppConfigurations indexes parameters
 * by ParameterCodeId, and the constants name known codes.
 */
package com.lorvitro.PizzaFactory.configurations;

public class AppParameter
{
	public static final int PACKAGE_NAME=1;
	public static final int ANDROID_VERSION_CODE=6;
	public static final int URL = 19;
	public static final int PHONE = 26;
	public static final int EMAIL = 27;
	public static final int USER_NAME = 36;
	public static final int USER_PASSWORD = 37;
	public static final int GENERIC_FEED_SEARCH_BAR = 28;
	public static final int REQUIRE_USER = 38;

	
	
	public int ParameterCodeId;
	public String Value;
}
