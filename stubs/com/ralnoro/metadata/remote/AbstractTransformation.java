/*
 * Stand-in for the metadata repository client: the base of the transformation metadata types (jobs, steps, maps, selects, ...).
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public abstract class AbstractTransformation extends Root
{
  protected AbstractTransformation(MetadataRepository repository, String sFQID, String sType)
  {
    super(repository, sFQID, sType);
  }

  public String getTransformRole()
  {
    return getAttribute("TransformRole");
  }

  public void setTransformRole(String sRole)
  {
    setAttribute("TransformRole", sRole);
  }

  public List getTransformationSources()
  {
    return getAssociation("TransformationSources");
  }

  public List getTransformationSources(boolean bLoad)
  {
    return getTransformationSources();
  }
}
