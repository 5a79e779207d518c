/*
 * Stand-in for the host application's workspace files: the properties read from a file. A file
 * that is not given or cannot be read leaves the properties empty.
 */
package com.ralnoro.workspace;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WorkspaceFile
{
  private final Properties m_properties = new Properties();

  /**
   * @param sFileName the properties file to read, or null.
   */
  public WorkspaceFile(String sFileName)
  {
    if (sFileName == null) return;
    try (InputStream in = new FileInputStream(sFileName))
    {
      m_properties.load(in);
    }
    catch (IOException e)
    {
      // an unreadable file gives an empty workspace file
    }
  }

  /** Returns the property, or null when it is not set. */
  public String getPropertyString(String sKey)
  {
    return m_properties.getProperty(sKey);
  }

  /** Returns the property, or the default when it is not set. */
  public String getPropertyString(String sKey, String sDefault)
  {
    return m_properties.getProperty(sKey, sDefault);
  }

  /** Returns the property as an int, or the default when it is not set or not a number. */
  public int getPropertyInt(String sKey, int iDefault)
  {
    try
    {
      return Integer.parseInt(m_properties.getProperty(sKey, "").trim());
    }
    catch (NumberFormatException e)
    {
      return iDefault;
    }
  }
}
