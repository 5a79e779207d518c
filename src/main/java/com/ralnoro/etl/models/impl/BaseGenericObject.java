package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IGenericObject;
import com.ralnoro.etl.models.IModel;

/**
 * A metadata object that the model has no class of its own for, such as an information map; it
 * keeps the metadata type it was made from.
 */
public class BaseGenericObject extends AbstractPersistableObject implements IGenericObject
{
  /**
   * Fixed at construction; it is the type saved, deleted and keyed in the load template, so it has
   * to match the metadata object the object was made from.
   */
  private String m_sOMRType;

  /**
   * @param omrType the metadata type of the object, for example "Transformation".
   * @param sID the ID of the object.
   * @param model the model the object belongs to.
   */
  public BaseGenericObject(String omrType, String sID, IModel model)
  {
    super(sID, model);
    m_sOMRType = omrType;
  }

  public String getOMRType()
  {
    return m_sOMRType;
  }
}
