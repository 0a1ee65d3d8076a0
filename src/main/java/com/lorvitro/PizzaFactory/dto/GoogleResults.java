package com.lorvitro.PizzaFactory.dto;

/**
 * Answer of the Google Custom Search request.
 */
public class GoogleResults {
}
