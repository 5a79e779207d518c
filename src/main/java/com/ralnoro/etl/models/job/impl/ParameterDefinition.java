package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;

/**
 * A parameter of a job or a step: its name and, when set, its default value.
 */
public class ParameterDefinition implements IPromptDefinitionValue
{
  private String m_sName;
  private String m_sDefaultValue;

  /**
   * @param sName the name of the parameter, which is also its macro variable name.
   * @param sDefaultValue the default value, or null when the parameter has none.
   */
  public ParameterDefinition(String sName, String sDefaultValue)
  {
    m_sName = sName;
    m_sDefaultValue = sDefaultValue;
  }

  public String getName()
  {
    return m_sName;
  }

  public boolean isDefaultValueSet()
  {
    // Only null means no default; an empty string counts as a set default.
    return m_sDefaultValue != null;
  }

  public Object getDefaultValue()
  {
    return m_sDefaultValue;
  }
}
