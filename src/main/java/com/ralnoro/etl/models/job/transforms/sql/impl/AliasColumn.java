package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.sql.IAliasColumn;

/**
 * A column of a query under an alias.
 */
public class AliasColumn extends AbstractPersistableObject implements IAliasColumn
{
  /**
   * @param sID the ID of the column.
   * @param model the model the column belongs to.
   * @param underlyingColumn the column this one stands for.
   */
  public AliasColumn(String sID, IModel model, IColumn underlyingColumn)
  {
    // The underlying column is not kept; only the ID and model reach the base class.
    super(sID, model);
  }

  /**
   * Saved as a plain Column, like any other column.
   */
  public String getOMRType()
  {
    return "Column";
  }
}
