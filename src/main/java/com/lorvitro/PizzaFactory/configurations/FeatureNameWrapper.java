/*
 * Returns feature 131's long name, or "Place" when AppConfigurations has none.
 */
package com.lorvitro.PizzaFactory.configurations;

public class FeatureNameWrapper {
	public static String getPlaceName() {
		Feature feature = AppConfigurations.getFeature(131);
		return feature != null ? feature.getLongName() : "Place";
	}
}
