package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.ITextExpression;

/**
 * An expression written as text.
 */
public class BaseTextExpression extends AbstractPersistableObject implements ITextExpression
{
  /**
   * @param sID the ID of the expression.
   * @param model the model the expression belongs to.
   */
  public BaseTextExpression(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Kept as a TextStore. Only the inherited fields are saved; no stored text is written.
   */
  public String getOMRType()
  {
    return "TextStore";
  }
}
