package com.ralnoro.etl.models.job.transforms.common.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.common.IGroupBy;

/**
 * The group by clause of a query.
 */
public class GroupBy extends AbstractPersistableObject implements IGroupBy
{
  /**
   * @param sID the ID of the clause.
   * @param model the model the clause belongs to.
   */
  public GroupBy(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // The repository type this clause is written as; it differs from OrderBy's.
    return "GroupByClause";
  }
}
