package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IDatabaseSchema;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * A schema of a database, the part of it that a library reads.
 */
public class BaseDatabaseSchema extends AbstractPersistableObject implements IDatabaseSchema
{
  /**
   * @param sID the ID of the schema.
   * @param model the model the schema belongs to.
   */
  public BaseDatabaseSchema(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * The repository type a schema is kept under; only the inherited name and description are saved.
   */
  public String getOMRType()
  {
    return "DatabaseSchema";
  }
}
