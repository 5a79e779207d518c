package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.IJoin;

/**
 * A join of a query; its ClassifierMap has the role "Join" or "StartJoin".
 */
public class Join extends AbstractPersistableObject implements IJoin
{
  /**
   * @param sID the ID of the join.
   * @param model the model the join belongs to.
   */
  public Join(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Saved as a ClassifierMap, like Where and Having; the role marks it as a join.
   */
  public String getOMRType()
  {
    return "ClassifierMap";
  }
}
