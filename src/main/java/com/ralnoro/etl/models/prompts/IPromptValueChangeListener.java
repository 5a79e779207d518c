package com.ralnoro.etl.models.prompts;

/**
 * Listens to the changes of the values of prompts.
 */
public interface IPromptValueChangeListener
{
}
