/*
 * Stand-in for the prompt framework: the value of a prompt changed.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

public class PromptValueChangeEvent implements PromptValueChangeEventInterface
{
  private final PromptDefinitionInterface m_definition;

  public PromptValueChangeEvent(PromptDefinitionInterface definition)
  {
    m_definition = definition;
  }

  public PromptDefinitionInterface getPromptDefinition()
  {
    return m_definition;
  }
}
