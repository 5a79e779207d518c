package com.ralnoro.etl.models.job.transforms.hpf;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.BaseMapping;

/**
 * A mapping of a high-performance file step; the name of its FeatureMap marks it (see HPFTransformModel.isHPFMapping).
 */
public class HPFMapping extends BaseMapping
{
  /**
   * @param sID the ID of the mapping.
   * @param model the model the mapping belongs to.
   */
  public HPFMapping(String sID, IModel model)
  {
    // It overrides no transform role; the name of its FeatureMap marks it instead.
    super(sID, model);
  }
}
