package com.ralnoro.etl.models.job.transforms.miningresults.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.miningresults.IMiningResult;

/**
 * The result of a data mining model that a step applies.
 */
public class BaseMiningResult extends AbstractPersistableObject implements IMiningResult
{
  /**
   * @param sID the ID of the result.
   * @param model the model the result belongs to.
   */
  public BaseMiningResult(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * The repository type this result is saved as; it does not depend on the ID or model.
   */
  public String getOMRType()
  {
    return "MiningResult";
  }
}
