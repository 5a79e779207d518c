package com.ralnoro.etl.models.data.externalfile;

import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.data.IFile;
import com.ralnoro.etl.models.other.IServer;

import java.util.List;

/**
 * An external file whose records have a known structure, delimited or fixed width.
 */
public interface IStructuredExternalFile extends IFile, IPersistableObject
{
  /**
   * Sets the server the file is on.
   */
  void setServer(IServer server);

  /**
   * Returns the server used to reach the file, which may differ from the server it is on; null when
   * none.
   */
  IServer getAccessServer();

  /**
   * Returns true when the column names are case sensitive.
   */
  boolean isCaseSensitive();

  /**
   * Sets whether the column names are case sensitive.
   */
  void setCaseSensitive(boolean caseSensitive);

  /**
   * Returns true when the column names contain special characters.
   */
  boolean isSpecialCharacters();

  /**
   * Sets whether the column names contain special characters.
   */
  void setSpecialCharacters(boolean specialCharacters);

  /**
   * Returns true when the file is read through a view.
   */
  boolean isView();

  /**
   * Sets whether the file is read through a view.
   */
  void setView(boolean view);

  /**
   * Returns true when the file name is written in double quotes.
   */
  boolean isDoubleQuoteFilename();

  /**
   * Returns true when the file name is written without quotes.
   */
  boolean isNoQuoteFilename();

  /**
   * Returns the record length; 0 when not set.
   */
  int getRecordLength();

  /**
   * Returns the number of the first record to read; empty when not set.
   */
  String getStartingRecordNumber();

  /**
   * Returns the number of records to read; empty when not set.
   */
  String getNumberOfRecords();

  /**
   * Returns the encoding of the file; empty when not set.
   */
  String getInfileEncodingOptions();

  /**
   * Returns more options for the infile statement; empty when none.
   */
  String getAdditionalInfileOptions();

  /**
   * Returns true when the override text replaces the generated infile statement.
   */
  boolean getInfileOverrideFlag();

  /**
   * Returns the text that replaces the generated infile statement.
   */
  String getInfileOverrideText();

  /**
   * Returns the value written for missing numeric values; empty when not set.
   */
  String getNumericMissingValue();

  /**
   * Returns the values read as missing numeric values, as strings.
   */
  List getNumericMissingValues();

  /**
   * Returns the special missing values, written in a missing statement.
   */
  String getSpecialMissingValue();

  /**
   * Returns true when column names are quoted in the code that reads or writes the file.
   */
  boolean isColumnQuotingNeeded();
}
