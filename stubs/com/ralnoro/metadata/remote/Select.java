/*
 * Stand-in for the metadata repository client: a select (a query).
 */
package com.ralnoro.metadata.remote;

public class Select extends AbstractTransformation
{
  Select(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "Select");
  }
}
