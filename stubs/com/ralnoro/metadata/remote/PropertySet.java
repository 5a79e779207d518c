/*
 * Stand-in for the metadata repository client: a property set, a named group of properties.
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class PropertySet extends Root
{
  PropertySet(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "PropertySet");
  }

  public String getSetRole()
  {
    return getAttribute("SetRole");
  }

  public void setSetRole(String sRole)
  {
    setAttribute("SetRole", sRole);
  }

  public List getSetProperties()
  {
    return getAssociation("SetProperties");
  }

  public List getSetProperties(boolean bLoad)
  {
    return getSetProperties();
  }
}
