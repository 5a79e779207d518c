package com.ralnoro.etl.models.job.transforms.loop;

import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.data.IColumn;

/**
 * A mapping that gives a parameter of the steps inside a loop the value of a column of the control
 * table, or the row number.
 */
public interface IParameterMapping extends IPersistableObject
{
  /**
   * Sets the name of the parameter the mapping gives a value.
   */
  void setName(String name);

  /**
   * Returns the column of the control table the value comes from, or null.
   */
  IColumn getSourceColumn();

  /**
   * Sets the column of the control table the value comes from; null when it comes from no column.
   */
  void setSourceColumn(IColumn column);

  /**
   * Returns true when the value is the row number of the control table.
   */
  boolean isRowNumber();

  /**
   * Removes the mapping from the model.
   */
  void delete();
}
