package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.IValidationOperation;

/**
 * A data validation operation that finds duplicate values.
 */
public class DuplicateValuesValidationOperation extends AbstractPersistableObject implements IValidationOperation
{
  /**
   * The object factory matches this string to make this class, so it has to differ from the other
   * validation types.
   */
  private static final String VALIDATION_TYPE = "DuplicateValues";

  /**
   * @param sID the ID of the operation.
   * @param model the model the operation belongs to.
   */
  public DuplicateValuesValidationOperation(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the validation type the object factory makes this operation from.
   */
  public static String getValidationType()
  {
    return VALIDATION_TYPE;
  }

  public String getOMRType()
  {
    return "PropertySet";
  }
}
