/*
 * Gives Spring's Gson message converter one static Gson built with default GsonBuilder settings,
 * and exposes that same instance so other code serializes identically.
 */
package com.lorvitro.PizzaFactory.misc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.springframework.http.converter.json.GsonHttpMessageConverter;

public class ConfiguredGsonHttpMessageConverter extends GsonHttpMessageConverter {
	private static Gson gson = (new GsonBuilder()).create();

	public ConfiguredGsonHttpMessageConverter() {
		super(gson);
	}

	public static Gson getSharedGson() {
		return gson;
	}

}
