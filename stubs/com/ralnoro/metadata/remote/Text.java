/*
 * Stand-in for the metadata repository client: a text object.
 */
package com.ralnoro.metadata.remote;

public class Text extends Root
{
  Text(MetadataRepository repository, String sFQID, String sType)
  {
    super(repository, sFQID, sType);
  }

  public String getTextRole()
  {
    return getAttribute("TextRole");
  }

  public void setTextRole(String sRole)
  {
    setAttribute("TextRole", sRole);
  }
}
