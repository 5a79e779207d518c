package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.job.impl.CodegenException;

/**
 * A source of code, for example a file or a text kept in the repository.
 */
public interface ICodeSource extends IObject
{
  /**
   * Returns the description of the source; empty when it has none.
   */
  String getDescription();

  /**
   * Returns the code.
   */
  String getCode() throws CodegenException, ServerException;
}
