package com.ralnoro.etl.models.job.transforms.queues.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;

/**
 * A step that writes the rows of a table as messages to a WebSphere MQ queue.
 */
public class IBMWSQWriterTransformModel extends AbstractDataTransform
{
  /**
   * One string serves as both the factory type ID and the transform class, so editing it changes
   * both.
   */
  private static final String TRANSFORMATION_CLASS = "com.ralnoro.wadmin.transforms.IBMWSQWriter";
  /**
   * The role is kept in capitals, as in the other steps.
   */
  private static final String TRANSFORMATION_ROLE = "IBMWSQWRITER";

  /**
   * @param sID the ID of the step.
   * @param model the model the step belongs to.
   */
  public IBMWSQWriterTransformModel(String sID, IModel model)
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
