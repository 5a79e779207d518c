package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.impl.ObjectComparator;
import com.ralnoro.etl.models.job.ICodeGenerationEnvironment;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.impl.CodeSegment;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.ISASClientConnection;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A library of tables kept in one or more directories, assigned in the generated code by a LIBNAME
 * statement on the server that hosts it.
 */
public class BaseLibrary extends AbstractPersistableObject implements ILibrary
{
  /** A libref is a name of one to eight characters. */
  private static final Pattern LIBREF_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]{0,7}");

  /**
   * Empty until set or loaded; an empty libref fails the pattern check in getAccessPath.
   */
  private String m_sLibref = "";
  /**
   * Holds the directory paths as strings; adding or removing one fires the matching event.
   */
  private ModelList m_lDirectories = new ModelList(this, new String[] {
    "ILibrary:DirectoryAdded", "ILibrary:DirectoryRemoved"
  }, 0, String.class);
  /**
   * Holds IServer objects; adding or removing one fires the matching event.
   */
  private ModelList m_lServers = new ModelList(this, new String[] {
    "ILibrary:ServerAdded", "ILibrary:ServerRemoved"
  }, 0, IServer.class);

  private class SetLibrefUndoable extends AbstractUndoableEdit
  {
    private String m_sOldLibref;
    private String m_sNewLibref;

    public SetLibrefUndoable(String sOldLibref, String sNewLibref)
    {
      m_sOldLibref = sOldLibref;
      m_sNewLibref = sNewLibref;
    }

    public void undo()
    {
      super.undo();
      setLibref(m_sOldLibref);
    }

    public void redo()
    {
      super.redo();
      setLibref(m_sNewLibref);
    }
  }

  public BaseLibrary(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    return "SASLibrary";
  }

  public String getLibref()
  {
    return m_sLibref;
  }

  /**
   * Sets the libref; the change is undoable and fires "ILibrary:LibrefChanged".
   */
  public void setLibref(String sLibref)
  {
    // The same libref returns early: no undo edit, no event.
    if (m_sLibref.equals(sLibref)) return;
    if (isUndoSupported()) undoableEditHappened(new SetLibrefUndoable(m_sLibref, sLibref));
    m_sLibref = sLibref;
    fireModelChangedEvent("ILibrary:LibrefChanged", sLibref);
  }

  /**
   * Returns the paths of the directories of the library, in order. Adding and removing a path is
   * undoable.
   */
  public List getDirectoriesList()
  {
    return m_lDirectories;
  }

  /**
   * Returns the servers the library is deployed on. Adding and removing a server is undoable.
   */
  public List getServersList()
  {
    return m_lServers;
  }

  public String getFirstDirectory()
  {
    // Null when the library has no directory.
    return (m_lDirectories.isEmpty() ? null : (String) m_lDirectories.get(0));
  }

  /**
   * Returns the default server when the library is deployed on it or on no server, and otherwise
   * the first server the library is deployed on.
   */
  public IServer getBestServer(IServer defaultServer) throws BadServerDefinitionException
  {
    // With servers A and B, a default of B gives B, a default of C gives A, and no servers gives
    // the default, even when it is null.
    if (m_lServers.isEmpty() || m_lServers.contains(defaultServer)) return defaultServer;
    return (IServer) m_lServers.get(0);
  }

  /**
   * Returns the LIBNAME statement of the library, followed by a return-code check when asked. A
   * library hosted on another server than the current one is assigned in a remote submit block
   * to that server, which sends the statistics switches to the remote session. The runtime
   * statistics macros and the pass-through switch concern database libraries; a directory
   * library does not read them.
   *
   * @throws BadLibraryDefinitionException when the libref is not a name of one to eight
   *     characters, or the library has no directory.
   * @throws BadServerDefinitionException when the library's server has no client connection.
   */
  public StringBuffer getAccessPath(ICodeGenerationEnvironment environment, boolean bGenerateRCSet, Map runtimeStatsMacros,
                                    boolean bCollectStatistics, boolean bCollectTableStatistics, boolean bPassthru)
      throws MdException, RemoteException, BadLibraryDefinitionException, BadServerDefinitionException
  {
    // The libref is checked only here, when code is generated, not in setLibref. "MYLIB_01"
    // passes, while "1LIB" and "MYLIBRARY" fail.
    if (!LIBREF_PATTERN.matcher(m_sLibref).matches())
    {
      throw new BadLibraryDefinitionException("The library " + getName() + " has no valid libref: \"" + m_sLibref + "\".");
    }
    if (m_lDirectories.isEmpty())
    {
      throw new BadLibraryDefinitionException("The library " + getName() + " has no directory.");
    }
    StringBuffer libname = new StringBuffer("LIBNAME ").append(m_sLibref);
    // Several directories go in parentheses: paths "/a" and "/b" give LIBNAME X ( "/a" "/b" );
    // while a single path gives LIBNAME X "/a";
    if (m_lDirectories.size() > 1) libname.append(" (");
    for (int i = 0; i < m_lDirectories.size(); i++)
    {
      libname.append(" \"").append(m_lDirectories.get(i)).append("\"");
    }
    if (m_lDirectories.size() > 1) libname.append(" )");
    libname.append(";\n");
    // Follows the LIBNAME, so &syslibrc holds that statement's return code.
    if (bGenerateRCSet) libname.append("%rcSet(&syslibrc); \n");
    IServer currentServer = environment.getCurrentServer();
    IServer server = getBestServer(currentServer);
    // On the same server, or with both servers null, the statement is returned plain with a
    // trailing blank line and no remote block.
    if (ObjectComparator.isEqual(currentServer, server)) return libname.append("\n");
    ISASClientConnection connection = server.getConnectClient();
    if (connection == null)
    {
      throw new BadServerDefinitionException("The server " + server.getName() + " of the library " + getName()
                                             + " has no client connection.");
    }
    ICodeSegment segment = new CodeSegment(environment, this);
    try
    {
      connection.genStartSubmit("", segment, true, bCollectStatistics, bCollectTableStatistics);
      // The statement is indented inside the submit block, and unIndent restores the level before
      // the block ends.
      segment.indent().addSourceCode(libname.toString()).unIndent();
      connection.genEndSubmit(segment);
    }
    catch (CodegenException e)
    {
      // Only the message of the CodegenException is kept.
      throw new BadServerDefinitionException(e.getMessage());
    }
    // The remote form gets no extra trailing newline, unlike the local form.
    return new StringBuffer(segment.toString());
  }

  /**
   * Writes the libref, the directories (as Directory objects with a DirectoryName, association
   * UsingPackages) and the servers (association DeployedComponents).
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.saveToOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    mdo.setAttribute("Libref", m_sLibref);
    List lPackages = mdo.getAssociation("UsingPackages");
    // Surplus Directory objects are removed from the end and deleted from the repository. Three
    // stored objects and one path leave one object and delete two.
    while (lPackages.size() > m_lDirectories.size())
    {
      Root mdoDirectory = (Root) lPackages.remove(lPackages.size() - 1);
      omr.deleteOMRObject(mdoDirectory.getFQID(), "Directory");
    }
    for (int i = 0; i < m_lDirectories.size(); i++)
    {
      // Existing Directory objects are reused by position and only get a new DirectoryName. One
      // stored object and three paths create two new ones.
      if (i == lPackages.size()) lPackages.add(omr.acquireOMRObject(createIDForNewObject(), "Directory"));
      ((Root) lPackages.get(i)).setAttribute("DirectoryName", (String) m_lDirectories.get(i));
    }
    m_lServers.saveToOMR(omr, mdo.getAssociation("DeployedComponents"));
  }

  /**
   * Reads what saveToOMR writes.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    String sLibref = mdo.getAttribute("Libref");
    // This goes through setLibref, so a stored libref that differs fires LibrefChanged and may
    // record an undo edit. setChanged(false) below leaves the loaded library unchanged.
    setLibref(sLibref == null ? "" : sLibref);
    // Cleared first, so loading replaces the paths instead of appending to them.
    m_lDirectories.clear();
    List lPackages = mdo.getAssociation("UsingPackages");
    for (int i = 0; i < lPackages.size(); i++)
    {
      m_lDirectories.add(((Root) lPackages.get(i)).getAttribute("DirectoryName"));
    }
    m_lServers.loadFromOMR(omr, mdo.getAssociation("DeployedComponents"));
    setChanged(false);
  }
}
