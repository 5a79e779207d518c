package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.ICube;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * An OLAP cube.
 */
public class BaseCube extends AbstractPersistableObject implements ICube
{
  /**
   * @param sID the ID of the cube.
   * @param model the model the cube belongs to.
   */
  public BaseCube(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * The repository type a cube is kept under; no other setting of its own is saved.
   */
  public String getOMRType()
  {
    return "Cube";
  }
}
