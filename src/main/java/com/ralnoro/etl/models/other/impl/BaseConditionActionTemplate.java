package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.other.IConditionActionSet;

/**
 * An action that a template condition action set offers; the actions of the sets attached to an
 * object are made from it.
 */
public class BaseConditionActionTemplate extends BaseConditionActionInstance
{
  /**
   * Makes the action with the unique identifier in the template set.
   */
  public BaseConditionActionTemplate(String sID, IModel model, String sUniqueIdentifier, IConditionActionSet owningSet)
  {
    // Adds no state or behaviour of its own. It differs from BaseConditionActionInstance only by
    // its type.
    super(sID, model, sUniqueIdentifier, owningSet);
  }
}
