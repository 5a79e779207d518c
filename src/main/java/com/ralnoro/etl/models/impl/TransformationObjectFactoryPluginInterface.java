package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.ITransform;

import java.util.Map;

/**
 * A plugin that makes transforms before the built-in types are tried, and adds to the load
 * template.
 */
public interface TransformationObjectFactoryPluginInterface
{
  /**
   * Returns a new transform of the type, or null when the plugin does not make that type.
   */
  ITransform createTransformation(String sTransformType, String sID, IModel model);

  /**
   * Returns the associations to load for each metadata type, as lists of names, or null.
   */
  Map getLoadFromOMRTemplateMap();
}
