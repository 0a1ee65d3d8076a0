package com.fenbefen.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;

/**
 * Shows each item's toString() in a TextView inflated from layoutRes.
 */
public class TextAdapter<T> extends BaseListAdapter<T> {
  private Context context;
  private int layoutRes;

  public TextAdapter(Context context, int layoutRes) {
    this.context = context;
    this.layoutRes = layoutRes;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A given convertView is reused. bind runs either way, so recycled rows show the new item.
    if (convertView == null) {
      convertView = newView(position, parent);
    }

    bind(convertView, position);

    return convertView;
  }

  protected View newView(int position, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(layoutRes, parent, false);
  }

  /**
   * The inflated root must itself be a TextView.
   */
  protected void bind(View v, int position) {
    ((TextView) v).setText(getItem(position).toString());
  }

  public void add(T item) {
    this.items.add(item);

    notifyDataSetChanged();
  }

  /**
   * Every mutator calls notifyDataSetChanged, even when nothing was added.
   */
  public void add(T... items) {
    this.items.addAll(Arrays.asList(items));

    notifyDataSetChanged();
  }
  
  public void addAll(Collection<T> items) {
    this.items.addAll(items);

    notifyDataSetChanged();
  }

  public void remove(int location) {
    items.remove(location);

    notifyDataSetChanged();
  }

  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  public Context getContext() {
    return context;
  }
}
