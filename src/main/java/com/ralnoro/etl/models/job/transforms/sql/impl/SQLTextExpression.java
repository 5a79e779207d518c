package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.BaseTextExpression;
import com.ralnoro.etl.models.job.transforms.sql.IQuery;

/**
 * An expression of a query written as text.
 */
public class SQLTextExpression extends BaseTextExpression
{
  /**
   * @param sID the ID of the expression.
   * @param model the model the expression belongs to.
   * @param owningQuery the query the expression belongs to; may be null.
   */
  public SQLTextExpression(String sID, IModel model, IQuery owningQuery)
  {
    // The owning query, which may be null, is not kept; only the ID and model are passed on.
    super(sID, model);
  }
}
