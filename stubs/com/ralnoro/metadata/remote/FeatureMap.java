/*
 * Stand-in for the metadata repository client: a feature map (a mapping).
 */
package com.ralnoro.metadata.remote;

public class FeatureMap extends AbstractTransformation
{
  FeatureMap(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "FeatureMap");
  }
}
