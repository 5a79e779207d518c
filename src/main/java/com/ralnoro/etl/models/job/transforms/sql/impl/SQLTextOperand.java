package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.BaseTextOperand;
import com.ralnoro.etl.models.job.transforms.sql.IQuery;

/**
 * An operand of an expression of a query.
 */
public class SQLTextOperand extends BaseTextOperand
{
  /**
   * @param sID the ID of the operand.
   * @param model the model the operand belongs to.
   * @param owningQuery the query the operand belongs to; may be null.
   */
  public SQLTextOperand(String sID, IModel model, IQuery owningQuery)
  {
    // The owning query, which may be null, is not kept; only the ID and model pass on.
    super(sID, model);
  }
}
