package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.IGeneratedTransformDefinition;

/**
 * The definition of a generated transform: its prompts, ports and code template.
 */
public class BaseGeneratedTransformDefinition extends AbstractPersistableObject implements IGeneratedTransformDefinition
{
  /**
   * @param sID the ID of the definition.
   * @param model the model the definition belongs to.
   */
  public BaseGeneratedTransformDefinition(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Kept as a Prototype. With no fields or overrides of its own, all saving and loading is
   * inherited.
   */
  public String getOMRType()
  {
    return "Prototype";
  }
}
