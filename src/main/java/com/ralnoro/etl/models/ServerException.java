package com.ralnoro.etl.models;

/**
 * A server could not give what the code generation asked of it.
 */
public class ServerException extends Exception
{
  /**
   * The message says what the server could not give.
   */
  public ServerException(String message)
  {
    super(message);
  }
}
