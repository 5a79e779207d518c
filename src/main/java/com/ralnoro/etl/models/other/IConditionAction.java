package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.job.ICodeSegment;

/**
 * An action of a condition action set, taken when its condition holds.
 */
public interface IConditionAction extends IObject
{
  /**
   * Returns the unique identifier of the action.
   */
  String getUniqueIdentifier();

  /**
   * Returns the type of the action, for example "DIS_ABORTALL".
   */
  String getActionType();

  /**
   * Returns the description of the action.
   */
  String getDescription();

  /**
   * Sets the name of the action.
   */
  void setName(String name);

  /**
   * Sets the description of the action.
   */
  void setDescription(String description);

  /**
   * Tells the action which condition action set it belongs to.
   */
  void setConditionActionSet(IConditionActionSet set);

  /**
   * Returns the macro code that takes the action.
   */
  String getActionMacroCall(boolean useNLSDate, ICodeSegment codeSegment);

  /**
   * Returns the macro code that takes the action on the table and library, which may be null.
   */
  String getActionMacroCall(boolean useNLSDate, ICodeSegment codeSegment, IPhysicalTable table, ILibrary library);
}
