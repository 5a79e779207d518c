package com.ralnoro.etl.models;

import com.ralnoro.etl.models.impl.ModelEvent;

/**
 * The event that an object gives its notify listeners: the model event of the change.
 */
public class NotifyEvent
{
  private ModelEvent m_modelEvent;

  /**
   * The event is kept as given and handed to listeners unchanged, null included.
   */
  public NotifyEvent(ModelEvent modelEvent)
  {
    m_modelEvent = modelEvent;
  }

  /**
   * Returns the model event of the change.
   */
  public ModelEvent getModelEvent()
  {
    return m_modelEvent;
  }
}
