package com.ralnoro.etl.models.prompts;

/**
 * The definition of a parameter: its name and default value.
 */
public interface IPromptDefinitionValue
{
  /**
   * Returns the name of the parameter, which is also its macro variable name.
   */
  String getName();

  /**
   * Returns true when the parameter has a default value.
   */
  boolean isDefaultValueSet();

  /**
   * Returns the default value of the parameter, or null.
   */
  Object getDefaultValue();
}
