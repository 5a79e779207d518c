package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IIndex;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * An index of a table.
 */
public class BaseIndex extends AbstractPersistableObject implements IIndex
{
  /**
   * @param sID the ID of the index.
   * @param model the model the index belongs to.
   */
  public BaseIndex(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * The repository type an index is kept under; it adds no settings.
   */
  public String getOMRType()
  {
    return "Index";
  }
}
