package com.ralnoro.etl.models.data.externalfile.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.externalfile.IFormatFileColumnImport;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.impl.ObjectComparator;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.sql.Types;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The import of the columns of an external table from a format file. It is kept as a ClassifierMap
 * with transform role "FormatFile" that holds the format file's name in its property "FormatFile".
 */
public class BaseFormatFileColumnImport extends AbstractPersistableObject implements IFormatFileColumnImport
{
  /** Transform role of the ClassifierMap, and name of the property that holds the format file's name. */
  public static final String FORMAT_FILE = "FormatFile";

  private String m_sFormatFileName = "";

  /**
   * Undo and redo go through setFormatFileName, so the change event fires again and listeners see
   * the restored name.
   */
  private class SetFormatFileNameUndoable extends AbstractUndoableEdit
  {
    private String m_sOldName;
    private String m_sNewName;

    public SetFormatFileNameUndoable(String sOldName, String sNewName)
    {
      m_sOldName = sOldName;
      m_sNewName = sNewName;
    }

    public void undo()
    {
      super.undo();
      setFormatFileName(m_sOldName);
    }

    public void redo()
    {
      super.redo();
      setFormatFileName(m_sNewName);
    }
  }

  /**
   * @param sID the ID of the import.
   * @param model the model the import belongs to.
   */
  public BaseFormatFileColumnImport(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns "ClassifierMap".
   */
  public String getOMRType()
  {
    return "ClassifierMap";
  }

  /**
   * Returns the path and name of the format file the columns are imported from; empty when not set.
   */
  public String getFormatFileName()
  {
    return m_sFormatFileName;
  }

  /**
   * Sets the path and name of the format file; undoable, fires
   * "IFormatFileColumnImport:FormatFileNameChanged".
   */
  public void setFormatFileName(String sFormatFileName)
  {
    // Setting the same name does nothing: no undo edit is recorded and no event fires.
    if (ObjectComparator.isEqual(m_sFormatFileName, sFormatFileName)) return;
    // The edit is built before the field is overwritten, so it holds the name being replaced.
    if (isUndoSupported()) undoableEditHappened(new SetFormatFileNameUndoable(m_sFormatFileName, sFormatFileName));
    m_sFormatFileName = sFormatFileName;
    fireModelChangedEvent("IFormatFileColumnImport:FormatFileNameChanged", sFormatFileName);
  }

  /**
   * Writes the name, description, role and format file's name. Does nothing when not changed.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // An unchanged import writes nothing, not even its transform role or its property.
    if (!isChanged()) return;
    super.saveToOMR(omr);
    ClassifierMap mdo = (ClassifierMap) omr.acquireOMRObject(this);
    // The role is written on every save, so the map is marked as a format file import even if it
    // was stored without one.
    mdo.setTransformRole(FORMAT_FILE);
    savePropertyToOMR(omr, mdo, "", FORMAT_FILE, FORMAT_FILE, "", m_sFormatFileName, Types.VARCHAR, PROPERTY_ON_OBJECT);
  }

  /**
   * Reads the name, description and format file's name.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    m_sFormatFileName = loadPropertyFromOMR(omr, "", FORMAT_FILE, "", PROPERTY_ON_OBJECT);
  }

  /**
   * Deletes the properties, then the ClassifierMap.
   */
  public void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // The properties go first, while the ClassifierMap that lists them still exists. The walk runs
    // from the end, so the indices still to visit stay valid if a delete shortens the list.
    List lProperties = omr.acquireOMRObject(this).getProperties();
    for (int i = lProperties.size() - 1; i >= 0; i--)
    {
      Root property = (Root) lProperties.get(i);
      omr.deleteOMRObject(property.getFQID(), property.getCMetadataType());
    }
    super.deleteFromOMR(omr);
  }
}
