package com.lorvitro.PizzaFactory.dto;

/**
 * Answer of GET /visualsearch.
 */
public class GeoSearchResult {
}
