package com.fenbefen.android.util;

import android.os.Parcel;

public interface ParcelReadable {
  /**
   * Reads this object's state back from source, in the order writeToParcel wrote it.
   */
  void readFromParcel(Parcel source);
}
