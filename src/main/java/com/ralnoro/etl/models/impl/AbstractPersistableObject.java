package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.INotifyListener;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.NotifyEvent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Root;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * The base of the objects kept in the metadata repository: ID, name, description, model, changed
 * flag, undo and event helpers, and the helpers that save and load properties.
 */
public abstract class AbstractPersistableObject implements IPersistableObject
{
  public static final String NAME_CHANGED = "IObject:NameChanged";
  public static final String DESCRIPTION_CHANGED = "IObject:DescriptionChanged";

  /** The where argument of the property helpers for a property held by the object itself. */
  protected static final int PROPERTY_ON_OBJECT = 1;
  /** The where argument of the property helpers for a property in a property set of the object. */
  protected static final int PROPERTY_IN_SET = 2;

  private String m_sID;
  private IModel m_model;
  private String m_sName;
  private String m_sDescription = "";
  /**
   * New objects start changed and new; a save or a load clears both.
   */
  private boolean m_bChanged = true;
  private boolean m_bNew = true;
  /**
   * Listeners are held until removed or until dispose.
   */
  private List m_lNotifyListeners = new ArrayList();
  /**
   * Objects to delete from the repository on the next save, each at most once.
   */
  private List m_lDeletedObjects = new ArrayList();

  private class SetNameUndoable extends AbstractUndoableEdit
  {
    private String m_sOldName;
    private String m_sNewName;

    public SetNameUndoable(String sOldName, String sNewName)
    {
      m_sOldName = sOldName;
      m_sNewName = sNewName;
    }

    public void undo()
    {
      super.undo();
      setName(m_sOldName);
    }

    public void redo()
    {
      super.redo();
      setName(m_sNewName);
    }
  }

  private class SetDescriptionUndoable extends AbstractUndoableEdit
  {
    private String m_sOldDescription;
    private String m_sNewDescription;

    public SetDescriptionUndoable(String sOldDescription, String sNewDescription)
    {
      m_sOldDescription = sOldDescription;
      m_sNewDescription = sNewDescription;
    }

    public void undo()
    {
      super.undo();
      setDescription(m_sOldDescription);
    }

    public void redo()
    {
      super.redo();
      setDescription(m_sNewDescription);
    }
  }

  /**
   * @param sID the ID of the object.
   * @param model the model the object belongs to.
   */
  public AbstractPersistableObject(String sID, IModel model)
  {
    m_sID = sID;
    m_model = model;
    // The constructor calls the getDefaultName override before any subclass field is set.
    m_sName = getDefaultName();
  }

  /**
   * Returns the name a new object gets.
   */
  protected String getDefaultName()
  {
    return "";
  }

  public String getID()
  {
    return m_sID;
  }

  public IModel getModel()
  {
    return m_model;
  }

  public String getName()
  {
    return m_sName;
  }

  /**
   * Gives a new object its first name; that is not an edit, so no undo edit is recorded and no
   * event fired.
   */
  protected void setInitialName(String sName)
  {
    m_sName = sName;
  }

  /**
   * Sets the name; the change is undoable and fires "IObject:NameChanged".
   */
  public void setName(String sName)
  {
    if (ObjectComparator.isEqual(m_sName, sName)) return;
    // Recorded before the field is assigned so the edit keeps the old name.
    if (isUndoSupported()) undoableEditHappened(new SetNameUndoable(m_sName, sName));
    m_sName = sName;
    fireModelChangedEvent(NAME_CHANGED, sName);
  }

  public String getDescription()
  {
    return m_sDescription;
  }

  /**
   * Sets the description; the change is undoable and fires "IObject:DescriptionChanged".
   */
  public void setDescription(String sDescription)
  {
    if (ObjectComparator.isEqual(m_sDescription, sDescription)) return;
    if (isUndoSupported()) undoableEditHappened(new SetDescriptionUndoable(m_sDescription, sDescription));
    m_sDescription = sDescription;
    fireModelChangedEvent(DESCRIPTION_CHANGED, sDescription);
  }

  public boolean isChanged()
  {
    return m_bChanged;
  }

  public void setChanged(boolean bChanged)
  {
    m_bChanged = bChanged;
  }

  /**
   * Returns true until the object is saved to or loaded from the metadata repository.
   */
  public boolean isNew()
  {
    return m_bNew;
  }

  /**
   * Returns a new ID in this object's repository, for an object this one holds.
   */
  protected String createIDForNewObject()
  {
    return m_model.createIDForNewObject(m_sID);
  }

