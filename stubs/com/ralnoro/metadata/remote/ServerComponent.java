/*
 * Stand-in for the metadata repository client: a server component.
 */
package com.ralnoro.metadata.remote;

public class ServerComponent extends Root
{
  ServerComponent(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "ServerComponent");
  }

  public String getProductName()
  {
    return getAttribute("ProductName");
  }

  public void setProductName(String sValue)
  {
    setAttribute("ProductName", sValue);
  }
}
