package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IObject;

/**
 * Code could not be generated for a model object. Callers name the object, but the exception does
 * not keep it: nothing asks for it.
 */
public class CodegenException extends Exception
{
  /**
   * Creates the exception with a message; the object whose code could not be generated may be null.
   */
  public CodegenException(String message, IObject object)
  {
    // The object is not stored; getMessage returns only this message.
    super(message);
  }

  /**
   * Creates the exception for the exception that stopped the code generation of the object; the
   * object may be null.
   */
  public CodegenException(Exception cause, IObject object)
  {
    // Java's Exception(Throwable) makes the message the cause's toString(), so the message also
    // names the cause's class.
    super(cause);
  }
}
