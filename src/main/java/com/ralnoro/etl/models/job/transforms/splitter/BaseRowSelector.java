package com.ralnoro.etl.models.job.transforms.splitter;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * The rows that a splitter step writes to one of its targets.
 */
public class BaseRowSelector extends AbstractPersistableObject implements IRowSelector
{
  /**
   * @param sID the ID of the selector.
   * @param model the model the selector belongs to.
   */
  public BaseRowSelector(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * The repository type this selector is saved as; it does not depend on the ID or model.
   */
  public String getOMRType()
  {
    return "RowSelector";
  }
}