  /**
   * Returns the new ID the map gives for the ID, or the ID itself when the map has none.
   */
  protected String updateSubordinateID(String sID, Map mapIDs)
  {
    // A null ID passes through without consulting the map; for a non-null ID the map must not be
    // null.
    return (sID != null && mapIDs.containsKey(sID) ? (String) mapIDs.get(sID) : sID);
  }

  public void updateIDs(Map mapIDs)
  {
    m_sID = updateSubordinateID(m_sID, mapIDs);
  }

  /**
   * Returns true when the model records changes for undo.
   */
  public boolean isUndoSupported()
  {
    return m_model.isUndoSupported();
  }

  /**
   * Records an edit of this object in the model's undo history.
   */
  protected void undoableEditHappened(UndoableEdit edit)
  {
    m_model.undoableEditHappened(edit);
  }

  /**
   * Starts grouping the following edits into one undoable edit; calls nest.
   */
  public void startCompoundUndoable()
  {
    m_model.startCompoundUndoable();
  }

  /**
   * Ends the group that the matching startCompoundUndoable started.
   */
  public void endCompoundUndoable()
  {
    m_model.endCompoundUndoable();
  }

  /**
   * Marks the object changed and tells the model's listeners and this object's notify listeners
   * of the change.
   */
  protected void fireModelChangedEvent(String sType, Object data)
  {
    // Set before anyone is told, so listeners see isChanged() true; BaseWorkTable relies on this
    // order to restore the flag afterwards.
    m_bChanged = true;
    ModelEvent ev = new ModelEvent(this, sType, data);
    m_model.fireModelChangedEvent(ev);
    // Model listeners hear the change first, then this object's own notify listeners.
    fireNotifyEvent(new NotifyEvent(ev));
  }

  /**
   * Gives the event to this object's notify listeners, for example an event of an object this one
   * holds.
   */
  protected void fireNotifyEvent(NotifyEvent ev)
  {
    // Listeners are copied first so one may add or remove listeners while being notified without
    // disturbing the loop.
    INotifyListener[] listeners = (INotifyListener[]) m_lNotifyListeners.toArray(new INotifyListener[m_lNotifyListeners.size()]);
    for (int i = 0; i < listeners.length; i++)
    {
      listeners[i].notify(ev);
    }
  }

  /**
   * Adds a listener that is told of every change of this object.
   */
  public void addNotifyListener(INotifyListener listener)
  {
    // A listener added twice is kept once, so it hears each event once.
    if (!m_lNotifyListeners.contains(listener)) m_lNotifyListeners.add(listener);
  }

  public void removeNotifyListener(INotifyListener listener)
  {
    m_lNotifyListeners.remove(listener);
  }

  /**
   * Schedules an object this one held for deletion from the repository on the next save.
   */
  protected void addToDeletedObjects(IOMRPersistable obj)
  {
    if (!m_lDeletedObjects.contains(obj)) m_lDeletedObjects.add(obj);
  }

  /**
   * Takes an object off the deletion schedule, for example when its removal is undone.
   */
  protected void removeFromDeletedObjects(IOMRPersistable obj)
  {
    m_lDeletedObjects.remove(obj);
  }

  /**
   * Writes the name and description, deletes the objects scheduled for deletion and clears the
   * changed flag.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    Root mdo = omr.acquireOMRObject(this);
    mdo.setName(m_sName);
    mdo.setAttribute("Desc", m_sDescription);
    // If a deletion throws, the list is not cleared and the object stays new and changed, so the
    // next save tries every scheduled deletion again.
    for (int i = 0; i < m_lDeletedObjects.size(); i++)
    {
      ((IOMRPersistable) m_lDeletedObjects.get(i)).deleteFromOMR(omr);
    }
    m_lDeletedObjects.clear();
    m_bNew = false;
    setChanged(false);
  }

  /**
   * Reads the name and description and clears the changed flag.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    Root mdo = omr.acquireOMRObject(this);
    // Fields are assigned directly, so a load records no undo edit and fires no event.
    m_sName = mdo.getName();
    String sDescription = mdo.getAttribute("Desc");
    // A missing description is read as "", matching the initial value.
    m_sDescription = (sDescription == null ? "" : sDescription);
    m_bNew = false;
    setChanged(false);
  }

  public void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    omr.deleteOMRObject(m_sID, getOMRType());
  }

  /**
   * Returns the associations a load of this object reads: a new map that holds this object's
   * metadata type with a new, empty list.
   */
  public Map getOMRLoadTemplateMap()
  {
    // A new map and list are made on each call, so a caller may add to them without changing
    // another object's template; LinkedHashMap keeps the order the types were put in.
    Map map = new LinkedHashMap();
    map.put(getOMRType(), new ArrayList());
    return map;
  }

