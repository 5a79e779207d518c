package com.ralnoro.etl.models.job.transforms;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;

/**
 * A step whose code the user writes: it needs neither source tables nor mappings.
 */
public class UserWrittenTransformModel extends AbstractDataTransform
{
  /**
   * This one string serves as both the factory type ID and the transform class, so changing it
   * changes both.
   */
  private static final String TRANSFORMATION_CLASS = "com.ralnoro.wadmin.transforms.UserWritten";
  private static final String TRANSFORMATION_ROLE = "USERWRITTEN";

  /**
   * @param sID the ID of the step.
   * @param model the model the step belongs to.
   */
  public UserWrittenTransformModel(String sID, IModel model)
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

  /**
   * False: user-written code may need no source tables.
   */
  protected boolean doesNoSourcesMeanIncomplete()
  {
    return false;
  }

  /**
   * False: user-written code may need no mappings, so none does not make the step incomplete.
   */
  protected boolean doesNoMappingsMeanIncomplete()
  {
    return false;
  }
}
