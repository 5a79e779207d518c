package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.IFile;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.impl.ObjectComparator;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.File;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A file named by its path, on a server. Its code is the content of the file. It is kept in the
 * repository as a File object: the path in the "FileName" attribute, the server in the
 * "DeployedComponents" association. A plain file has no "FileRefs", which marks it as user
 * written.
 */
public class BaseFile extends AbstractPersistableObject implements IFile
{
  /** Attribute of the File object that holds the path. */
  protected static final String FILE_NAME_ATTRIBUTE = "FileName";

  /** Association of the File object that holds the server the file is on. */
  protected static final String SERVER_ASSOCIATION = "DeployedComponents";

  /**
   * Starts empty, not null, so getFileName and getCode never see null before loading.
   */
  private String m_sFileName = "";
  /**
   * Null means no server; saving then leaves DeployedComponents empty.
   */
  private IServer m_server;

  /**
   * Undo of a change of one setting: undo and redo give the setting its old or new value again
   * through applySetting.
   */
  private class SetSettingUndoable extends AbstractUndoableEdit
  {
    private String m_sSetting;
    private Object m_oldValue;
    private Object m_newValue;

    public SetSettingUndoable(String sSetting, Object oldValue, Object newValue)
    {
      m_sSetting = sSetting;
      m_oldValue = oldValue;
      m_newValue = newValue;
    }

    public void undo()
    {
      // super.undo() throws CannotUndoException when the edit cannot be undone, so the old value
      // is applied only after that check passes.
      super.undo();
      applySetting(m_sSetting, m_oldValue);
    }

    public void redo()
    {
      super.redo();
      applySetting(m_sSetting, m_newValue);
    }
  }

  /**
   * @param sID the ID of the file.
   * @param model the model the file belongs to.
   */
  public BaseFile(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns "File".
   */
  public String getOMRType()
  {
    return "File";
  }

  /**
   * Returns the path and name of the file; empty when not set.
   */
  public String getFileName()
  {
    return m_sFileName;
  }

  /**
   * Sets the path and name of the file; undoable, fires "IFile:FileNameChanged".
   */
  public void setFileName(String sFileName)
  {
    // An equal path returns early, so no undoable edit is recorded and no event fires.
    if (ObjectComparator.isEqual(m_sFileName, sFileName)) return;
    // Recorded before the field changes, so the edit still holds the old value.
    settingChanging("FileName", m_sFileName, sFileName);
    m_sFileName = sFileName;
    fireModelChangedEvent("IFile:FileNameChanged", sFileName);
  }

  /**
   * Returns the server the file is on, or null.
   */
  public IServer getServer()
  {
    return m_server;
  }

  /**
   * Sets the server the file is on; undoable, fires "IFile:ServerChanged".
   */
  public void setServer(IServer server)
  {
    // Servers are compared by identity, not with ObjectComparator.
    if (m_server == server) return;
    settingChanging("Server", m_server, server);
    m_server = server;
    fireModelChangedEvent("IFile:ServerChanged", server);
  }

  /**
   * Returns the content of the file.
   *
   * @exception ServerException the file cannot be read.
   */
  public String getCode() throws ServerException
  {
    try
    {
      // The path is opened on the local file system; m_server plays no part in reading. An empty
      // path fails here and ends up as a ServerException.
      InputStream in = new FileInputStream(m_sFileName);
      try
      {
        // The whole file is read into memory and decoded with the platform default charset.
        return new String(in.readAllBytes());
      }
      finally
      {
        // Closed in finally, so the stream is released even when reading fails.
        in.close();
      }
    }
    catch (IOException ex)
    {
      // Every IOException becomes a ServerException whose message names the path.
      throw new ServerException("The file " + m_sFileName + " cannot be read: " + ex.getMessage());
    }
  }

  /**
   * Records the undoable edit of a setting that is about to change from the old to the new value.
   */
  protected void settingChanging(String sSetting, Object oldValue, Object newValue)
  {
    // Without undo support nothing is recorded, and the caller still changes the value.
    if (isUndoSupported()) undoableEditHappened(new SetSettingUndoable(sSetting, oldValue, newValue));
  }

  /**
   * Gives the setting the value through its setter; used by undo and redo. Subclasses add their
   * own settings and pass the others on.
   */
  protected void applySetting(String sSetting, Object value)
  {
    // Unknown setting names are ignored, so a subclass must handle its own before passing the rest
    // here.
    if ("FileName".equals(sSetting)) setFileName((String) value);
    else if ("Server".equals(sSetting)) setServer((IServer) value);
  }

  /**
   * Writes the name, description, path and server to the File object. Does nothing when the file
   * is not changed.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // An unchanged file writes nothing, not even the inherited name and description.
    if (!isChanged()) return;
    super.saveToOMR(omr);
    File mdo = (File) omr.acquireOMRObject(this);
    mdo.setAttribute(FILE_NAME_ATTRIBUTE, m_sFileName);
    saveServer(omr, mdo.getAssociation(SERVER_ASSOCIATION), m_server);
  }

  /**
   * Reads the name, description, path and server from the File object.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    File mdo = (File) omr.acquireOMRObject(this);
    String sFileName = mdo.getAttribute(FILE_NAME_ATTRIBUTE);
    // A missing attribute becomes "" to keep the path non-null.
    m_sFileName = (sFileName == null ? "" : sFileName);
    // Fields are set directly, not through the setters, so loading records no undo edits and fires
    // no events.
    m_server = loadServer(omr, mdo.getAssociation(SERVER_ASSOCIATION));
  }

  /**
   * Makes the association hold the metadata object of the server alone, or nothing when the server
   * is null. The server itself is not saved: it is a definition of its own.
   */
  protected void saveServer(OMRAdapter omr, List lAssociation, IServer server) throws MdException, RemoteException
  {
    // Cleared first, so a previous server never stays next to the new one; the association holds
    // at most one entry.
    lAssociation.clear();
    if (server != null) lAssociation.add(omr.acquireOMRObject((IPersistableObject) server));
  }

  /**
   * Returns the server of the first metadata object in the association, or null when it is empty.
   */
  protected IServer loadServer(OMRAdapter omr, List lAssociation) throws MdException, RemoteException
  {
    // Only the first entry is read; any further entries are ignored.
    return (lAssociation.isEmpty() ? null : (IServer) omr.acquireObject((Root) lAssociation.get(0)));
  }
}
