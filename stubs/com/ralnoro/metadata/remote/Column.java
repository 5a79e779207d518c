/*
 * Stand-in for the metadata repository client: a column of a table.
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class Column extends Root
{
  Column(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "Column");
  }

  public String getSASColumnName()
  {
    return getAttribute("SASColumnName");
  }

  public void setSASColumnName(String sName)
  {
    setAttribute("SASColumnName", sName);
  }

  /** Returns "C" for a character column and "N" for a numeric one. */
  public String getSASColumnType()
  {
    return getAttribute("SASColumnType");
  }

  public void setSASColumnType(String sType)
  {
    setAttribute("SASColumnType", sType);
  }

  public int getSASColumnLength()
  {
    String sLength = getAttribute("SASColumnLength");
    return (sLength == null ? 0 : Integer.parseInt(sLength));
  }

  public void setSASColumnLength(int iLength)
  {
    setAttribute("SASColumnLength", String.valueOf(iLength));
  }

  public String getSASFormat()
  {
    return getAttribute("SASFormat");
  }

  public void setSASFormat(String sFormat)
  {
    setAttribute("SASFormat", sFormat);
  }

  public String getSASInformat()
  {
    return getAttribute("SASInformat");
  }

  public void setSASInformat(String sInformat)
  {
    setAttribute("SASInformat", sInformat);
  }

  public String getDesc()
  {
    return getAttribute("Desc");
  }

  public void setDesc(String sDesc)
  {
    setAttribute("Desc", sDesc);
  }

  /** Returns the table that owns the column, or null. */
  public Root getTable()
  {
    List tables = getAssociation("Table");
    return (tables.isEmpty() ? null : (Root) tables.get(0));
  }
}
