package com.lorvitro.PizzaFactory.dto;

/**
 * Body of v2 PUT /shouts/{shoutId}, the editable parts of a shout.
 */
public class ShoutUpdate {

    public String keywords;
    public int shoutID;
    public String visibility;
    public String message;
}
