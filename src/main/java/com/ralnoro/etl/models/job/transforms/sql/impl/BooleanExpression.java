package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.BaseBooleanExpression;
import com.ralnoro.etl.models.job.transforms.sql.ISQLBooleanExpressionContainer;

/**
 * A boolean expression of a query, such as a where or join condition.
 */
public class BooleanExpression extends BaseBooleanExpression
{
  /**
   * @param sID the ID of the expression.
   * @param model the model the expression belongs to.
   * @param expressionContainer the clause that holds the expression.
   */
  public BooleanExpression(String sID, IModel model, ISQLBooleanExpressionContainer expressionContainer)
  {
    // The container is not kept here; only the ID and model reach the base expression.
    super(sID, model);
  }
}
