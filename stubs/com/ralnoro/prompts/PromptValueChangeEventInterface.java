/*
 * Stand-in for the prompt framework: the event of a prompt's value change.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

public interface PromptValueChangeEventInterface
{
  PromptDefinitionInterface getPromptDefinition();
}
