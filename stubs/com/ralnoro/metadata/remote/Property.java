/*
 * Stand-in for the metadata repository client: a property (a named value of an object or of a property set).
 */
package com.ralnoro.metadata.remote;

public class Property extends Root
{
  Property(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "Property");
  }

  public String getPropertyName()
  {
    return getAttribute("PropertyName");
  }

  public void setPropertyName(String sName)
  {
    setAttribute("PropertyName", sName);
  }

  public String getDefaultValue()
  {
    return getAttribute("DefaultValue");
  }

  public void setDefaultValue(String sValue)
  {
    setAttribute("DefaultValue", sValue);
  }
}
