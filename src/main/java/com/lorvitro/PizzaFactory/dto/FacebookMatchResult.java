package com.lorvitro.PizzaFactory.dto;

/**
 * A friend found through a Facebook token (GET /friends?facebooktoken=); same shape as a contact
 * match.
 */
public class FacebookMatchResult extends ContactMatchResult {
}
