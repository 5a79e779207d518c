package com.ralnoro.etl.models.job.transforms.hpf;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;

/**
 * A step that reads or writes high-performance files.
 */
public class HPFTransformModel extends AbstractDataTransform
{
  /**
   * This one string serves as both the factory type ID and the transform class, so changing it
   * changes both.
   */
  private static final String TRANSFORMATION_CLASS = "com.ralnoro.wadmin.transforms.HPF";
  private static final String TRANSFORMATION_ROLE = "HPF";

  /**
   * @param sID the ID of the step.
   * @param model the model the step belongs to.
   */
  public HPFTransformModel(String sID, IModel model)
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

  /**
   * Returns true when the name of a FeatureMap marks it as a mapping of this step: the name starts
   * with "HPF".
   */
  public static boolean isHPFMapping(String featureMapName)
  {
    // The test is case-sensitive, so "hpfMap" does not match; a null name throws
    // NullPointerException.
    return featureMapName.startsWith("HPF");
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
