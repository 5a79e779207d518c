/*
 * Stand-in for the metadata repository client: a document or a note.
 */
package com.ralnoro.metadata.remote;

public class Document extends Root implements PrimaryType
{
  Document(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "Document");
  }

  public String getPublicType()
  {
    return getAttribute("PublicType");
  }

  public void setPublicType(String sType)
  {
    setAttribute("PublicType", sType);
  }
}
