/*
 * Stand-in for the platform's metadata service: the architecture version of external files.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.util.UsageVersion;

public class OMRExternalFile
{
  public static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);
}
