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

  /**
   * Adds the source column.
   */
  void addSource(IColumn column);

  /**
   * Removes the source column.
   */
  void removeSource(IColumn column);

  /**
   * Returns the source columns.
   */
  IColumn[] getSources();
}
