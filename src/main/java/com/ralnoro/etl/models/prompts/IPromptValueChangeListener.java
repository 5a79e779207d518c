package com.ralnoro.etl.models.prompts;

import com.ralnoro.prompts.PromptValueChangeEventInterface;

/**
 * Listens to the changes of the values of prompts.
 */
public interface IPromptValueChangeListener
{
  /**
   * Called after the value of a prompt changed.
   */
  void promptValueChanged(PromptValueChangeEventInterface event);
}
