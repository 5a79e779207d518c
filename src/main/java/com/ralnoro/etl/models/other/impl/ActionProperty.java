package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;

/**
 * A property of a status handling action.
 */
public class ActionProperty extends BaseProperty
{
  /**
   * @param sID the ID of the property.
   * @param model the model the property belongs to.
   */
  public ActionProperty(String sID, IModel model)
  {
    // Adds nothing to BaseProperty; it gives action properties their own type.
    super(sID, model);
  }
}
