/*
 * Stand-in for the sign-in services: a server's address.
 */
package com.ralnoro.services.information;

public interface ServerInterface
{
  String getHost();

  String getPort();
}
