/*
 * Stand-in for the prompt framework: a prompt definition (name and default value).
 */
package com.ralnoro.prompts.definitions;

public interface PromptDefinitionInterface
{
  String getPromptName();

  Object getDefaultValue();
}
