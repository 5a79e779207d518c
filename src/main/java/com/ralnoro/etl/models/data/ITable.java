package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.INotifyListener;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.impl.CodegenException;

/**
 * A table: a data object made of columns.
 */
public interface ITable extends IDataObject
{
  /**
   * Returns the name of the table as written in code, libref and member name quoted as needed.
   */
  String getFullNameQuotedAsNeeded(ICodeSegment codeSegment) throws CodegenException, BadLibraryDefinitionException;

  /**
   * Returns the columns of the table in their order.
   */
  IColumn[] getColumns();

  /**
   * Adds the column to the table.
   */
  void addColumn(IColumn column);

  /**
   * Removes the column from the table.
   */
  void removeColumn(IColumn column);

  /**
   * Returns true when the column belongs to the table.
   */
  boolean containsColumn(IColumn column);

  /**
   * Returns true when the names of the table and its columns must be quoted in code, so they are
   * compared with regard to case.
   */
  boolean isQuotingNeeded();

  /**
   * Adds a listener that is told of the changes of the table and of its columns, among them
   * "Table:ColumnRemoved" with the removed column as data.
   */
  void addNotifyListener(INotifyListener listener);

  /**
   * Removes a listener added with addNotifyListener.
   */
  void removeNotifyListener(INotifyListener listener);
}
