package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IModel;

/**
 * A plugin that makes the transforms of types that nothing else makes.
 */
public interface JobModelTransformPluginInterface
{
  /**
   * Returns a new transform of the type, or null when the plugin does not make that type.
   */
  ITransform createTransformModel(String sTransformType, String sID, IModel model);
}
