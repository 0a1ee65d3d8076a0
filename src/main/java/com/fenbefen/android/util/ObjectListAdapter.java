package com.fenbefen.android.util;

import java.util.List;

/**
 * A BaseListAdapter over a fixed list of objects.
 */
public abstract class ObjectListAdapter<T> extends BaseListAdapter<T> {
  public ObjectListAdapter(List<T> objects) {
    super(objects);
  }
}
