package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.impl.CodegenException;

/**
 * A connection through which code is submitted to a remote session.
 */
public interface ISASClientConnection extends IObject
{
  /**
   * Returns the host name of the remote session.
   */
  String getHostName();

  /**
   * Returns the host address of the remote session.
   */
  String getHostAddress();

  /**
   * Generates the start of a remote submit block with the options.
   */
  void genStartSubmit(String options, ICodeSegment codeSegment, boolean bWait, boolean bRunStatistics, boolean bRunTableStatistics) throws CodegenException, BadServerDefinitionException;

  /**
   * Generates the end of a remote submit block.
   */
  void genEndSubmit(ICodeSegment codeSegment) throws CodegenException, BadServerDefinitionException;
}
