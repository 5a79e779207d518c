package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.other.ICondition;
import com.ralnoro.etl.models.other.IConditionAction;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.metadata.remote.ConditionActionSet;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A condition action set attached to a job or a step: a condition and the actions taken when it
 * holds. It is kept in the repository as a ConditionActionSet with its Condition (association
 * "AssociatedCondition") and its Actions (association "Actions").
 */
public class BaseConditionActionSetInstance extends AbstractPersistableObject implements IConditionActionSet
{
  private String m_sUniqueIdentifier;
  private ICondition m_condition;
  /**
   * The actions in order, as IConditionAction objects. getActionList hands out this same list, so
   * actions added through it are written by saveToOMR.
   */
  private List m_lActions = new ArrayList();

  /**
   * Makes the set with the unique identifier, for example "DIS_SETSUCCESS", named as the data
   * file names it.
   */
  public BaseConditionActionSetInstance(String sID, IModel model, String sSetUniqueIdentifier)
  {
    super(sID, model);
    m_sUniqueIdentifier = sSetUniqueIdentifier;
    // The name comes from the key "<id>.name" of the data file. A missing key passes "" as the
    // name.
    setInitialName(BaseConditionActionSetTemplate.getDefinition(sSetUniqueIdentifier + ".name"));
  }

  public String getOMRType()
  {
    return "ConditionActionSet";
  }

  public String getUniqueIdentifier()
  {
    return m_sUniqueIdentifier;
  }

  public ICondition getCondition()
  {
    return m_condition;
  }

  void setCondition(ICondition condition)
  {
    m_condition = condition;
  }

  public IConditionAction[] getActions()
  {
    // The array is new on each call, so changing it leaves the set's actions as they are.
    return (IConditionAction[]) m_lActions.toArray(new IConditionAction[m_lActions.size()]);
  }

  /**
   * Returns the live list of the actions (IConditionAction) of the set.
   */
  public List getActionList()
  {
    return m_lActions;
  }

  /**
   * Gives the set, when it has no condition yet, a condition made through the object factory from
   * the condition of the template set. A null template changes nothing.
   */
  public void setOwningConditionActionSet(IConditionActionSet templateSet)
  {
    // A condition the set already has is kept. Nothing is made when the template is null or has no
    // condition.
    if (m_condition == null && templateSet != null && templateSet.getCondition() != null)
    {
      getModel().getObjectFactory().createNewConditionInstance(getID(), this, templateSet.getCondition());
    }
  }

  public boolean isChanged()
  {
    // The set counts as changed when it, its condition or any action changed, because saveToOMR
    // writes them all together.
    if (super.isChanged() || (m_condition != null && ((IOMRPersistable) m_condition).isChanged())) return true;
    for (int i = 0; i < m_lActions.size(); i++)
    {
      if (((IOMRPersistable) m_lActions.get(i)).isChanged()) return true;
    }
    return false;
  }

  public void updateIDs(Map mapIDs)
  {
    super.updateIDs(mapIDs);
    // New IDs are passed down so the condition and actions match the set's mapping.
    if (m_condition != null) ((IOMRPersistable) m_condition).updateIDs(mapIDs);
    for (int i = 0; i < m_lActions.size(); i++)
    {
      ((IOMRPersistable) m_lActions.get(i)).updateIDs(mapIDs);
    }
  }

  /**
   * Writes the set, its condition and its actions; the condition and actions it no longer has are
   * deleted.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.saveToOMR(omr);
    ConditionActionSet mdo = (ConditionActionSet) omr.acquireOMRObject(this);
    mdo.setUniqueIdentifier(m_sUniqueIdentifier);
    // The condition goes through the same list save as the actions, so a dropped condition is
    // deleted and an empty list empties the association.
    List lConditions = new ArrayList();
    if (m_condition != null) lConditions.add(m_condition);
    saveObjects(omr, lConditions, mdo.getAssociation("AssociatedCondition"));
    saveObjects(omr, m_lActions, mdo.getAssociation("Actions"));
  }

  private void saveObjects(OMRAdapter omr, List lObjects, List lAssociation) throws MdException, RemoteException
  {
    // The old members are copied before the association is cleared, so the ones not written again
    // can be found after the loop.
    List lOld = new ArrayList(lAssociation);
    lAssociation.clear();
    for (int i = 0; i < lObjects.size(); i++)
    {
      IPersistableObject obj = (IPersistableObject) lObjects.get(i);
      obj.saveToOMR(omr);
      // The contains test below compares these acquired objects with the old members; an old
      // member found among them is kept.
      lAssociation.add(omr.acquireOMRObject(obj));
    }
    for (int i = 0; i < lOld.size(); i++)
    {
      // Deletion runs only after every current object is written and re-added.
      if (!lAssociation.contains(lOld.get(i))) ((Root) lOld.get(i)).delete();
    }
  }

  /**
   * Reads the set; its condition and actions are acquired through the adapter.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    ConditionActionSet mdo = (ConditionActionSet) omr.acquireOMRObject(this);
    List lConditions = mdo.getAssociation("AssociatedCondition");
    // Only the first associated condition is read. An empty association leaves the set without
    // one.
    m_condition = (lConditions.isEmpty() ? null : (ICondition) omr.acquireObject((Root) lConditions.get(0)));
    // Cleared first, so loading again does not add the actions twice.
    m_lActions.clear();
    List lActions = mdo.getAssociation("Actions");
    for (int i = 0; i < lActions.size(); i++)
    {
      m_lActions.add((IConditionAction) omr.acquireObject((Root) lActions.get(i)));
    }
  }

  /**
   * Deletes the condition, the actions and the set.
   */
  public void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // The condition and actions are deleted before the set itself.
    if (m_condition != null) ((IOMRPersistable) m_condition).deleteFromOMR(omr);
    for (int i = 0; i < m_lActions.size(); i++)
    {
      ((IOMRPersistable) m_lActions.get(i)).deleteFromOMR(omr);
    }
    super.deleteFromOMR(omr);
  }
}
