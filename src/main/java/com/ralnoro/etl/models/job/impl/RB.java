package com.ralnoro.etl.models.job.impl;

import java.util.ResourceBundle;

/**
 * The messages of this package, read from res/RB.properties.
 */
final class RB
{
  /**
   * Loaded once when the class is first used. A missing bundle makes that first use fail.
   */
  private static final ResourceBundle s_bundle = ResourceBundle.getBundle("com.ralnoro.etl.models.job.impl.res.RB");

  private RB()
  {
  }

  /**
   * Returns the message of the key.
   *
   * @param sKey the key of the message.
   * @return the message; a MessageFormat pattern where the message takes arguments.
   */
  static String getStringResource(String sKey)
  {
    // Throws MissingResourceException when the key is not in the bundle.
    return s_bundle.getString(sKey);
  }
}
