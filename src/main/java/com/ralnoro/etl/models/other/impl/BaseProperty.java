package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.other.IProperty;

/**
 * A property of an object.
 */
public class BaseProperty extends AbstractPersistableObject implements IProperty
{
  /**
   * @param sID the ID of the property.
   * @param model the model the property belongs to.
   */
  public BaseProperty(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // All state comes from AbstractPersistableObject. This class only fixes the repository type.
    return "Property";
  }
}
