package com.ralnoro.etl.models;

import com.ralnoro.etl.models.impl.ModelEvent;

/**
 * Listens to the changes of the objects of a model.
 */
public interface IModelListener
{
  /**
   * Called after an object of the model changed.
   */
  void modelChanged(ModelEvent ev);
}
