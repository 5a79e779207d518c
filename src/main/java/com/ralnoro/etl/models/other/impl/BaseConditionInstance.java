package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.other.ICondition;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.metadata.remote.Condition;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * The condition of a condition action set. Its test comes from the condition action set data file
 * by its unique identifier. It is kept in the repository as a Condition.
 */
public class BaseConditionInstance extends AbstractPersistableObject implements ICondition
{
  private String m_sUniqueIdentifier;

  /**
   * Makes the condition with the unique identifier, named as the data file names it.
   */
  public BaseConditionInstance(String sID, IModel model, String sUniqueID)
  {
    super(sID, model);
    m_sUniqueIdentifier = sUniqueID;
    setInitialName(BaseConditionActionSetTemplate.getDefinition(sUniqueID + ".name"));
  }

  /**
   * Makes a condition with the unique identifier of the template condition.
   */
  public BaseConditionInstance(String sID, IModel model, ICondition templateCondition)
  {
    super(sID, model);
    // Only the unique identifier is taken from the template condition.
    m_sUniqueIdentifier = templateCondition.getUniqueIdentifier();
  }

  public String getOMRType()
  {
    return "Condition";
  }

  public String getUniqueIdentifier()
  {
    return m_sUniqueIdentifier;
  }

  /**
   * Makes this condition the condition of the set.
   */
  public void setConditionActionSet(IConditionActionSet set)
  {
    // A set of any other type is left unchanged.
    if (set instanceof BaseConditionActionSetInstance) ((BaseConditionActionSetInstance) set).setCondition(this);
  }

  /**
   * Returns "%if (test) %then" with the test of the condition on the return-code macro variable.
   */
  public String getConditionMacroCall(String returnCodeMacroVariable)
  {
    // The test is looked up on every call under "<id>.test". A missing key gives "%if () %then".
    String sTest = BaseConditionActionSetTemplate.getDefinition(m_sUniqueIdentifier + ".test");
    // Every "{0}" becomes the variable. For example, the test "{0} ge 4" with "&rc" gives "%if
    // (&rc ge 4) %then".
    return "%if (" + sTest.replace("{0}", returnCodeMacroVariable) + ") %then";
  }

  /**
   * Writes the condition with its unique identifier.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.saveToOMR(omr);
    ((Condition) omr.acquireOMRObject(this)).setUniqueIdentifier(m_sUniqueIdentifier);
  }
}
