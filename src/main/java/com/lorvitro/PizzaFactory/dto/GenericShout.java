package com.lorvitro.PizzaFactory.dto;

/**
 * Base of the things a shout can be posted at, such as a vendor location.
 */
public class GenericShout {
}
