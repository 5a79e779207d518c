package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IObject;

/**
 * A change of a model object: the object, the type of the change (for example
 * "Job:TransformAdded") and the data of the change.
 */
public class ModelEvent
{
  /**
   * Set once in the constructor and never changed; the data may be null, as when setLibrary is
   * called with null.
   */
  private IObject m_modelObject;
  private String m_sType;
  private Object m_data;

  public ModelEvent(IObject modelObject, String sType, Object data)
  {
    m_modelObject = modelObject;
    m_sType = sType;
    m_data = data;
  }

  /**
   * Returns the object that changed.
   */
  public IObject getModelObject()
  {
    return m_modelObject;
  }

  /**
   * Returns the type of the change.
   */
  public String getType()
  {
    return m_sType;
  }

  /**
   * Returns the data of the change, for example the new value or the object added.
   */
  public Object getData()
  {
    return m_data;
  }
}
