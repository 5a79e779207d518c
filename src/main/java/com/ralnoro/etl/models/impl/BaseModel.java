package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IObjectFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The model that every object belongs to: it holds the object factory, allocates IDs, keeps the
 * undo history and tells its listeners of changes.
 */
public class BaseModel implements IModel
{
  /**
   * Static, so the counter is shared by every model in the process and IDs stay unique across
   * models; it is only touched under the class lock.
   */
  private static int s_iLastObject;

  private IObjectFactory m_objectFactory;
  private UndoManager m_undoManager = new UndoManager();
  private boolean m_bUndoSupported = true;
  private boolean m_bUndoing;
  private CompoundEdit m_compoundEdit;
  private int m_iCompoundDepth;
  private List m_lListeners = new ArrayList();

  public BaseModel()
  {
    // A negative limit keeps every edit, with no cap on the history.
    m_undoManager.setLimit(-1);
    m_objectFactory = ObjectFactory.createFactory(this);
  }

  public IObjectFactory getObjectFactory()
  {
    return m_objectFactory;
  }

  /**
   * Returns the first eight characters of the container's ID, a dot and a new object part that
   * no other ID made in this process has. The object part starts with "$", which marks an ID the
   * model made, so it never meets an ID the repository made.
   */
  public String createIDForNewObject(String sContainerID)
  {
    // For example, the container "A5B3C2D1.X" and a counter at 1 give "A5B3C2D1.$0000001"; a
    // container ID shorter than eight characters is used whole, and a null one throws.
    String sRepository = sContainerID.substring(0, Math.min(8, sContainerID.length()));
    synchronized (BaseModel.class)
    {
      // Seven hex digits pad the counter; past 0xFFFFFFF the part grows longer.
      return sRepository + ".$" + String.format("%07X", ++s_iLastObject);
    }
  }

  public boolean isUndoSupported()
  {
    return m_bUndoSupported;
  }

  public void setUndoSupported(boolean bUndoSupported)
  {
    m_bUndoSupported = bUndoSupported;
  }

  public void startCompoundUndoable()
  {
    // Starts nest: only the outermost start opens a group.
    if (m_iCompoundDepth++ == 0) m_compoundEdit = new CompoundEdit();
  }

  public void endCompoundUndoable()
  {
    // An end without a start is ignored, and only the outermost end closes the group.
    if (m_iCompoundDepth == 0 || --m_iCompoundDepth > 0) return;
    CompoundEdit edit = m_compoundEdit;
    m_compoundEdit = null;
    edit.end();
    // A group with no significant edit adds no undo step.
    if (edit.isSignificant()) m_undoManager.addEdit(edit);
  }

  public void undoableEditHappened(UndoableEdit edit)
  {
    // Edits made while undoing or redoing are dropped, because undo and redo call the same setters
    // that record edits.
    if (!m_bUndoSupported || m_bUndoing) return;
    if (m_compoundEdit != null)
    {
      m_compoundEdit.addEdit(edit);
    }
    else
    {
      m_undoManager.addEdit(edit);
    }
  }

  /**
   * Undoes the last edit (or group of edits); what the undo changes is not recorded.
   */
  public void undo()
  {
    // The flag is cleared in finally, so an undo that throws does not leave later edits
    // unrecorded.
    m_bUndoing = true;
    try
    {
      m_undoManager.undo();
    }
    finally
    {
      m_bUndoing = false;
    }
  }

  /**
   * Redoes the last undone edit; what the redo changes is not recorded.
   */
  public void redo()
  {
    m_bUndoing = true;
    try
    {
      m_undoManager.redo();
    }
    finally
    {
      m_bUndoing = false;
    }
  }

  public void fireModelChangedEvent(ModelEvent ev)
  {
    // Listeners are copied first so one may add or remove listeners during the loop.
    IModelListener[] listeners = (IModelListener[]) m_lListeners.toArray(new IModelListener[m_lListeners.size()]);
    for (int i = 0; i < listeners.length; i++)
    {
      listeners[i].modelChanged(ev);
    }
  }

  public void addModelListener(IModelListener listener)
  {
    m_lListeners.add(listener);
  }

  public void removeModelListener(IModelListener listener)
  {
    m_lListeners.remove(listener);
  }
}
