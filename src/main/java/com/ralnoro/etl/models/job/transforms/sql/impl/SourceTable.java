package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.ISourceTable;

/**
 * A source table of a query; its QueryTable plays the role "Alias".
 */
public class SourceTable extends AbstractPersistableObject implements ISourceTable
{
  /**
   * @param sID the ID of the table.
   * @param model the model the table belongs to.
   */
  public SourceTable(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // Shares the QueryTable type with AliasTable and SubqueryTargetTable; the role "Alias" tells
    // it apart.
    return "QueryTable";
  }
}
