/*
 * Serializable holder for one RSS entry's title, description, link and date, each starting as an
 * empty string.
 */
package com.lorvitro.PizzaFactory;

import java.io.Serializable;

public class RssFeedItem implements Serializable {
	private static final long serialVersionUID = 5733153803155192919L;
	
	public String title;
	public String description;
	public String link;
	public String pubDate;
	
	public RssFeedItem() {
		title = "";		
		description = "";		
		link = "";
		pubDate = "";
	}

}
