package com.ralnoro.etl.models.job.transforms.facttable;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;

/**
 * A step that loads a fact table and looks up the keys of its dimensions.
 */
public class FactTableTransformModel extends AbstractDataTransform
{
  /**
   * This one string serves as both the type ID the object factory keys on and the transform class
   * below, so changing it changes both.
   */
  private static final String TRANSFORMATION_CLASS = "com.ralnoro.wadmin.transforms.FactTable";
  /**
   * Also the role BaseFactTableMapping reports.
   */
  private static final String TRANSFORMATION_ROLE = "FACTTABLE";

  /**
   * @param sID the ID of the step.
   * @param model the model the step belongs to.
   */
  public FactTableTransformModel(String sID, IModel model)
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
