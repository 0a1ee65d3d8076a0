package com.fenbefen.android.util;

import java.util.List;

/**
 * A BaseListAdapter over the caller's list; changes made through items show in that list.
 */
public abstract class ItemsAdapter<T> extends BaseListAdapter<T> {
  public ItemsAdapter(List<T> items) {
    super(items);
  }
}
