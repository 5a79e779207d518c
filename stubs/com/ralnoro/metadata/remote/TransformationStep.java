/*
 * Stand-in for the metadata repository client: a step of a job.
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class TransformationStep extends AbstractTransformation
{
  TransformationStep(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "TransformationStep");
  }

  public List getActivities()
  {
    return getAssociation("Activities");
  }
}
