package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.IAliasTable;

/**
 * A table of a query under an alias.
 */
public class AliasTable extends AbstractPersistableObject implements IAliasTable
{
  /**
   * @param sID the ID of the table.
   * @param model the model the table belongs to.
   */
  public AliasTable(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * QueryTable is also the type of SourceTable and SubqueryTargetTable; only the role tells them
   * apart.
   */
  public String getOMRType()
  {
    return "QueryTable";
  }
}
