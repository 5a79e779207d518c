package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.other.IConditionAction;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.metadata.remote.Action;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * An action of a condition action set. Its type and code come from the condition action set data
 * file by its unique identifier. It is kept in the repository as an Action.
 */
public class BaseConditionActionInstance extends AbstractPersistableObject implements IConditionAction
{
  /** The type of the actions that abort the job. */
  public static final String ABORT_ALL = "DIS_ABORTALL";

  /**
   * Each constructor sets both fields once, and nothing changes them afterwards.
   */
  private String m_sUniqueIdentifier;
  private String m_sActionType;

  /**
   * Makes the action with the unique identifier, named as the data file names it. The action needs
   * nothing of its set, which may be null.
   */
  public BaseConditionActionInstance(String sID, IModel model, String sUniqueIdentifier, IConditionActionSet owningSet)
  {
    super(sID, model);
    m_sUniqueIdentifier = sUniqueIdentifier;
    // For an identifier ID, the keys looked up in the data file are "ID.type", "ID.name" and later
    // "ID.code".
    m_sActionType = BaseConditionActionSetTemplate.getDefinition(sUniqueIdentifier + ".type");
    setInitialName(BaseConditionActionSetTemplate.getDefinition(sUniqueIdentifier + ".name"));
  }

  /**
   * Makes an action with the unique identifier and type of the template action. The action needs
   * nothing of the container it is made in.
   */
  public BaseConditionActionInstance(String sID, IModel model, IConditionAction templateAction, String sContainerID)
  {
    super(sID, model);
    m_sUniqueIdentifier = templateAction.getUniqueIdentifier();
    // Only the identifier and type are copied from the template; its name is not.
    m_sActionType = templateAction.getActionType();
  }

  public String getOMRType()
  {
    return "Action";
  }

  public String getUniqueIdentifier()
  {
    return m_sUniqueIdentifier;
  }

  public String getActionType()
  {
    return m_sActionType;
  }

  /**
   * Puts this action into the action list of the set, once.
   */
  public void setConditionActionSet(IConditionActionSet set)
  {
    // A null set is ignored, and the contains check keeps the action from being added twice when
    // the set is assigned again.
    if (set != null && !set.getActionList().contains(this)) set.getActionList().add(this);
  }

  public String getActionMacroCall(boolean useNLSDate, ICodeSegment codeSegment)
  {
    return getActionMacroCall(useNLSDate, codeSegment, null, null);
  }

  /**
   * Returns the code of the action: an abort of the job with &job_rc for the type DIS_ABORTALL,
   * else the code the data file gives, with dates in the NLS format when asked. The actions of
   * this library do not depend on the table or library.
   */
  public String getActionMacroCall(boolean useNLSDate, ICodeSegment codeSegment, IPhysicalTable table, ILibrary library)
  {
    // An abort action takes no code from the data file and passes &job_rc as the return code.
    if (ABORT_ALL.equals(m_sActionType)) return codeSegment.getAbortJobCode("&job_rc");
    // Every type except abort needs a ".code" entry; if the lookup gives null, the replace below
    // throws NullPointerException.
    String sCode = BaseConditionActionSetTemplate.getDefinition(m_sUniqueIdentifier + ".code");
    // Every {0} becomes a date format, for example "put {0};" becomes "put nldatm.;" when
    // useNLSDate is true; a newline always ends the code.
    return sCode.replace("{0}", (useNLSDate ? "nldatm." : "datetime20.")) + "\n";
  }

  /**
   * Writes the action with its unique identifier.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // The base fields are written first, and then the identifier is set on the same Action.
    super.saveToOMR(omr);
    ((Action) omr.acquireOMRObject(this)).setUniqueIdentifier(m_sUniqueIdentifier);
  }
}
