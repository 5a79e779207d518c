package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.ISubquery;

/**
 * A query inside a query; its Select has the role "SUBQUERY" or "InLineView".
 */
public class Subquery extends AbstractPersistableObject implements ISubquery
{
  /**
   * @param sID the ID of the subquery.
   * @param model the model the subquery belongs to.
   */
  public Subquery(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // Shares the Select type with the main query; the role tells a subquery apart.
    return "Select";
  }
}
