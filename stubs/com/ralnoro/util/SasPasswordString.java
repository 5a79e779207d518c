/*
 * Stand-in for the platform utilities: the maker's password encoding cannot be had, so encoding
 * always fails and the caller falls back to the plain password.
 */
package com.ralnoro.util;

public final class SasPasswordString
{
  private SasPasswordString()
  {
  }

  public static String encode(String sScheme, String sPassword) throws SasPasswordEncodingException
  {
    throw new SasPasswordEncodingException("Password encoding " + sScheme + " is not available");
  }
}
