package com.fenbefen.android.util;

/**
 * A BaseListAdapter that starts with an empty list.
 */
public abstract class ItemListAdapter<T> extends BaseListAdapter<T> {
}
