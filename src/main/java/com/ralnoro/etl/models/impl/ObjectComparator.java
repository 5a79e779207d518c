package com.ralnoro.etl.models.impl;

/**
 * Compares objects that may be null.
 */
public final class ObjectComparator
{
  private ObjectComparator()
  {
  }

  /**
   * Returns true when both are null or the first equals the second.
   */
  public static boolean isEqual(Object first, Object second)
  {
    // equals is never called on null. A null second with a non-null first goes to equals(null).
    return (first == null ? second == null : first.equals(second));
  }
}
