package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.data.IColumn;

/**
 * A mapping of source columns to target columns.
 */
public interface IMapping extends IObject
{
  /**
   * Adds the target column.
   */
  void addTarget(IColumn column);

  /**
   * Returns the target columns.
   */
  IColumn[] getTargets();
}