  /**
   * Drops the notify listeners.
   */
  public void dispose()
  {
    m_lNotifyListeners.clear();
  }

  /**
   * Prints the type, ID and name of the object.
   */
  public void dump(PrintStream ps)
  {
    ps.println(getOMRType() + " " + m_sID + " " + m_sName);
  }

  /**
   * Writes a property of the object (where 1) or of its property set with the given name.
   */
  protected void savePropertyToOMR(OMRAdapter omr, String sSetName, String sPropertyName, String sName, String sDescription,
                                   String sValue, int iSQLType, int iWhere) throws MdException, RemoteException
  {
    savePropertyToOMR(omr, omr.acquireOMRObject(this), sSetName, sPropertyName, sName, sDescription, sValue, iSQLType, iWhere);
  }

  /**
   * Writes a property of the metadata object (where 1) or of its property set with the given name,
   * making the set and the property when they do not exist yet.
   */
  protected void savePropertyToOMR(OMRAdapter omr, Root owner, String sSetName, String sPropertyName, String sName,
                                   String sDescription, String sValue, int iSQLType, int iWhere) throws MdException, RemoteException
  {
    List lProperties;
    // Any where value other than PROPERTY_ON_OBJECT is treated as a property set, not only
    // PROPERTY_IN_SET.
    if (iWhere == PROPERTY_ON_OBJECT)
    {
      lProperties = owner.getProperties();
    }
    else
    {
      PropertySet set = findPropertySet(omr, owner, sSetName, iWhere);
      if (set == null)
      {
        // A new set gets its name and role from sSetName; findPropertySet matches on the name
        // only.
        set = (PropertySet) omr.acquireOMRObject(createIDForNewObject(), "PropertySet");
        set.setName(sSetName);
        set.setSetRole(sSetName);
        owner.getPropertySets(false).add(set);
      }
      lProperties = set.getSetProperties(false);
    }
    // An existing property of that name is updated in place, so saving again adds no duplicate.
    Property property = findProperty(lProperties, sPropertyName);
    if (property == null)
    {
      property = (Property) omr.acquireOMRObject(createIDForNewObject(), "Property");
      property.setPropertyName(sPropertyName);
      lProperties.add(property);
    }
    // Name, description and value are overwritten on every save.
    property.setName(sName);
    property.setAttribute("Desc", sDescription);
    property.setDefaultValue(sValue);
  }

  /**
   * Returns a property of the object (where 1) or of its property set with the given name, or the
   * default when it was never saved.
   */
  protected String loadPropertyFromOMR(OMRAdapter omr, String sSetName, String sPropertyName, String sDefault, int iWhere)
      throws MdException, RemoteException
  {
    return loadPropertyFromOMR(omr, omr.acquireOMRObject(this), sSetName, sPropertyName, sDefault, iWhere);
  }

  /**
   * Returns a property of the metadata object (where 1) or of its property set with the given name,
   * or the default when it was never saved.
   */
  protected String loadPropertyFromOMR(OMRAdapter omr, Root owner, String sSetName, String sPropertyName, String sDefault,
                                       int iWhere) throws MdException, RemoteException
  {
    // Stays null when the set does not exist, and the default is returned.
    List lProperties = null;
    if (iWhere == PROPERTY_ON_OBJECT)
    {
      lProperties = owner.getProperties();
    }
    else
    {
      PropertySet set = findPropertySet(omr, owner, sSetName, iWhere);
      if (set != null) lProperties = set.getSetProperties();
    }
    Property property = (lProperties == null ? null : findProperty(lProperties, sPropertyName));
    // A property that exists but holds a null value also yields the default.
    return (property == null || property.getDefaultValue() == null ? sDefault : property.getDefaultValue());
  }

  /**
   * Returns the property set of the metadata object with the given name, or null.
   */
  protected PropertySet findPropertySet(OMRAdapter omr, Root owner, String sSetName, int iWhere) throws MdException, RemoteException
  {
    List lSets = owner.getPropertySets();
    for (int i = 0; i < lSets.size(); i++)
    {
      PropertySet set = (PropertySet) lSets.get(i);
      // The first set with a matching name wins; sSetName must not be null.
      if (sSetName.equals(set.getName())) return set;
    }
    return null;
  }

  private Property findProperty(List lProperties, String sPropertyName)
  {
    for (int i = 0; i < lProperties.size(); i++)
    {
      Property property = (Property) lProperties.get(i);
      // The first property with a matching name wins; sPropertyName must not be null.
      if (sPropertyName.equals(property.getPropertyName())) return property;
    }
    return null;
  }
}
