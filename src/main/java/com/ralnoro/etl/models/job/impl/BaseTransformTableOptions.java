package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.job.ITransformTableOptions;
import com.ralnoro.etl.models.other.IServer;

/**
 * The options a step gives one of its tables, read (input) or written (output): data set options
 * such as "where=(x > 1)" written after the table name.
 */
public class BaseTransformTableOptions implements ITransformTableOptions
{
  private ITable m_table;
  private boolean m_bInput;
  /**
   * Starts empty, so a new object adds nothing after the table name.
   */
  private String m_sOptions = "";

  /**
   * @param table the table the options are for.
   * @param bInput true when the step reads the table, false when it writes it.
   */
  public BaseTransformTableOptions(ITable table, boolean bInput)
  {
    m_table = table;
    m_bInput = bInput;
  }

  public ITable getTable()
  {
    return m_table;
  }

  public boolean isAccessTypeInput()
  {
    return m_bInput;
  }

  /**
   * Returns the options in their own parentheses when they are for the given access type and not
   * empty; "" otherwise. The options are the same on every server.
   */
  public String getTableOptions(boolean bInput, IServer server)
  {
    // Blank options give "" rather than "()", and " obs=10 " gives "(obs=10)". Options set for
    // output give "" when asked for input.
    return (bInput == m_bInput && m_sOptions.trim().length() > 0 ? "(" + m_sOptions.trim() + ")" : "");
  }

  /**
   * Returns the options as set, without parentheses.
   */
  public String getOptionsText()
  {
    return m_sOptions;
  }

  /**
   * Sets the options, without parentheses; null clears them.
   */
  public void setTableOptions(String sOptions)
  {
    // Never null, so getTableOptions can trim without a check.
    m_sOptions = (sOptions == null ? "" : sOptions);
  }
}
