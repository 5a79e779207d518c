package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IObject;

/**
 * A condition of a condition action set, checked after a step.
 */
public interface ICondition extends IObject
{
  /**
   * Returns the unique identifier of the condition, for example "DIS_CJOBSTATUS".
   */
  String getUniqueIdentifier();

  /**
   * Returns the description of the condition.
   */
  String getDescription();

  /**
   * Returns the macro code that tests the condition on the return code macro variable.
   */
  String getConditionMacroCall(String returnCodeMacroVariable);
}
