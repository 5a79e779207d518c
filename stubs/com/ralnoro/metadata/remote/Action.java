/*
 * Stand-in for the metadata repository client: a status-handling action.
 */
package com.ralnoro.metadata.remote;

public class Action extends Root
{
  Action(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "Action");
  }

  public String getUniqueIdentifier()
  {
    return getAttribute("UniqueIdentifier");
  }

  public void setUniqueIdentifier(String sValue)
  {
    setAttribute("UniqueIdentifier", sValue);
  }
}
