package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.other.IServer;

/**
 * The options a transform gives one of its tables.
 */
public interface ITransformTableOptions
{
  /**
   * Returns the table the options are for.
   */
  ITable getTable();

  /**
   * Returns true when the transform reads the table.
   */
  boolean isAccessTypeInput();

  /**
   * Returns the options written after the table name, with their parentheses; null or empty when
   * none.
   */
  String getTableOptions(boolean input, IServer server);
}
