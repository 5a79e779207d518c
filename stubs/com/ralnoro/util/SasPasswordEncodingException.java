/*
 * Stand-in for the platform utilities: a password could not be encoded.
 */
package com.ralnoro.util;

public class SasPasswordEncodingException extends Exception
{
  public SasPasswordEncodingException(String message)
  {
    super(message);
  }
}
