package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.other.IServer;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A temporary table that a transform writes: it is kept in WORK unless its job gives it an
 * alternate library. A new work table is named after its ID.
 */
public class BaseWorkTable extends BasePhysicalTable implements IWorkTable
{
  public static final String LOCATION_WORK = "Work";
  public static final String LOCATION_JOB_ALTERNATE = "JobAlternate";
  /**
   * Written in place of a libref when no alternate library is set, so a work table's name always
   * carries one, unlike the base class.
   */
  public static final String WORK_LIBREF = "work";

  private ILibrary m_alternateJobLibrary;

  private class SetAlternateJobLibraryUndoable extends AbstractUndoableEdit
  {
    private ILibrary m_old;
    private ILibrary m_new;

    public SetAlternateJobLibraryUndoable(ILibrary oldLibrary, ILibrary newLibrary)
    {
      m_old = oldLibrary;
      m_new = newLibrary;
    }

    public void undo()
    {
      super.undo();
      setAlternateJobLibrary(m_old);
    }

    public void redo()
    {
      super.redo();
      setAlternateJobLibrary(m_new);
    }
  }

  /**
   * @param sID the ID of the table.
   * @param model the model the table belongs to.
   */
  public BaseWorkTable(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns "W" and the ID without its period and dollar signs, a name unique in the job.
   */
  protected String getDefaultSASTableName()
  {
    // For example, the ID "A5B3C2D1.$0000001" gives "WA5B3C2D10000001".
    return "W" + getID().replaceAll("[.$]", "");
  }

  public String getOMRType()
  {
    return "WorkTable";
  }

  public ILibrary getAlternateJobLibrary()
  {
    return m_alternateJobLibrary;
  }

  /**
   * Sets the alternate library of the job that keeps the table, null for WORK; undoable, fires
   * "IWorkTable:AlternateJobLibraryChanged". The job sets it again after a load, so it is not
   * saved with the table and leaves the table's changed flag as it was.
   */
  public void setAlternateJobLibrary(ILibrary library)
  {
    if (m_alternateJobLibrary == library) return;
    if (isUndoSupported()) undoableEditHappened(new SetAlternateJobLibraryUndoable(m_alternateJobLibrary, library));
    m_alternateJobLibrary = library;
    // The flag is read before the event because fireModelChangedEvent always sets it to true;
    // restoring it keeps this change from marking the table unsaved.
    boolean bChanged = isChanged();
    fireModelChangedEvent("IWorkTable:AlternateJobLibraryChanged", library);
    setChanged(bChanged);
  }

  /**
   * Returns "JobAlternate" when the job's alternate library keeps the table, otherwise "Work".
   */
  public String getLocationType()
  {
    return (m_alternateJobLibrary != null ? LOCATION_JOB_ALTERNATE : LOCATION_WORK);
  }

  /**
   * Returns the job's alternate library, or null for WORK.
   */
  public ILibrary getCodeGenLibrary(IServer server)
  {
    // Ignores the server and any library set through setLibrary; only the job's alternate library
    // counts.
    return m_alternateJobLibrary;
  }

  /**
   * Returns the libref of the alternate library, or "work".
   */
  protected String getLibref(IServer server)
  {
    // For example, with no alternate library and the member "W1" the full name is "work.W1".
    return (m_alternateJobLibrary != null ? m_alternateJobLibrary.getLibref() : WORK_LIBREF);
  }

  /**
   * Returns the member name, as a name literal when quoting is asked or the table needs it and
   * the name is not a valid plain name.
   */
  public String getTableName(boolean quoting)
  {
    return getQuotedName(getMemberName(), quoting || isQuotingNeeded(), false, true);
  }
}
