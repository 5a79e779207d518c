/*
 * Stand-in for the sign-in services: the checked exception of a service call.
 */
package com.ralnoro.services;

public class ServiceException extends Exception
{
  public ServiceException(String message)
  {
    super(message);
  }
}
