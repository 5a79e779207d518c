package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.job.ICodeSegment;

/**
 * A column of a table.
 */
public interface IColumn extends IObject
{
  /**
   * Returns the table the column belongs to.
   */
  ITable getTable();

  /**
   * Returns the name of the column as written in code, quoted as a name literal when asked.
   */
  String getColumnName(boolean quoted);

  /**
   * Returns the name of the column as written in code; passthru gives the name in the database.
   */
  String getColumnName(boolean needQuotes, boolean passthru);

  /**
   * Returns the name of the column as written in code, quoted as the segment requires.
   */
  String getColumnName(ICodeSegment codeSegment);

  /**
   * Returns true when the two columns have the same name under the quoting rules.
   */
  boolean equalsName(IColumn column, boolean quotingNeeded);

  /**
   * Sets the name of the column.
   */
  void setName(String name);

  /**
   * Sets the description of the column.
   */
  void setDescription(String description);

  /**
   * Returns the description of the column.
   */
  String getDescription();

  /**
   * Returns the length of the column in bytes.
   */
  int getLength();

  /**
   * Sets the length of the column in bytes.
   */
  void setLength(int length);

  /**
   * Returns the type of the column: 0 for character, 1 for numeric.
   */
  int getType();

  /**
   * Sets the type of the column: 0 for character, 1 for numeric.
   */
  void setType(int type);

  /**
   * Returns the format of the column.
   */
  String getFormat();

  /**
   * Sets the format of the column.
   */
  void setFormat(String format);

  /**
   * Returns the informat of the column; empty when it has none.
   */
  String getInformat();

  /**
   * Returns the position of the first character of the column in a fixed-width record.
   */
  int getBeginPosition();

  /**
   * Returns the position of the last character of the column in a fixed-width record; 0 or less
   * when not set.
   */
  int getEndPosition();

  /**
   * Returns an attrib statement for the column, with the label and informat when asked.
   */
  String getAttribStatement(boolean needQuotes, boolean isDataStep, boolean needLabel, boolean needInformats);

  /**
   * Returns an attrib statement for the column, with the label and informats when asked.
   */
  String getAttribStatement(boolean needQuotes, boolean isDataStep, boolean needLabel, boolean needInformats, boolean passthru);
}
