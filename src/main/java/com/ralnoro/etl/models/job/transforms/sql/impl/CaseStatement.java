package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.ICaseStatement;
import com.ralnoro.etl.models.job.transforms.sql.IQuery;

/**
 * A case statement of a query.
 */
public class CaseStatement extends AbstractPersistableObject implements ICaseStatement
{
  /**
   * @param sID the ID of the statement.
   * @param model the model the statement belongs to.
   * @param owningQuery the query the statement belongs to; may be null.
   */
  public CaseStatement(String sID, IModel model, IQuery owningQuery)
  {
    // The owning query, which may be null, is not kept; only the ID and model are passed on.
    super(sID, model);
  }

  /**
   * Saved as a TextStore, the same type as its branches.
   */
  public String getOMRType()
  {
    return "TextStore";
  }
}
