package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.ISubqueryTargetTable;

/**
 * The table that a subquery gives its results as; its QueryTable plays the role "SubQuery".
 */
public class SubqueryTargetTable extends AbstractPersistableObject implements ISubqueryTargetTable
{
  /**
   * @param sID the ID of the table.
   * @param model the model the table belongs to.
   */
  public SubqueryTargetTable(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // Shares the QueryTable type with SourceTable and AliasTable; the role "SubQuery" tells it
    // apart.
    return "QueryTable";
  }
}
