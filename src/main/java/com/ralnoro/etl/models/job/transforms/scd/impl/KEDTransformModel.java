package com.ralnoro.etl.models.job.transforms.scd.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;

/**
 * A step that loads a dimension table whose rows are told apart by key and effective date.
 */
public class KEDTransformModel extends AbstractDataTransform
{
  /**
   * One string serves as both the factory type ID and the transform class, so editing it changes
   * both.
   */
  private static final String TRANSFORMATION_CLASS = "com.ralnoro.wadmin.transforms.KeyEffectiveDate";
  /**
   * The role is kept in capitals, as in the other steps.
   */
  private static final String TRANSFORMATION_ROLE = "KEYEFFECTIVEDATE";

  /**
   * @param sID the ID of the step.
   * @param model the model the step belongs to.
   */
  public KEDTransformModel(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the transform type ID the object factory makes this step from.
   */
  public static String getTransformTypeID()
  {
    return TRANSFORMATION_CLASS;
  }

  protected String getTransformRole()
  {
    return TRANSFORMATION_ROLE;
  }

  protected String getTransformClass()
  {
    return TRANSFORMATION_CLASS;
  }
}
