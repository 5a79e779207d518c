package com.ralnoro.etl.models.job.transforms.common.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.common.ISortColumn;

/**
 * A column that a step sorts by.
 */
public class BaseSortColumn extends AbstractPersistableObject implements ISortColumn
{
  /**
   * @param sID the ID of the column.
   * @param model the model the column belongs to.
   * @param underlyingColumn the column this one stands for.
   */
  public BaseSortColumn(String sID, IModel model, IColumn underlyingColumn)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // Kept in the repository as a Column, the same type SQLSortingColumn uses, so both are written
    // as the same kind of object.
    return "Column";
  }
}
