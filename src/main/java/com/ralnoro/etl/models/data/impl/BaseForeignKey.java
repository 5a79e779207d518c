package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IForeignKey;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * A foreign key of a table.
 */
public class BaseForeignKey extends AbstractPersistableObject implements IForeignKey
{
  /**
   * @param sID the ID of the key.
   * @param model the model the key belongs to.
   */
  public BaseForeignKey(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * The repository type a foreign key is kept under; it adds no settings.
   */
  public String getOMRType()
  {
    return "ForeignKey";
  }
}
