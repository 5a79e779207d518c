package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.IGeneratedTransformPort;

/**
 * An input or output port of a generated transform.
 */
public class BaseGeneratedTransformPort extends AbstractPersistableObject implements IGeneratedTransformPort
{
  /**
   * @param sID the ID of the port.
   * @param model the model the port belongs to.
   */
  public BaseGeneratedTransformPort(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Kept as an AssociationProperty. The class adds no fields, so all saving and loading is
   * inherited.
   */
  public String getOMRType()
  {
    return "AssociationProperty";
  }
}
