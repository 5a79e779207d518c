package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.dbmstypes.BaseDBMSType;
import com.ralnoro.etl.models.data.dbmstypes.IDBMSType;
import com.ralnoro.etl.models.impl.ObjectComparator;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A table stored in a library: in code it is "libref.table", and the code can check whether it
 * exists, count its rows and delete it.
 */
public class BasePhysicalTable extends AbstractTable implements IPhysicalTable
{
  /** The association of the table's metadata object that holds its library. */
  protected static final String LIBRARY_ASSOCIATION = "TablePackage";

  /**
   * Null when the table has no library; getLibref then gives "" and the name is written without a
   * libref.
   */
  private ILibrary m_library;
  private String m_sSASTableName;
  private boolean m_bView;
  /**
   * Starts as "" and a load maps a missing attribute to "", so saveToOMR always writes a string
   * and the getter never returns null for a loaded or new table.
   */
  private String m_sReadTableOptions = "";

  /**
   * Undo and redo go back through setLibrary so listeners hear the change; BaseModel drops edits
   * recorded while it undoes, so no new edit is added.
   */
  private class SetLibraryUndoable extends AbstractUndoableEdit
  {
    private ILibrary m_old;
    private ILibrary m_new;

    public SetLibraryUndoable(ILibrary oldLibrary, ILibrary newLibrary)
    {
      m_old = oldLibrary;
      m_new = newLibrary;
    }

    public void undo()
    {
      // super.undo() throws CannotUndoException when the edit cannot be undone, so the library is
      // only set after that check passes.
      super.undo();
      setLibrary(m_old);
    }

    public void redo()
    {
      super.redo();
      setLibrary(m_new);
    }
  }

  private class SetSASTableNameUndoable extends AbstractUndoableEdit
  {
    private String m_sOld;
    private String m_sNew;

    public SetSASTableNameUndoable(String sOld, String sNew)
    {
      m_sOld = sOld;
      m_sNew = sNew;
    }

    public void undo()
    {
      super.undo();
      setSASTableName(m_sOld);
    }

    public void redo()
    {
      super.redo();
      setSASTableName(m_sNew);
    }
  }

  /**
   * @param sID the ID of the table.
   * @param model the model the table belongs to.
   */
  public BasePhysicalTable(String sID, IModel model)
  {
    // The constructor calls the getDefaultSASTableName override before any subclass field is set,
    // so an override may use only what the base constructors set, such as the ID.
    super(sID, model);
    m_sSASTableName = getDefaultSASTableName();
  }

  /**
   * Returns the member name a new table gets; empty here.
   */
  protected String getDefaultSASTableName()
  {
    return "";
  }

  public String getOMRType()
  {
    return "PhysicalTable";
  }

  // Settings

  /**
   * Sets the library that holds the table; undoable, fires "IPhysicalTable:LibraryChanged".
   */
  public void setLibrary(ILibrary library)
  {
    // The same library object is not a change: no undo edit, no event, and the changed flag stays
    // as it was.
    if (m_library == library) return;
    // Recorded before the field is assigned so the edit captures the old library.
    if (isUndoSupported()) undoableEditHappened(new SetLibraryUndoable(m_library, library));
    m_library = library;
    fireModelChangedEvent("IPhysicalTable:LibraryChanged", library);
  }

  /**
   * Returns the member name as written in code: quoted as 'name' (the n of the name literal left
   * out) when the table needs quoting and the name is not a valid plain name.
   */
  public String getSASTableName()
  {
    return getQuotedName(m_sSASTableName, isQuotingNeeded(), false, false);
  }

  /**
   * Returns the member name as it is kept, unquoted.
   */
  protected String getMemberName()
  {
    return m_sSASTableName;
  }

  /**
   * Sets the member name, unquoted; undoable, fires "IPhysicalTable:SASTableNameChanged".
   */
  public void setSASTableName(String sSASTableName)
  {
    // An equal name is not a change: no edit, no event.
    if (ObjectComparator.isEqual(m_sSASTableName, sSASTableName)) return;
    if (isUndoSupported()) undoableEditHappened(new SetSASTableNameUndoable(m_sSASTableName, sSASTableName));
    m_sSASTableName = sSASTableName;
    fireModelChangedEvent("IPhysicalTable:SASTableNameChanged", sSASTableName);
  }

  public boolean isView()
  {
    return m_bView;
  }

  /**
   * Returns the table options written inside the parentheses after the name when the table is
   * read, for example "where=(x > 0)".
   */
  public String getReadTableOptions()
  {
    return getReadTableOptions(false);
  }

