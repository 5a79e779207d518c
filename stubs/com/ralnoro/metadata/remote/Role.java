/*
 * Stand-in for the metadata repository client: a role of a query table.
 */
package com.ralnoro.metadata.remote;

public class Role extends Root
{
  Role(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "Role");
  }

  public String getContext()
  {
    return getAttribute("Context");
  }

  public void setContext(String sValue)
  {
    setAttribute("Context", sValue);
  }
}
