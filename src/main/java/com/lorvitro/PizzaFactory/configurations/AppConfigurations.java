/*
 * Keeps the app's active configuration in static state shared by every caller.
 * applyConfigurationList copies a ConfigurationList into it: the navigation and root feature
 * codes, the application id, the shout permission and the analytics token. It then rebuilds three
 * lookup tables of features, colors and parameters, each keyed by its code. A feature survives
 * only if its code equals a constant declared in ConfigCode, and each survivor's sub-feature codes
 * are pruned the same way. Until the first non-null list is applied the tables are empty, and
 * getColorValue answers cyan for every id.
 */
package com.lorvitro.PizzaFactory.configurations;

import android.graphics.Color;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.ShoutPermission;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import roboguice.util.Ln;

public class AppConfigurations
{
	private static final String DEFAULT_ANALYTICS_TOKEN = "UA-XXXXXXXX-X";
	
	public static String AnalyticsToken = DEFAULT_ANALYTICS_TOKEN;
	
	/**
	 * Stays -1 until a list is applied; after that it follows list.ApplicationId whether or not
	 * updateApp is set.
	 */
	public static int CurrentApplicationId=-1;
	/**
	 * Holds a ShoutPermission ordinal copied raw from the list, not the enum itself.
	 */
	public static int CurrentAppShoutPermission = ShoutPermission.NO_ONE.ordinal();
	public static int DefaultRootFeatureCode;
	public static int NavLeftFeatureCode;
	public static int NavRightFeatureCode;
	
	private static Hashtable<Integer, Feature> _featureList = new Hashtable<Integer, Feature>();
	private static Hashtable<String, DynamicColor> _colorList = new Hashtable<String, DynamicColor>();
	private static Hashtable<Integer, AppParameter> _parameterList = new Hashtable<Integer, AppParameter>();
	private static AppletInfo _mainApp;
	private static Set<Integer> _definedFeatures = new HashSet<Integer>();
	
	public static String getDefaultAnalyticsToken() 
	{
		return DEFAULT_ANALYTICS_TOKEN;
	}
	
	public static AppletInfo getMainApp() 
	{
		return _mainApp;
	}
	
	
	public static ConfigurationList getMainConfigurationList() 
	{
		return _mainApp == null ? null : _mainApp.getConfig();
	}
	
	
	public static int getMainApplicationId() 
	{
		// Answers 1 when no main app is set, and hasMainApp reads 1 as absence, so an app whose id
		// really is 1 also counts as no main app.
		return _mainApp == null ? 1 : _mainApp.getApplicationId();
	}
	
	
	public static boolean hasMainApp() 
	{
		return getMainApplicationId() != 1; 
	}
	
	
	public static boolean hasNoMainApp() 
	{
		return !hasMainApp();
	}
	
	
	public static void applyConfigurationList(ConfigurationList list, boolean updateApp) 
	{
		if(list != null) 
		{
			if(updateApp) 
			{
				// A different id replaces the AppletInfo outright, dropping whatever else the old
				// one held; the same id keeps it and only swaps its config.
				if(_mainApp == null || _mainApp.getApplicationId() != list.ApplicationId)
					_mainApp = new AppletInfo();

				_mainApp.setConfig(list);
				_mainApp.setApplicationId(list.ApplicationId);
			}
			
			
			// An empty token leaves the previous value in place rather than resetting it to the
			// default.
			if(!AndroidUtil.isEmpty(list.getAnalyticsToken()))
				AnalyticsToken = list.getAnalyticsToken();

			DefaultRootFeatureCode = list.DefaultRootFeatureCode;
			NavLeftFeatureCode = list.NavLeftFeatureCode;
			NavRightFeatureCode = list.NavRightFeatureCode;
			CurrentApplicationId = list.ApplicationId;
			CurrentAppShoutPermission = list.ShoutOption;

			// Every constant declared in ConfigCode counts as a supported feature
			_definedFeatures.clear();
			// The fields are static, so getInt ignores this instance; it serves to supply the
			// Class to scan.
			ConfigCode codes = new ConfigCode();
			Class<? extends ConfigCode> type = codes.getClass();
			for (Field field : type.getDeclaredFields()) 
			{
				try {
					// Works for int fields; a field whose type can't widen to int throws, is
					// logged and is skipped.
					_definedFeatures.add(field.getInt(codes));
				} catch (Exception e) {
					Ln.e("Error registering supported feature: " + e);
				}
			}
			
			
			// Each table is cleared before refilling, so the Features, Colors and Parameters
			// arrays must be non-null, or the loop throws after earlier state has already been
			// replaced.
			_featureList.clear();
			for(Feature feat : list.Features) 
			{
				if(_definedFeatures.contains(feat.getFeatureCode())) 
				{
					// Sets the pruned array on the Feature object itself, so the same Feature
					// inside the stored ConfigurationList changes too.
					feat.setSubFeatures(filterDefinedFeatures(feat));
					_featureList.put(feat.getFeatureCode(), feat);
				}
			}
			
			
			_colorList.clear();
			for(DynamicColor color : list.Colors) {
				// A repeated color id overwrites the earlier entry, so the last one in the array
				// wins; parameters behave the same.
				_colorList.put(color.getColorCodeId(), color);
			}
			
			_parameterList.clear();
			for(AppParameter param : list.Parameters) {
				_parameterList.put(param.ParameterCodeId, param);
			}
		}
	}
	
	public static void setMainApp(AppletInfo app) 
	{
		_mainApp = app;
	}
	
	
	/**
	 * Example: sub-features {9, 19, 50} give a new array {9, 50}, because only -19 is declared;
	 * {9, 50} comes back as the very same array, and null or empty input is returned unchanged.
	 */
	private static int[] filterDefinedFeatures(Feature master) 
	{
		int[] subs = null;
		if(master.getSubFeatures() == null || master.getSubFeatures().length == 0) {
			subs = master.getSubFeatures();
		}
		else {
			ArrayList<Integer> processed = new ArrayList<Integer>();
			for(int i : master.getSubFeatures()) 
			{
				if(_definedFeatures.contains(i)) {
					processed.add(i);
				}
			}
			
			if(processed.size() == master.getSubFeatures().length) {
				subs = master.getSubFeatures();
			}
			else {
				subs = new int[processed.size()];
				for(int i=0; i<subs.length; i++) {
					subs[i] = processed.get(i);
				}				
			}
		}
			
		return subs;
	}
	
	
	public static boolean hasFeature(int featureCode)
	{
		return _featureList.containsKey(featureCode);
	}

	
	public static Feature getFeature(int featureCode)
	{
		return _featureList.get(featureCode);
	}
	
	
	public static boolean hasFeatures() {
		return !_featureList.isEmpty();
	}
	
	/**
	 * The feature stays gone only until the next applyConfigurationList rebuilds the table.
	 */
	public static void removePostCreateFeature() { 
		_featureList.remove(ConfigCode.POST_CREATE);
	}
	
	
	public static boolean hasColor(String colorCodeId)
	{
		return _colorList.containsKey(colorCodeId);
	}

	
	public static int getColorValue(String colorCodeId)
	{
		DynamicColor color = _colorList.get(colorCodeId);
		
		// Colors that are not defined fall back to cyan
		return color == null ? Color.CYAN : color.getIntValue();
	}
	
}
