/*
 * Stand-in for the metadata repository client: the checked exception of every metadata call.
 */
package com.ralnoro.metadata.remote;

public class MdException extends Exception
{
  public MdException(String message)
  {
    super(message);
  }

  public MdException(Throwable cause)
  {
    super(cause);
  }
}
