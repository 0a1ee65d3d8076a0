package com.fenbefen.android.util;

/**
 * Unchecked, so it can be thrown from unreachable branches without a throws clause.
 */
public class ImpossibleException extends RuntimeException {
  public ImpossibleException() {}
  public ImpossibleException(String message) {
    super(message);
  }
  public ImpossibleException(Throwable cause) {
    super(cause);
  }
}
