package com.ralnoro.etl.models.job;

/**
 * An object that generates code and may use user-written code instead.
 */
public interface ICodeGenerator
{
  /**
   * Returns true when the user-written code is used instead of the generated code.
   */
  boolean isUsingUserWrittenCode();

  /**
   * Returns the container of the user-written code.
   */
  IUserWrittenCodeContainer getUserWrittenCode();
}
