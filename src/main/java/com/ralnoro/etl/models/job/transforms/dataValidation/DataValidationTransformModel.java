package com.ralnoro.etl.models.job.transforms.dataValidation;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;

/**
 * A step that checks the values of a table and acts on the rows that fail.
 */
public class DataValidationTransformModel extends AbstractDataTransform
{
  /**
   * This one string serves as both the type ID the object factory keys on and the transform class
   * below, so changing it changes both.
   */
  private static final String TRANSFORMATION_CLASS = "com.ralnoro.wadmin.transforms.DataValidation";
  /**
   * Returned from getTransformRole as this step's role, unchanged.
   */
  private static final String TRANSFORMATION_ROLE = "DATAVALIDATION";

  /**
   * @param sID the ID of the step.
   * @param model the model the step belongs to.
   */
  public DataValidationTransformModel(String sID, IModel model)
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
