/*
 * Stand-in for the metadata repository client: a status-handling condition.
 */
package com.ralnoro.metadata.remote;

public class Condition extends Root
{
  Condition(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "Condition");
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
