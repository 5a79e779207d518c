package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.IHaving;

/**
 * The having clause of a query; its ClassifierMap has the role "Having".
 */
public class Having extends AbstractPersistableObject implements IHaving
{
  /**
   * @param sID the ID of the clause.
   * @param model the model the clause belongs to.
   */
  public Having(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Where, Join and Having share the ClassifierMap type; only the role tells them apart.
   */
  public String getOMRType()
  {
    return "ClassifierMap";
  }
}
