/*
 * Holds one selectable choice with an id, name, image URL and optional nested choices, plus a
 * selection flag that callers toggle or clear; items nest through subItems to form a tree.
 */
package com.lorvitro.PizzaFactory.app_creation.dto;

import java.util.ArrayList;

public class AppCreateSelectItem {
	int id;
	String name;
	
	String imageUrl;
	
	ArrayList<AppCreateSelectItem> subItems;
	
	public final int getId() {
		return id;
	}
	
	public final String getName() {
		return name;
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}
	
	/**
	 * A null list and an empty list both count as having no sub-items.
	 */
	public final boolean hasSubItems() {
		return subItems != null && subItems.size() > 0;
	}
	
	public final ArrayList<AppCreateSelectItem> getSubItems() {
		return subItems;
	}
	
	boolean mIsSelected = false;
	public final void toggleSelected() {
		this.mIsSelected = !this.mIsSelected;
	}
	public final void deselect() {
		this.mIsSelected = false;
	}
	public final boolean isSelected() {
		return this.mIsSelected;
	}
}
