package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IObject;

import java.util.List;

/**
 * A condition and the actions taken when it holds.
 */
public interface IConditionActionSet extends IObject
{
  /**
   * Returns the unique identifier of the set, for example "DIS_SETSUCCESS".
   */
  String getUniqueIdentifier();

  /**
   * Returns the condition of the set.
   */
  ICondition getCondition();

  /**
   * Returns the actions of the set.
   */
  IConditionAction[] getActions();

  /**
   * Returns the actions of the set as a list.
   */
  List getActionList();

  /**
   * Gives the set, when it has no condition yet, a copy of the condition of the template set it
   * was made from.
   */
  void setOwningConditionActionSet(IConditionActionSet templateSet);
}
