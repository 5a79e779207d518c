/*
 * Stand-in for the metadata repository client: a status-handling condition-action set.
 */
package com.ralnoro.metadata.remote;

public class ConditionActionSet extends Root
{
  ConditionActionSet(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "ConditionActionSet");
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
