/*
 * Stand-in for the metadata repository client: the activity that holds a job's steps.
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class TransformationActivity extends AbstractTransformation
{
  TransformationActivity(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "TransformationActivity");
  }

  public List getSteps()
  {
    return getAssociation("Steps");
  }

  public List getSteps(boolean bLoad)
  {
    return getSteps();
  }

  public List getTransformationTargets()
  {
    return getAssociation("TransformationTargets");
  }

  public List getTransformationTargets(boolean bLoad)
  {
    return getTransformationTargets();
  }

  public List getJobs()
  {
    return getAssociation("Jobs");
  }
}
