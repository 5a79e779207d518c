/*
 * Stand-in for the metadata repository client: a file.
 */
package com.ralnoro.metadata.remote;

public class File extends Root
{
  File(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "File");
  }

  /** Returns the file references; a file without any is a user-written file. */
  public AssociationList getFileRefs()
  {
    return getAssociation("FileRefs");
  }
}
