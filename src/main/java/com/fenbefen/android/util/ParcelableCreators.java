package com.fenbefen.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

public final class ParcelableCreators {
  private ParcelableCreators() { }

  /**
   * A creator that makes the object with its public no-argument constructor, then lets its
   * writeToParcel2 read the parcel.
   */
  public static <T extends Parcelable & ParcelWritable> Parcelable.Creator<T> creatorFor(final Class<T> type) {
    return new Parcelable.Creator<T>() {
      @Override
      public T createFromParcel(Parcel source) {
        T object = ParcelCreators.newInstance(type);
        object.writeToParcel2(source);
        return object;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T[] newArray(int size) {
        return (T[]) Array.newInstance(type, size);
      }
    };
  }
}
