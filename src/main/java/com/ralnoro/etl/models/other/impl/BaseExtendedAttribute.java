package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.other.IExtendedAttribute;

/**
 * An extended attribute: a named value that a user adds to an object.
 */
public class BaseExtendedAttribute extends AbstractPersistableObject implements IExtendedAttribute
{
  /**
   * @param sID the ID of the attribute.
   * @param model the model the attribute belongs to.
   */
  public BaseExtendedAttribute(String sID, IModel model)
  {
    // Keeps no fields of its own. Everything it holds comes from AbstractPersistableObject.
    super(sID, model);
  }

  public String getOMRType()
  {
    return "Extension";
  }
}
