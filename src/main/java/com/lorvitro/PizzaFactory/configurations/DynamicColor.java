/*
 * Holds one server-supplied color as a hex string without its leading hash and turns it into an
 * Android color int on first use, caching the result. Static helpers look colors up by id through
 * AppConfigurations instead.
 */
package com.lorvitro.PizzaFactory.configurations;

import android.graphics.Color;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ApplicationContextProvider;

import roboguice.util.Ln;

public class DynamicColor {
	private String Value;
	private String ColorCodeId;
	/**
	 * Null until the first getIntValue call, which fills it once.
	 */
	private Integer intValue = null;

	public final int getIntValue() {
		if (intValue == null) {
			// The stored value lacks the hash prefix, so "FF0000" is parsed as "#FF0000".
			intValue = parseColor("#" + Value);
		}

		return intValue;
	}

	public final String getColorCodeId() {
		return ColorCodeId;
	}

	private int parseColor(String color) {
		int parsedColor;
		try {
			parsedColor = Color.parseColor(AndroidUtil.stripLineBreaks(color));
		} catch (Exception ex) {
			Ln.e("Could not parse color with id = " + ColorCodeId);
			parsedColor = Color.CYAN;
		}
		return parsedColor;
	}

	public static int getConfigColor(String colorId) {
		return AppConfigurations.getColorValue(colorId);
	}

	public static int getResourceColor(int colorId) {
		// Resolves the string resource first and uses its text as the configuration color id.
		return AppConfigurations.getColorValue(ApplicationContextProvider.getContext().getString(colorId));
	}
}
