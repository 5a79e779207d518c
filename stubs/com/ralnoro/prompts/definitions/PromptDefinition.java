/*
 * Stand-in for the prompt framework: a named prompt with a default value.
 */
package com.ralnoro.prompts.definitions;

public class PromptDefinition implements PromptDefinitionInterface
{
  private final String m_sName;
  private final Object m_defaultValue;

  public PromptDefinition(String sName, Object defaultValue)
  {
    m_sName = sName;
    m_defaultValue = defaultValue;
  }

  public String getPromptName()
  {
    return m_sName;
  }

  public Object getDefaultValue()
  {
    return m_defaultValue;
  }
}
