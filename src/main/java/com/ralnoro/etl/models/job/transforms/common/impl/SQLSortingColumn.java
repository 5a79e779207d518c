package com.ralnoro.etl.models.job.transforms.common.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.common.ISQLSortingColumn;

/**
 * A column that an order by clause of a query sorts by.
 */
public class SQLSortingColumn extends AbstractPersistableObject implements ISQLSortingColumn
{
  /**
   * @param sID the ID of the column.
   * @param model the model the column belongs to.
   * @param underlyingColumn the column this one stands for.
   */
  public SQLSortingColumn(String sID, IModel model, IColumn underlyingColumn)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // Kept in the repository as a Column, the same type BaseSortColumn uses, so both are written
    // as the same kind of object.
    return "Column";
  }
}
