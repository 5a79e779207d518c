/*
 * Stand-in for the metadata repository client: a transformation (an information map or a message queue).
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class Transformation extends AbstractTransformation
{
  Transformation(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "Transformation");
  }

  public List getDeployedComponents()
  {
    return getAssociation("DeployedComponents");
  }
}
