package com.ralnoro.etl.models.job.transforms.common.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.common.IOrderBy;

/**
 * The order by clause of a query.
 */
public class OrderBy extends AbstractPersistableObject implements IOrderBy
{
  /**
   * @param sID the ID of the clause.
   * @param model the model the clause belongs to.
   */
  public OrderBy(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // The same repository type as BaseSorting, so both are written as OrderByClause objects.
    return "OrderByClause";
  }
}
