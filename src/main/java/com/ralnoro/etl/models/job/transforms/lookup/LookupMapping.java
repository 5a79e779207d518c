package com.ralnoro.etl.models.job.transforms.lookup;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.BaseMapping;

/**
 * A mapping of a lookup step: a lookup table column that gives a target column.
 */
public class LookupMapping extends BaseMapping
{
  /**
   * The same string LookupTransformModel reports as its role, so a lookup step and its mappings
   * share one role.
   */
  private static final String ROLE = "LOOKUP";

  /**
   * @param sID the ID of the mapping.
   * @param model the model the mapping belongs to.
   */
  public LookupMapping(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the transform role of the FeatureMap that holds a lookup mapping.
   */
  public static String getRole()
  {
    return ROLE;
  }

  /**
   * Returns the same ROLE as the static getRole.
   */
  protected String getTransformRole()
  {
    return ROLE;
  }
}
