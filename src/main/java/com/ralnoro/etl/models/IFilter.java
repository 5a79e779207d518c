package com.ralnoro.etl.models;

/**
 * Decides whether an object is accepted.
 */
public interface IFilter
{
  /**
   * Returns true when the object is accepted.
   */
  boolean pass(Object obj);
}
