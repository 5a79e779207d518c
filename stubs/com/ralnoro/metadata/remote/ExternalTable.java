/*
 * Stand-in for the metadata repository client: an external table, read from a file.
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class ExternalTable extends Root
{
  ExternalTable(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "ExternalTable");
  }

  public AssociationList getOwningFiles(boolean bLoad)
  {
    return getAssociation("OwningFile");
  }

  /** Returns the first owning file, or null when there is none. */
  public File getOwningFile()
  {
    List files = getOwningFiles(true);
    return (files.isEmpty() ? null : (File) files.get(0));
  }

  public AssociationList getTargetTransformations()
  {
    return getAssociation("TargetTransformations");
  }

  public List getTargetTransformations(boolean bLoad)
  {
    return getTargetTransformations();
  }
}
