package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeFragment;
import com.ralnoro.etl.models.job.ICodeSource;
import com.ralnoro.etl.models.job.IUserWrittenCodeContainer;
import com.ralnoro.metadata.remote.AbstractTransformation;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Holds the user-written code of an object (its owner) and the flag that says whether the code is
 * used. In the repository the code is a TextStore with text role "SAS code" in the "SourceCode"
 * association of a container object: the owner's own object when the owner sets the
 * container ID to its own (a job), otherwise an object of its own made on the first save (an
 * external table's ClassifierMap).
 */
public class UserWrittenCodeContainer implements IUserWrittenCodeContainer
{
  /** Active flag location: the owner keeps and saves the flag; the container does not save it. */
  public static final int ACTIVE_FLAG_BY_OWNER = 0;

  /**
   * Active flag location: the container object's property "UseUserWrittenCode", for a container
   * whose IsActive attribute means something else (a job's says whether code is generated).
   */
  public static final int ACTIVE_FLAG_PROPERTY = 2;

  private static final String ACTIVE_PROPERTY = "UseUserWrittenCode";

  private static final String SOURCE_CODE_ASSOCIATION = "SourceCode";

  private IPersistableObject m_owner;
  private String m_sName;
  private String m_sContainerOMRType;
  private String m_sContainerRole;
  private String m_sContainerId;
  /**
   * With this default the container neither saves nor loads the flag; m_bActive only follows
   * setIsActive.
   */
  private int m_iActiveFlagLocation = ACTIVE_FLAG_BY_OWNER;
  private boolean m_bActive = false;
  private ICodeSource m_source;
  /**
   * Starts true, so a new container is written on its first save even if nothing was edited.
   */
  private boolean m_bChanged = true;

  private class SetIsActiveUndoable extends AbstractUndoableEdit
  {
    private boolean m_bOldActive;
    private boolean m_bNewActive;

    public SetIsActiveUndoable(boolean bOldActive, boolean bNewActive)
    {
      m_bOldActive = bOldActive;
      m_bNewActive = bNewActive;
    }

    public void undo()
    {
      super.undo();
      setIsActive(m_bOldActive);
    }

    public void redo()
    {
      super.redo();
      setIsActive(m_bNewActive);
    }
  }

  private class SetSourceUndoable extends AbstractUndoableEdit
  {
    private ICodeSource m_oldSource;
    private ICodeSource m_newSource;

    public SetSourceUndoable(ICodeSource oldSource, ICodeSource newSource)
    {
      m_oldSource = oldSource;
      m_newSource = newSource;
    }

    public void undo()
    {
      super.undo();
      setUserWrittenSourceCode(m_oldSource);
    }

    public void redo()
    {
      super.redo();
      setUserWrittenSourceCode(m_newSource);
    }
  }

  /**
   * @param owner the object whose user-written code this container holds.
   */
  public UserWrittenCodeContainer(IPersistableObject owner)
  {
    m_owner = owner;
  }

  /**
   * Returns the ID of the container object; null before it is set or first saved.
   */
  public String getID()
  {
    return m_sContainerId;
  }

  public String getName()
  {
    return m_sName;
  }

  /**
   * Returns the owner's model.
   */
  public IModel getModel()
  {
    return m_owner.getModel();
  }

  public void setName(String sName)
  {
    m_sName = sName;
  }

  public void setContainerOMRType(String sOMRType)
  {
    m_sContainerOMRType = sOMRType;
  }

  public void setContainerRole(String sRole)
  {
    m_sContainerRole = sRole;
  }

  public void setContainerId(String sID)
  {
    m_sContainerId = sID;
  }

  /**
   * Sets where the active flag is kept: ACTIVE_FLAG_BY_OWNER or ACTIVE_FLAG_PROPERTY.
   */
  public void setActiveFlagLocation(int iLocation)
  {
    m_iActiveFlagLocation = iLocation;
  }

  public boolean isActive()
  {
    return m_bActive;
  }

  /**
   * Sets whether the user-written code is used; undoable, fires
   * "IUserWrittenCodeContainer:ActiveChanged".
   */
  public void setIsActive(boolean bActive)
  {
    // When the value is unchanged, no undo edit is recorded and no event is fired.
    if (m_bActive == bActive) return;
    // The edit is recorded with the old value before the field changes.
    if (getModel().isUndoSupported()) getModel().undoableEditHappened(new SetIsActiveUndoable(m_bActive, bActive));
    m_bActive = bActive;
    fireModelChangedEvent("IUserWrittenCodeContainer:ActiveChanged", Boolean.valueOf(bActive));
  }

  public ICodeSource getUserWrittenSourceCode()
  {
    return m_source;
  }

  /**
   * Sets the source of the user-written code; undoable, fires
   * "IUserWrittenCodeContainer:SourceCodeChanged".
   */
  public void setUserWrittenSourceCode(ICodeSource source)
  {
    // The check compares references, so a different but equal source still counts as a change.
    if (m_source == source) return;
    if (getModel().isUndoSupported()) getModel().undoableEditHappened(new SetSourceUndoable(m_source, source));
    m_source = source;
    fireModelChangedEvent("IUserWrittenCodeContainer:SourceCodeChanged", source);
  }

  /**
   * Returns the code of the source; empty when there is no source.
   */
  public String getCode() throws CodegenException, ServerException
  {
    return (m_source == null ? "" : m_source.getCode());
  }

  /**
   * Returns true when the container or its code changed since it was last saved or loaded.
   */
  public boolean isChanged()
  {
    // A persistable source's own edits count too, so changed fragment text is saved even when
    // m_bChanged is false.
    return m_bChanged || (m_source instanceof IOMRPersistable && ((IOMRPersistable) m_source).isChanged());
  }

  public void setChanged(boolean bChanged)
  {
    m_bChanged = bChanged;
  }

  /**
   * Returns the container object; null before its ID is set or it is first saved.
   */
  public Root getOMRContainer(OMRAdapter omr) throws MdException, RemoteException
  {
    return (m_sContainerId == null ? null : omr.acquireOMRObject(m_sContainerId, m_sContainerOMRType));
  }

  /**
   * Writes the container object (made on the first save when it has no ID), its name and role when
   * set, the code and the active flag. A source that is not a code fragment (a file) is first
   * copied into a new code fragment, which then becomes the source. Code texts of the container
   * other than the current one are deleted. Does nothing when not changed.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    if (!isChanged()) return;
    // The ID is kept after this, so later saves reuse the same container object.
    if (m_sContainerId == null) m_sContainerId = getModel().createIDForNewObject(m_owner.getID());
    AbstractTransformation mdo = (AbstractTransformation) getOMRContainer(omr);
    if (m_sName != null) mdo.setName(m_sName);
    if (m_sContainerRole != null) mdo.setTransformRole(m_sContainerRole);

    // A file source is copied into a new fragment, which replaces it. After this save, getCode
    // reads the copy and no longer the file.
    if (m_source != null && !(m_source instanceof ICodeFragment))
    {
      ICodeFragment fragment = getModel().getObjectFactory().createNewCodeFragment(m_sContainerId);
      // saveToOMR declares only MdException and RemoteException, so code errors are wrapped. If
      // reading the code fails, m_source stays unchanged.
      try
      {
        fragment.setText(m_source.getCode());
      }
      catch (CodegenException ex)
      {
        throw new MdException(ex);
      }
      catch (ServerException ex)
      {
        throw new MdException(ex);
      }
      m_source = fragment;
    }
    List lSources = mdo.getAssociation(SOURCE_CODE_ASSOCIATION);
    // The loop runs backwards so that removing by index does not skip the next entry.
    for (int i = lSources.size() - 1; i >= 0; i--)
    {
      Root source = (Root) lSources.get(i);
      // Only "SAS code" TextStores are touched, and the current fragment (its ID matches the FQID)
      // is kept.
      if (isCodeText(source) && (m_source == null || !source.getFQID().equals(m_source.getID())))
      {
        lSources.remove(i);
        omr.deleteOMRObject(source.getFQID(), source.getCMetadataType());
      }
    }
    if (m_source != null)
    {
      // This cast holds because any other kind of source was turned into a fragment above.
      ICodeFragment fragment = (ICodeFragment) m_source;
      fragment.saveToOMR(omr);
      Root text = omr.acquireOMRObject(fragment);
      // The contains check prevents linking the same text twice when it is already in the
      // association.
      if (!lSources.contains(text)) lSources.add(text);
    }

    if (m_iActiveFlagLocation == ACTIVE_FLAG_PROPERTY)
    {
      Property property = findActiveProperty(mdo);
      if (property == null)
      {
        // The new property's ID is derived from the container's ID.
        property = (Property) omr.acquireOMRObject(getModel().createIDForNewObject(m_sContainerId), "Property");
        property.setPropertyName(ACTIVE_PROPERTY);
        property.setName(ACTIVE_PROPERTY);
        mdo.getProperties().add(property);
      }
      // Stored as "true" or "false". loadFromOMR reads it with Boolean.parseBoolean, which treats
      // any other text as false.
      property.setDefaultValue(String.valueOf(m_bActive));
    }
    // Cleared only after everything is written. If an exception stops the save, the container
    // stays changed and the next save writes it again.
    m_bChanged = false;
  }

  /**
   * Reads the code (the first "SAS code" TextStore in the container's "SourceCode" association)
   * and the active flag. Does nothing but clear the changed flag when the container has no ID.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // Cleared first, so a container without an ID also counts as unchanged after load.
    m_bChanged = false;
    if (m_sContainerId == null) return;
    AbstractTransformation mdo = (AbstractTransformation) getOMRContainer(omr);
    // If no code text is found, the source stays null.
    m_source = null;
    List lSources = mdo.getAssociation(SOURCE_CODE_ASSOCIATION);
    // The loop stops at the first code text; any others are ignored here and deleted by the next
    // save.
    for (int i = 0; i < lSources.size() && m_source == null; i++)
    {
      Root source = (Root) lSources.get(i);
      if (isCodeText(source)) m_source = (ICodeSource) omr.acquireObject(source);
    }
    if (m_iActiveFlagLocation == ACTIVE_FLAG_PROPERTY)
    {
      Property property = findActiveProperty(mdo);
      // A missing property reads as inactive. With ACTIVE_FLAG_BY_OWNER, m_bActive is left
      // untouched.
      m_bActive = (property != null && Boolean.parseBoolean(property.getDefaultValue()));
    }
  }

  /**
   * Deletes the code texts and the active flag property, then the container object unless it is
   * the owner's own object.
   */
  public void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    if (m_sContainerId == null) return;
    AbstractTransformation mdo = (AbstractTransformation) getOMRContainer(omr);
    List lSources = mdo.getAssociation(SOURCE_CODE_ASSOCIATION);
    for (int i = lSources.size() - 1; i >= 0; i--)
    {
      Root source = (Root) lSources.get(i);
      // Only code texts are deleted; other members of the association stay.
      if (isCodeText(source)) omr.deleteOMRObject(source.getFQID(), source.getCMetadataType());
    }
    Property property = findActiveProperty(mdo);
    // The property is deleted whatever the flag location, so one left from an earlier
    // ACTIVE_FLAG_PROPERTY save is removed too.
    if (property != null) omr.deleteOMRObject(property.getFQID(), property.getCMetadataType());
    // A container that is the owner's own object (same ID) is not deleted here.
    if (!m_sContainerId.equals(m_owner.getID())) omr.deleteOMRObject(m_sContainerId, m_sContainerOMRType);
  }

  public void updateIds(Map mapIDs)
  {
    // IDs missing from the map stay as they are.
    if (m_sContainerId != null && mapIDs.containsKey(m_sContainerId)) m_sContainerId = (String) mapIDs.get(m_sContainerId);
    if (m_source instanceof IOMRPersistable) ((IOMRPersistable) m_source).updateIDs(mapIDs);
  }

  /**
   * Adds "SourceCode" (and "Properties" when the active flag is a property) to the
   * list of the container's metadata type, making the list when the map has none.
   */
  public void getOMRLoadTemplateMap(Map templateMap)
  {
    // The map is keyed by metadata type, so containers of the same type share one list; the
    // contains checks keep its entries unique.
    List lAssociations = (List) templateMap.get(m_sContainerOMRType);
    if (lAssociations == null)
    {
      lAssociations = new ArrayList();
      templateMap.put(m_sContainerOMRType, lAssociations);
    }
    if (!lAssociations.contains(SOURCE_CODE_ASSOCIATION)) lAssociations.add(SOURCE_CODE_ASSOCIATION);
    if (m_iActiveFlagLocation == ACTIVE_FLAG_PROPERTY && !lAssociations.contains("Properties")) lAssociations.add("Properties");
  }

  private void fireModelChangedEvent(String sType, Object data)
  {
    // Every change made through here marks the container changed before listeners are told.
    m_bChanged = true;
    getModel().fireModelChangedEvent(new ModelEvent(this, sType, data));
  }

  private static boolean isCodeText(Root mdo)
  {
    // The constant is compared first, so a null text role gives false.
    return (mdo instanceof TextStore && BaseCodeFragment.CODE_TEXT_ROLE.equals(((TextStore) mdo).getTextRole()));
  }

  private Property findActiveProperty(Root mdo)
  {
    List lProperties = mdo.getProperties();
    for (int i = 0; i < lProperties.size(); i++)
    {
      Property property = (Property) lProperties.get(i);
      // If several properties have this name, the first one is used.
      if (ACTIVE_PROPERTY.equals(property.getPropertyName())) return property;
    }
    return null;
  }
}
