package com.ralnoro.etl.models.job.transforms.facttable;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.BaseMapping;

/**
 * A mapping of a fact table step; its FeatureMap has the role "FACTTABLE".
 */
public class BaseFactTableMapping extends BaseMapping implements IFactTableMapping
{
  /**
   * @param sID the ID of the mapping.
   * @param model the model the mapping belongs to.
   */
  public BaseFactTableMapping(String sID, IModel model)
  {
    super(sID, model);
  }

  protected String getTransformRole()
  {
    // The same string FactTableTransformModel reports as its step's role, so the step and its
    // mappings share one role.
    return "FACTTABLE";
  }
}
