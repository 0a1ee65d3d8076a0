/*
 * Data holder for one application's configuration, consumed by
 * AppConfigurations.applyConfigurationList, whose loops need Colors, Features and Parameters to be
 * non-null.
 */
package com.lorvitro.PizzaFactory.configurations;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.dto.ShoutPermission;

public class ConfigurationList 
{
	public int ApplicationId;
	public String Name;
	public int DefaultRootFeatureCode;
	public DynamicColor[] Colors;
	public Feature[] Features;
	public AppParameter[] Parameters;	
	public Integer SubCategoryTypeId;
	public Integer ThemeId;
	public Integer NavigationId;
	public Integer CategoryTypeId;
	public int NavLeftFeatureCode;
	public int NavRightFeatureCode;
	/**
	 * Starts at the NO_ONE ordinal unless overwritten.
	 */
	public int ShoutOption = ShoutPermission.NO_ONE.ordinal();
	public String ApplicationToken;
	private String AnalyticsToken;
	
	public final String getAnalyticsToken()
	{
		// An empty token yields the default from AppConfigurations, so callers get the default
		// token instead of an empty one.
		return AndroidUtil.isEmpty(AnalyticsToken) ? AppConfigurations.getDefaultAnalyticsToken() : AnalyticsToken;
	}
}
