package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.IQuery;

/**
 * The main query of an SQL join step.
 */
public class BaseQuery extends AbstractPersistableObject implements IQuery
{
  /**
   * This is only the role of the Select; getOMRType gives the type.
   */
  private static final String TRANSFORMATION_ROLE = "Query";

  /**
   * @param sID the ID of the query.
   * @param model the model the query belongs to.
   */
  public BaseQuery(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the transform role of the Select that holds a main query.
   */
  public static String getTransformRole()
  {
    return TRANSFORMATION_ROLE;
  }

  /**
   * Subquery is saved as a Select too, so only the role marks the main query.
   */
  public String getOMRType()
  {
    return "Select";
  }
}
