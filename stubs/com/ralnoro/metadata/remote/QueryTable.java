/*
 * Stand-in for the metadata repository client: a query table (an alias, source or subquery table of a join).
 */
package com.ralnoro.metadata.remote;

import java.util.List;

public class QueryTable extends Root
{
  QueryTable(MetadataRepository repository, String sFQID)
  {
    super(repository, sFQID, "QueryTable");
  }

  public List getRoles()
  {
    return getAssociation("Roles");
  }
}
