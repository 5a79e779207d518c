package com.ralnoro.etl.models.impl;

/**
 * The object factory could not make a model object, for example for a metadata object of an
 * unknown type. It is unchecked, so callers see a single exception type.
 */
public class ObjectFactoryException extends RuntimeException
{
  /**
   * Creates the exception for the exception that stopped the factory.
   */
  public ObjectFactoryException(Throwable cause)
  {
    // The cause is kept and returned by getCause.
    super(cause);
  }

  /**
   * Creates the exception with a message that says which object could not be made.
   */
  public ObjectFactoryException(String message)
  {
    // Has a message but no cause.
    super(message);
  }
}
