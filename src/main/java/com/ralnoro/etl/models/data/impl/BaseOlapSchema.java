package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IOlapSchema;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * An OLAP schema, which holds cubes.
 */
public class BaseOlapSchema extends AbstractPersistableObject implements IOlapSchema
{
  /**
   * @param sID the ID of the schema.
   * @param model the model the schema belongs to.
   */
  public BaseOlapSchema(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * The repository type an OLAP schema is kept under; its cubes are not saved here.
   */
  public String getOMRType()
  {
    return "OLAPSchema";
  }
}
