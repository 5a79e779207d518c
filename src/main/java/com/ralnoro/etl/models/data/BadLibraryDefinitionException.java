package com.ralnoro.etl.models.data;

/**
 * A library is not defined well enough to generate code for it, for example its libref or path is
 * missing.
 */
public class BadLibraryDefinitionException extends Exception
{
  /**
   * Creates the exception with the message that says what is wrong with the library.
   */
  public BadLibraryDefinitionException(String message)
  {
    // The message is what getMessage() later returns.
    super(message);
  }
}
