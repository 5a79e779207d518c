/*
 * Stand-in for the metadata repository client: a deployed software component.
 */
package com.ralnoro.metadata.remote;

public class DeployedComponent extends Root
{
  DeployedComponent(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "DeployedComponent");
  }

  public String getClassIdentifier()
  {
    return getAttribute("ClassIdentifier");
  }

  public void setClassIdentifier(String sValue)
  {
    setAttribute("ClassIdentifier", sValue);
  }
}
