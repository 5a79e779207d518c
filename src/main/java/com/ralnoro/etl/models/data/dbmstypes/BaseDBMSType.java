package com.ralnoro.etl.models.data.dbmstypes;

import com.ralnoro.etl.models.job.ICodeSegment;

/**
 * The type of the tables kept in libraries of the base engine, the default of a physical table.
 */
public class BaseDBMSType implements IDBMSType
{
  /** The one instance; the type keeps no state. */
  public static final BaseDBMSType INSTANCE = new BaseDBMSType();

  /**
   * Private so that INSTANCE is the only instance; the type keeps no state, so one shared instance
   * is enough.
   */
  private BaseDBMSType()
  {
  }

  /**
   * Generates code that writes the number of rows of the table into the macro variable. A table
   * of this engine keeps the rows an update deleted until it is rewritten, so they are left out of
   * the count.
   */
  public ICodeSegment genGetNumRows(ICodeSegment codeSegment, String tableName, String tableOptions, String macroVariable)
  {
    return codeSegment.genGetNumRows(tableName, tableOptions, macroVariable, true);
  }
}
