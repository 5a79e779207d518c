package com.ralnoro.etl.models.job.transforms.loop.impl;

import java.util.ResourceBundle;

/**
 * The messages of this package, read from res/RB.properties.
 */
final class RB
{
  /**
   * The bundle loads once, when the class is first used; if it is missing, class initialization
   * fails.
   */
  private static final ResourceBundle s_bundle = ResourceBundle.getBundle("com.ralnoro.etl.models.job.transforms.loop.impl.res.RB");

  private RB()
  {
  }

  /**
   * Returns the message of the key.
   */
  static String getStringResource(String sKey)
  {
    // An unknown key throws MissingResourceException instead of returning null.
    return s_bundle.getString(sKey);
  }
}
