package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.IBooleanExpression;

/**
 * A boolean expression, such as a condition of a step.
 */
public class BaseBooleanExpression extends AbstractPersistableObject implements IBooleanExpression
{
  private static final String ROLE = "BooleanExpression";

  /**
   * @param sID the ID of the expression.
   * @param model the model the expression belongs to.
   */
  public BaseBooleanExpression(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the transform role of the FeatureMap that holds a boolean expression.
   */
  public static String getRole()
  {
    return ROLE;
  }

  /**
   * Stored as a FeatureMap, the same repository type as mappings and text operands; the role from
   * getRole marks one as a boolean expression.
   */
  public String getOMRType()
  {
    return "FeatureMap";
  }
}
