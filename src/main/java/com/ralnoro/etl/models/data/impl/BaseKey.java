package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IKey;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * A unique key of a table.
 */
public class BaseKey extends AbstractPersistableObject implements IKey
{
  /**
   * @param sID the ID of the key.
   * @param model the model the key belongs to.
   */
  public BaseKey(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Kept as a UniqueKey in the repository; no other key type is used.
   */
  public String getOMRType()
  {
    return "UniqueKey";
  }
}
