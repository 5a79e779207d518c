package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.ITextOperand;

/**
 * An operand of an expression written as text.
 */
public class BaseTextOperand extends AbstractPersistableObject implements ITextOperand
{
  private static final String ROLE = "TextOperand";

  /**
   * @param sID the ID of the operand.
   * @param model the model the operand belongs to.
   */
  public BaseTextOperand(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the transform role of the FeatureMap that holds a text operand.
   */
  public static String getRole()
  {
    return ROLE;
  }

  /**
   * Kept as a FeatureMap like mappings and boolean expressions; the role from getRole marks it as
   * a text operand.
   */
  public String getOMRType()
  {
    return "FeatureMap";
  }
}