  /**
   * Returns the read options; with passthru, where the database reads the table itself, there are
   * none.
   */
  public String getReadTableOptions(boolean passthru)
  {
    return (passthru ? "" : m_sReadTableOptions);
  }

  public IDBMSType getDBMSType()
  {
    return BaseDBMSType.INSTANCE;
  }

  // Libraries and names

  /**
   * Returns the library through which code on the server reaches the table: its library.
   */
  public ILibrary getCodeGenLibrary(IServer server)
  {
    // getLibref and getClientLibrary both go through this method, so a subclass that overrides it
    // moves every generated reference to the table.
    return m_library;
  }

  /**
   * Returns the library through which the segment's session reaches the table, or null for WORK.
   */
  public ILibrary getClientLibrary(ICodeSegment codeSegment)
  {
    return getCodeGenLibrary(codeSegment.getCurrentServer());
  }

  /**
   * Returns the libref of the table on the server, or "" when it has no library.
   */
  protected String getLibref(IServer server)
  {
    ILibrary library = getCodeGenLibrary(server);
    return (library == null ? "" : library.getLibref());
  }

  public String getFullNameQuotedAsNeeded(IServer server, boolean envQuoting, boolean passthru, boolean quotes, String prefix)
  {
    // The prefix is joined before quoting, so the quoting covers prefix and name together;
    // envQuoting forces quoting even when the table does not need it.
    return joinLibref(getLibref(server), getQuotedName(prefix + m_sSASTableName, envQuoting || isQuotingNeeded(), passthru, quotes));
  }

  private static String joinLibref(String sLibref, String sMember)
  {
    // For example, "mylib" and "sales" give "mylib.sales"; "" and "sales" give "sales", with no
    // leading dot.
    return (sLibref.length() > 0 ? sLibref + "." + sMember : sMember);
  }

  // Code

  /**
   * Generates code that sets the macro variable to 1 when the table exists as its member type (a
   * view or a data set), otherwise to 0.
   */
  public ICodeSegment genTableExist(ICodeSegment codeSegment, String macroVariable) throws CodegenException, BadLibraryDefinitionException
  {
    // The member type follows the view flag, so a view stored as a data set is reported as
    // missing.
    return codeSegment.genTableExist(getFullNameQuotedAsNeeded(codeSegment), (m_bView ? "VIEW" : "DATA"), macroVariable, false);
  }

  /**
   * Generates code that deletes the table if it exists.
   */
  public ICodeSegment genTableDelete(ICodeSegment codeSegment) throws CodegenException, BadLibraryDefinitionException
  {
    return codeSegment.genTableDelete(getFullNameQuotedAsNeeded(codeSegment));
  }

  // Persistence

  /**
   * Writes the table with the attributes SASTableName, MemberType ("DATA" or "VIEW") and
   * ReadTableOptions, and its library in the "TablePackage" association.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // The base save runs first and writes the name and description and performs the scheduled
    // deletions.
    super.saveToOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    mdo.setAttribute("SASTableName", m_sSASTableName);
    mdo.setAttribute("MemberType", (m_bView ? "VIEW" : "DATA"));
    mdo.setAttribute("ReadTableOptions", m_sReadTableOptions);
    List lLibrary = mdo.getAssociation(LIBRARY_ASSOCIATION);
    // The list is cleared before adding, so the association holds at most one library and a
    // removed library is dropped.
    lLibrary.clear();
    // With no library the association stays empty, which loadFromOMR reads back as null.
    if (m_library != null) lLibrary.add(omr.acquireOMRObject(m_library));
  }

  /**
   * Reads what saveToOMR writes; the library comes through the adapter's model objects.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    String sSASTableName = mdo.getAttribute("SASTableName");
    m_sSASTableName = (sSASTableName == null ? "" : sSASTableName);
    // Any value other than "VIEW" in any letter case, including a missing attribute, counts as a
    // data set.
    m_bView = "VIEW".equalsIgnoreCase(mdo.getAttribute("MemberType"));
    String sReadTableOptions = mdo.getAttribute("ReadTableOptions");
    m_sReadTableOptions = (sReadTableOptions == null ? "" : sReadTableOptions);
    List lLibrary = mdo.getAssociation(LIBRARY_ASSOCIATION);
    // Only the first associated object is used; the adapter maps it to the model object for that
    // library.
    m_library = (lLibrary.isEmpty() ? null : (ILibrary) omr.acquireObject((Root) lLibrary.get(0)));
  }
}
