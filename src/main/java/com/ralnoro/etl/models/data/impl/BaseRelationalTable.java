package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IRelationalTable;

/**
 * A table of a database, read through a library.
 */
public class BaseRelationalTable extends BasePhysicalTable implements IRelationalTable
{
  /**
   * @param sID the ID of the table.
   * @param model the model the table belongs to.
   */
  public BaseRelationalTable(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Only the metadata type differs from a physical table; the inherited save, load and delete use
   * this type.
   */
  public String getOMRType()
  {
    return "RelationalTable";
  }
}
