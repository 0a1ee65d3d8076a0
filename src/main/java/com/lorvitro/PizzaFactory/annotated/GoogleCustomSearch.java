package com.lorvitro.PizzaFactory.annotated;

import com.googlecode.androidannotations.annotations.rest.Get;
import com.googlecode.androidannotations.annotations.rest.Rest;
import com.lorvitro.PizzaFactory.dto.GoogleResults;

/**
 * Declares the two Custom Search queries that GoogleCustomSearch_ implements.
 */
@Rest
public interface GoogleCustomSearch {
    @Get
    GoogleResults search(String query);

    @Get
    GoogleResults searchFromIndex(String query, int startIndex);
}
