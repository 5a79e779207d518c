/*
 * Stand-in for the platform utilities: an architecture version (major, minor).
 */
package com.ralnoro.util;

public class UsageVersion
{
  private final int m_iMajor;
  private final int m_iMinor;

  public UsageVersion(int iMajor, int iMinor)
  {
    m_iMajor = iMajor;
    m_iMinor = iMinor;
  }

  public String toString()
  {
    return m_iMajor + "." + m_iMinor;
  }
}
