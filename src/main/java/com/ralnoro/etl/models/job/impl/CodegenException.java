package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IObject;

/**
 * Code could not be generated for a model object. The exception keeps the object it happened on.
 */
public class CodegenException extends Exception
{
  private IObject m_object;

  /**
   * Creates the exception with a message and the object whose code could not be generated; the
   * object may be null.
   */
  public CodegenException(String message, IObject object)
  {
    super(message);
    m_object = object;
  }

  /**
   * Creates the exception for the exception that stopped the code generation of the object; the
   * object may be null.
   */
  public CodegenException(Exception cause, IObject object)
  {
    super(cause);
    m_object = object;
  }

  /**
   * Returns the object whose code could not be generated, or null.
   */
  public IObject getObject()
  {
    return m_object;
  }
}
