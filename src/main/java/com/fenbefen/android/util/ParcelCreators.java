/*
 * Builds Parcelable.Creator objects by reflection. A type with a public no-argument constructor is
 * made through newInstance and then fills itself from the parcel, and arrays are made with the
 * element class.
 */
package com.fenbefen.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

public final class ParcelCreators {
  private ParcelCreators() { }

  /**
   * A creator that makes the object with its public no-argument constructor, then lets it
   * readFromParcel.
   */
  public static <T extends Parcelable & ParcelReadable> Parcelable.Creator<T> forClass(final Class<T> type) {
    return new Parcelable.Creator<T>() {
      @Override
      public T createFromParcel(Parcel source) {
        T object = newInstance(type);
        object.readFromParcel(source);
        return object;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T[] newArray(int size) {
        // Array.newInstance gives an array whose runtime element class is type, so the unchecked
        // cast to T[] holds.
        return (T[]) Array.newInstance(type, size);
      }
    };
  }

  /**
   * Package-private so ParcelableCreators can share it. Both reflection failures become an
   * IllegalStateException naming the class, which surfaces when a parcel is first read, not when
   * the creator is built.
   */
  static <T> T newInstance(Class<T> type) {
    try {
      return type.newInstance();
    } catch (InstantiationException e) {
      throw new IllegalStateException(type + " needs a public no-argument constructor", e);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(type + " needs a public no-argument constructor", e);
    }
  }
}
