package com.ralnoro.etl.models.job.transforms.loop.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;

/**
 * The end of a loop: the steps between a Loop and its LoopEnd in the job's order are run once per
 * row of the loop's control table. It needs neither tables nor mappings.
 */
public class LoopEndTransformModel extends AbstractDataTransform
{
  /**
   * This one string serves as both the factory type ID and the transform class, so changing it
   * changes both.
   */
  private static final String TRANSFORMATION_CLASS = "com.ralnoro.wadmin.transforms.control.LoopEnd";
  private static final String TRANSFORMATION_ROLE = "LOOPEND";

  /**
   * @param sID the ID of the step.
   * @param model the model the step belongs to.
   */
  public LoopEndTransformModel(String sID, IModel model)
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
   * The default name and display type are looked up as string resources keyed by this class's
   * name.
   */
  protected String getDefaultName()
  {
    return RB.getStringResource("LoopEndTransformModel.Name.txt");
  }

  public String getDisplayType()
  {
    return RB.getStringResource("LoopEndTransformModel.DisplayType.txt");
  }

  /**
   * False: a loop end with no source tables still counts as complete.
   */
  protected boolean doesNoSourcesMeanIncomplete()
  {
    return false;
  }

  /**
   * False: a loop end with no mappings still counts as complete.
   */
  protected boolean doesNoMappingsMeanIncomplete()
  {
    return false;
  }
}
