package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.ICaseExpression;
import com.ralnoro.etl.models.job.transforms.sql.ICaseStatement;

/**
 * One when-then branch of a case statement.
 */
public class CaseExpression extends AbstractPersistableObject implements ICaseExpression
{
  /**
   * @param sID the ID of the expression.
   * @param model the model the expression belongs to.
   * @param parent the case statement the branch belongs to.
   */
  public CaseExpression(String sID, IModel model, ICaseStatement parent)
  {
    // The parent case statement is not kept; only the ID and model reach the base class.
    super(sID, model);
  }

  /**
   * Saved as a TextStore, the same type as the case statement it belongs to.
   */
  public String getOMRType()
  {
    return "TextStore";
  }
}
