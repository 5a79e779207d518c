package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.IWhere;

/**
 * The where clause of a query; its ClassifierMap has the role "Where".
 */
public class Where extends AbstractPersistableObject implements IWhere
{
  /**
   * @param sID the ID of the clause.
   * @param model the model the clause belongs to.
   */
  public Where(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // Shares the ClassifierMap type with Join and Having; the role "Where" tells it apart.
    return "ClassifierMap";
  }
}
