/*
 * Stand-in for the metadata repository client: a text store, which holds the text itself (code or an expression).
 */
package com.ralnoro.metadata.remote;

public class TextStore extends Text
{
  TextStore(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "TextStore");
  }

  public String getStoredText()
  {
    return getAttribute("StoredText");
  }

  public void setStoredText(String sText)
  {
    setAttribute("StoredText", sText);
  }
}
