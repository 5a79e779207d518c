/*
 * Stand-in for the prompt framework: a group of prompt definitions.
 */
package com.ralnoro.prompts.groups;

import java.util.List;

public interface PromptGroupInterface
{
  /** Returns the prompt definitions of the group, in order. */
  List getPromptDefinitions();
}
