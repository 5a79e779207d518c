/*
 * Stand-in for the platform storage layer: a server could not be reached.
 */
package com.ralnoro.storage.exception;

public class ServerConnectionException extends Exception
{
  public ServerConnectionException(String message)
  {
    super(message);
  }
}
