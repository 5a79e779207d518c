/*
 * Stand-in for the metadata repository client: a job.
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class Job extends AbstractTransformation
{
  Job(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "Job");
  }

  public int getIsActive()
  {
    String sActive = getAttribute("IsActive");
    return (sActive == null ? 1 : Integer.parseInt(sActive));
  }

  public void setIsActive(int iActive)
  {
    setAttribute("IsActive", String.valueOf(iActive));
  }

  public List getJobActivities()
  {
    return getAssociation("JobActivities");
  }

  public List getJobActivities(boolean bLoad)
  {
    return getJobActivities();
  }

  public List getCustomAssociations()
  {
    return getAssociation("CustomAssociations");
  }

  public List getCustomAssociations(boolean bLoad)
  {
    return getCustomAssociations();
  }
}
