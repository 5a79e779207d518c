/*
 * Stand-in for the metadata repository client: a named custom association from one object to others.
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class CustomAssociation extends Root
{
  CustomAssociation(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "CustomAssociation");
  }

  public List getAssociatedObjects()
  {
    return getAssociation("AssociatedObjects");
  }
}
