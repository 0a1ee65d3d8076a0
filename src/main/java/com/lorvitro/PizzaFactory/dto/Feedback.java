package com.lorvitro.PizzaFactory.dto;

/**
 * Body of POST /UserFeedback.
 */
public class Feedback {
}
