package com.fenbefen.android.util;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items that subclasses change through items. Rows are made by the
 * subclass in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
  protected final List<T> items;

  public BaseListAdapter() {
    this(new ArrayList<T>());
  }

  /**
   * Keeps the given list itself, not a copy.
   */
  public BaseListAdapter(List<T> items) {
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public T getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
