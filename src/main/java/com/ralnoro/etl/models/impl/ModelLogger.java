/*
 * Wraps one shared java.util.logging logger for the model package, logging debug messages at level
 * FINE and errors at level SEVERE.
 */
package com.ralnoro.etl.models.impl;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The logger of the model.
 */
public class ModelLogger
{
  /**
   * Made once when the class loads; the constructor is private, so this is the only instance.
   */
  private static final ModelLogger s_defaultLogger = new ModelLogger(Logger.getLogger("com.ralnoro.etl.models"));

  private Logger m_logger;

  private ModelLogger(Logger logger)
  {
    m_logger = logger;
  }

  /**
   * Returns the logger of the model.
   */
  public static ModelLogger getDefaultLogger()
  {
    return s_defaultLogger;
  }

  public void debug(String sMessage, Throwable t)
  {
    m_logger.log(Level.FINE, sMessage, t);
  }

  public void error(String sMessage, Throwable t)
  {
    m_logger.log(Level.SEVERE, sMessage, t);
  }
}
