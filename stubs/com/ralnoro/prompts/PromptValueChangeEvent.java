/*
 * Stand-in for the prompt framework: a prompt's value changed to a new value.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

public class PromptValueChangeEvent implements PromptValueChangeEventInterface
{
  private final PromptDefinitionInterface m_definition;
  private final Object m_newValue;

  public PromptValueChangeEvent(PromptDefinitionInterface definition, Object newValue)
  {
    m_definition = definition;
    m_newValue = newValue;
  }

  public PromptDefinitionInterface getPromptDefinition()
  {
    return m_definition;
  }

  public Object getNewValue()
  {
    return m_newValue;
  }
}
