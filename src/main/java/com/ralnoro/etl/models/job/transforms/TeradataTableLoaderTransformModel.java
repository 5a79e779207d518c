package com.ralnoro.etl.models.job.transforms;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;

/**
 * A step that loads a Teradata table with the database's bulk loaders.
 */
public class TeradataTableLoaderTransformModel extends AbstractDataTransform
{
  /**
   * This one string serves as both the type ID the object factory keys on and the transform class
   * below, so changing it changes both.
   */
  private static final String TRANSFORMATION_CLASS = "com.ralnoro.wadmin.transforms.TeradataTableLoader";
  /**
   * Returned from getTransformRole as this step's role, unchanged.
   */
  private static final String TRANSFORMATION_ROLE = "TERADATALOADER";

  /**
   * @param sID the ID of the step.
   * @param model the model the step belongs to.
   */
  public TeradataTableLoaderTransformModel(String sID, IModel model)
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
