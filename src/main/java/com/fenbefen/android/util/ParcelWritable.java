package com.fenbefen.android.util;

import android.os.Parcel;

public interface ParcelWritable {
  /**
   * Writes this object's state into dest. It takes no flags argument.
   */
  void writeToParcel2(Parcel dest);
}
