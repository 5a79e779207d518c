package com.ralnoro.etl.models.other;

/**
 * A server is not defined well enough to generate code for it, for example its host or options
 * are missing.
 */
public class BadServerDefinitionException extends Exception
{
  /**
   * Creates the exception with the message that says what is wrong with the server.
   */
  public BadServerDefinitionException(String message)
  {
    // The message is the only detail this exception carries; no cause is attached.
    super(message);
  }
}
