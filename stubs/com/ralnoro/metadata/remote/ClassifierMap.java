/*
 * Stand-in for the metadata repository client: a classifier map (the map of a step, a join, a format-file import, ...).
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class ClassifierMap extends AbstractTransformation
{
  ClassifierMap(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "ClassifierMap");
  }

  public List getSteps()
  {
    return getAssociation("Steps");
  }
}
