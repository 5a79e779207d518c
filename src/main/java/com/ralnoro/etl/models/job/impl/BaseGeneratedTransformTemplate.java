package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.IGeneratedTransformTemplate;

/**
 * The code template of a generated transform.
 */
public class BaseGeneratedTransformTemplate extends AbstractPersistableObject implements IGeneratedTransformTemplate
{
  /**
   * @param sID the ID of the template.
   * @param model the model the template belongs to.
   */
  public BaseGeneratedTransformTemplate(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Kept as a TextStore, yet unlike a code fragment it sets no text role and saves no text.
   */
  public String getOMRType()
  {
    return "TextStore";
  }
}
