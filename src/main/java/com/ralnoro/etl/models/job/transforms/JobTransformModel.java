package com.ralnoro.etl.models.job.transforms;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;

/**
 * A job-level step: a step that stands for the job itself, so its status handling reads the job's
 * return code. It needs neither tables nor mappings.
 */
public class JobTransformModel extends AbstractDataTransform
{
  /**
   * This one string serves as both the factory type ID and the transform class, so changing it
   * changes both.
   */
  private static final String TRANSFORMATION_CLASS = "com.ralnoro.wadmin.transforms.Job";
  private static final String TRANSFORMATION_ROLE = "JOB";

  /**
   * @param sID the ID of the step.
   * @param model the model the step belongs to.
   */
  public JobTransformModel(String sID, IModel model)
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
   * Returns "job_rc": the status handling of a job-level step checks the job's return code.
   */
  protected String getReturnCodeMacroVariable()
  {
    return "job_rc";
  }

  /**
   * False: a job-level step with no source tables still counts as complete.
   */
  protected boolean doesNoSourcesMeanIncomplete()
  {
    return false;
  }

  /**
   * False: a job-level step with no mappings still counts as complete.
   */
  protected boolean doesNoMappingsMeanIncomplete()
  {
    return false;
  }
}
