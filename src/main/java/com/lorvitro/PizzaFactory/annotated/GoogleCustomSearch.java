/*
 * Declares a REST client for a search endpoint with two GET calls. Each call appends a query
 * fragment to a root URL and decodes the JSON reply into GoogleResults, with GoogleCustomSearch_
 * as the implementation.
 */
package com.lorvitro.PizzaFactory.annotated;

import com.googlecode.androidannotations.annotations.rest.Get;
import com.googlecode.androidannotations.annotations.rest.Rest;
import com.lorvitro.PizzaFactory.dto.GoogleResults;
import com.lorvitro.PizzaFactory.misc.ConfiguredGsonHttpMessageConverter;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;

/**
 * The implementation registers these same three converters in this same order.
 */
@Rest(converters = {ResourceHttpMessageConverter.class, FormHttpMessageConverter.class, ConfiguredGsonHttpMessageConverter.class})
public interface GoogleCustomSearch {
    @Get("&q={query}")
    GoogleResults search(String query);

    // The placeholder is called start while the parameter is startIndex. The implementation puts
    // startIndex into its variable map under the key start.
    @Get("&q={query}&start={start}")
    GoogleResults searchFromIndex(String query, int startIndex);
}
