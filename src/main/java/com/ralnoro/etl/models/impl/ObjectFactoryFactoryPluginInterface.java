package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IObjectFactory;

/**
 * A plugin that supplies the object factory of a model.
 */
public interface ObjectFactoryFactoryPluginInterface
{
  /**
   * Returns the object factory for the model, or null to leave it to the built-in factory.
   */
  IObjectFactory createObjectFactory(IModel model);
}
