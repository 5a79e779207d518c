package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.job.ICodeGenerationEnvironment;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;
import com.ralnoro.workspace.Workspace;

import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole program generated in one run, the code segments that wrote it with their positions in
 * it, and the state all segments share: quoting, servers, loops, unique names, remote macro
 * variables, statistics switches, the return-code setup, the libraries assigned so far and the
 * comment labels.
 */
public class CodeGenerationEnvironment implements ICodeGenerationEnvironment
{
  /** The width the comment labels are padded to, so that the names after them line up. */
  private static final int COMMENT_LABEL_WIDTH = 17;

  /** The whole generated program. */
  private StringBuffer m_sbCode = new StringBuffer();
  /** The code segments of this environment. */
  private List m_lCodeSegments = new ArrayList();
  private IServer m_defaultServer;
  private boolean m_bUseMVSLineLength;
  private boolean m_bGenerateJCLIndent;
  private boolean m_bGenerateRCSetCalls;
  /**
   * Quoting starts off; copies take the current setting.
   */
  private boolean m_bQuoting;
  /** The servers whose parallel macros have been written. */
  private List m_lParallelMacroServers = new ArrayList();
  private boolean m_bCommentHeaderOnParallelMacros;
  /**
   * These two flags record what this program already holds, so copy leaves them false.
   */
  private boolean m_bGeneratedReturnCodeSetup;
  private boolean m_bGeneratedException;
  private boolean m_bLoopMacroStatusCallOnAbort;
  /** The control names of the loops the code is in, the innermost last. */
  private List m_lLoops = new ArrayList();
  /**
   * The counts behind the unique work table names [0] and loop handle names [1]. Copies share
   * them, because the code of a copy ends up in the same program.
   */
  private int[] m_aiUniqueCounts = new int[2];
  /** The macro variables passed to a remote session, from key to macro variable name. */
  private Map m_mRemoteMacroVariables = new LinkedHashMap();
  /**
   * On by default; copies take the current value.
   */
  private boolean m_bGenerateParameterDefaultSetting = true;
  /** The servers on which performance statistics have been started. */
  private List m_lPerformanceStatisticsServers = new ArrayList();
  private boolean m_bRunStatisticsEnabled;
  private boolean m_bRunTableStatisticsEnabled;
  /** The libraries assigned so far, from library ID to library. */
  private Map m_mLibrariesGenerated = new HashMap();

  /**
   * Creates an environment for code that runs on the default server, with the usual line length,
   * no JCL indent, and calls of the rcSet macros.
   *
   * @param defaultServer the default server of the current repository.
   */
  public CodeGenerationEnvironment(IServer defaultServer)
  {
    this(defaultServer, false, false, true);
  }

  /**
   * Creates an environment for code that runs on the default server.
   *
   * @param defaultServer the default server of the current repository.
   * @param bUseMVSLineLength true to limit the lines to the MVS line length.
   * @param bGenerateJCLIndent true to start lines with the blank that JCL needs.
   * @param bGenerateRCSetCalls true to generate the rcSet macros and their calls.
   */
  public CodeGenerationEnvironment(IServer defaultServer, boolean bUseMVSLineLength, boolean bGenerateJCLIndent,
                                   boolean bGenerateRCSetCalls)
  {
    m_defaultServer = defaultServer;
    m_bUseMVSLineLength = bUseMVSLineLength;
    m_bGenerateJCLIndent = bGenerateJCLIndent;
    m_bGenerateRCSetCalls = bGenerateRCSetCalls;
  }

  /**
   * Creates a code segment for the object that adds its code to this environment, registered at
   * the present end of the program.
   */
  public ICodeSegment createNewCodeSegment(IObject object)
  {
    // The start is the present program length, so the segment's code begins where the program now
    // ends.
    CodeSegment segment = new CodeSegment(this, object, true);
    segment.setStartPosition(m_sbCode.length());
    addCodeSegment(segment);
    return segment;
  }

  /**
   * Appends the text to the whole generated program.
   */
  public void addSourceCode(StringBuffer sourceText)
  {
    // Appending moves no segment positions, so segments created earlier keep their start.
    m_sbCode.append(sourceText);
  }

  /**
   * Returns the whole generated program; the buffer itself, not a copy.
   */
  public StringBuffer getGeneratedCode()
  {
    return m_sbCode;
  }

  /**
   * Returns the code segments of this environment.
   */
  public ICodeSegment[] getCodeSegments()
  {
    return (ICodeSegment[]) m_lCodeSegments.toArray(new ICodeSegment[m_lCodeSegments.size()]);
  }

  /**
   * Adds the code segment to this environment.
   */
  public void addCodeSegment(ICodeSegment codeSegment)
  {
    m_lCodeSegments.add(codeSegment);
  }

  /**
   * Removes the code of the segment from the program and moves the positions of the other
   * segments to match. A segment with no code in the program is left alone.
   */
  public void removeCodeSegmentCode(ICodeSegment codeSegment)
  {
    int iStart = codeSegment.getEnvironmentStartPosition();
    int iEnd = codeSegment.getEnvironmentEndPosition();
    // A negative start or an empty range means the segment has no code in the program: nothing is
    // removed and no positions move.
    if (iStart < 0 || iEnd <= iStart) return;
    m_sbCode.delete(iStart, iEnd);
    // The segment shrinks to nothing at its start, so removing it again returns early.
    codeSegment.setEndPosition(iStart);
    for (int i = 0; i < m_lCodeSegments.size(); i++)
    {
      ICodeSegment other = (ICodeSegment) m_lCodeSegments.get(i);
      if (other == codeSegment) continue;
      // Positions before the removed text stay, those after it shift back, and those inside it
      // move to its start.
      other.setStartPosition(getPositionAfterRemoval(other.getEnvironmentStartPosition(), iStart, iEnd));
      other.setEndPosition(getPositionAfterRemoval(other.getEnvironmentEndPosition(), iStart, iEnd));
    }
  }

  /**
   * Returns where a position lies once the text from start to end is removed.
   */
  private static int getPositionAfterRemoval(int iPosition, int iStart, int iEnd)
  {
    // Removing 10 to 25 takes out 15 characters: 30 becomes 15, 25 becomes 10, 18 becomes 10 and 5
    // stays 5.
    if (iPosition >= iEnd) return iPosition - (iEnd - iStart);
    return Math.min(iPosition, iStart);
  }

  /**
   * Returns true when lines are limited to the MVS line length.
   */
  public boolean isUseMVSLineLength()
  {
    return m_bUseMVSLineLength;
  }

  /**
   * Returns the text with each line longer than the MVS line length broken at its last blank
   * within the limit, or at the limit when there is no blank.
   */
  public StringBuffer getLimitedString(StringBuffer text)
  {
    StringBuffer limited = new StringBuffer();
    // The limit -1 keeps trailing empty strings, so a final newline and blank lines survive.
    String[] asLines = text.toString().split("\n", -1);
    for (int i = 0; i < asLines.length; i++)
    {
      if (i > 0) limited.append('\n');
      String sLine = asLines[i];
      // Each pass takes one piece off the front, so a long line becomes several lines, none longer
      // than the limit.
      while (sLine.length() > CodeSegment.MVS_MAXIMUM_LINE_LENGTH)
      {
        // The blank found lies at or before the limit, so the first piece is never longer than the
        // limit. The blank itself begins the next piece.
        int iBreak = sLine.lastIndexOf(' ', CodeSegment.MVS_MAXIMUM_LINE_LENGTH);
        // A blank at index 0, or no blank at all, would leave the line as it was and loop forever,
        // so the line is cut hard at the limit.
        if (iBreak <= 0) iBreak = CodeSegment.MVS_MAXIMUM_LINE_LENGTH;
        limited.append(sLine.substring(0, iBreak)).append('\n');
        sLine = sLine.substring(iBreak);
      }
      limited.append(sLine);
    }
    return limited;
  }

  /**
   * Returns true when lines start with the blank that JCL needs.
   */
  public boolean isGenerateJCLIndent()
  {
    return m_bGenerateJCLIndent;
  }

  /**
   * Returns the default server of the current repository.
   */
  public IServer getDefaultServer()
  {
    return m_defaultServer;
  }

  /**
   * Returns the server the code runs on: the default server.
   */
  public IServer getCurrentServer()
  {
    return m_defaultServer;
  }

  /**
   * Returns the user of the workspace login, or the user of the system when there is no login.
   */
  public String getUserName()
  {
    PasswordAuthentication login = Workspace.getWorkspace().getConnectionManager().getAuthenticatedLogin();
    return (login != null ? login.getUserName() : System.getProperty("user.name"));
  }

  /**
   * Returns the version of the application.
   */
  public String getApplicationVersion()
  {
    // Double.toString always shows a fraction, so a version number 4 comes out as "4.0".
    return Double.toString(Workspace.getWorkspace().getApplicationVersionNumber());
  }

  /**
   * Returns a copy with the same settings, remote macro variables, loops and libraries, and an
   * empty program of its own. Nothing has been generated in the copy yet: no return-code setup,
   * parallel macros, performance statistics or error comment. Unique names stay unique across the
   * environment and its copies.
   */
  public ICodeGenerationEnvironment copy()
  {
    CodeGenerationEnvironment copy = new CodeGenerationEnvironment(m_defaultServer, m_bUseMVSLineLength,
                                                                   m_bGenerateJCLIndent, m_bGenerateRCSetCalls);
    copy.m_bQuoting = m_bQuoting;
    copy.m_bCommentHeaderOnParallelMacros = m_bCommentHeaderOnParallelMacros;
    copy.m_bLoopMacroStatusCallOnAbort = m_bLoopMacroStatusCallOnAbort;
    // Lists and maps are copied, so loops, remote variables or libraries added to the copy do not
    // reach the original.
    copy.m_lLoops.addAll(m_lLoops);
    // The array itself is shared rather than its contents copied, so a copy never hands out a W or
    // etlsLoop number the original has already used.
    copy.m_aiUniqueCounts = m_aiUniqueCounts;
    copy.m_mRemoteMacroVariables.putAll(m_mRemoteMacroVariables);
    copy.m_bGenerateParameterDefaultSetting = m_bGenerateParameterDefaultSetting;
    copy.m_bRunStatisticsEnabled = m_bRunStatisticsEnabled;
    copy.m_bRunTableStatisticsEnabled = m_bRunTableStatisticsEnabled;
    copy.m_mLibrariesGenerated.putAll(m_mLibrariesGenerated);
    return copy;
  }

  /**
   * Returns true once the parallel macros for the server have been generated.
   */
  public boolean getParallelMacroStatus(IServer server)
  {
    // Servers are found by equals, so an equal server object counts as the same server.
    return m_lParallelMacroServers.contains(server);
  }

  /**
   * Records that the parallel macros for the server have been generated.
   */
  public void addServerToParallelMacroGeneration(IServer server)
  {
    if (!m_lParallelMacroServers.contains(server)) m_lParallelMacroServers.add(server);
  }

  /**
   * Returns true when the parallel macros are generated with comment headers.
   */
  public boolean isGeneratingCommentHeaderOnParallelMacros()
  {
    return m_bCommentHeaderOnParallelMacros;
  }

  /**
   * Sets whether the parallel macros are generated with comment headers.
   */
  public void setGenerateCommentHeaderOnParallelMacros(boolean bGenerateCommentHeaders)
  {
    m_bCommentHeaderOnParallelMacros = bGenerateCommentHeaders;
  }

  /**
   * Returns true once the return code setup has been generated.
   */
  public boolean isGeneratedReturnCodeSetup()
  {
    return m_bGeneratedReturnCodeSetup;
  }

  /**
   * Sets whether the return code setup has been generated.
   */
  public void setGeneratedReturnCodeSetup(boolean bGenerated)
  {
    m_bGeneratedReturnCodeSetup = bGenerated;
  }

  /**
   * Returns true when the code calls the rcSet macros.
   */
  public boolean isGenerateRCSetCalls()
  {
    return m_bGenerateRCSetCalls;
  }

  /**
   * Returns true once the error comment of an exception has been generated.
   */
  public boolean hasGeneratedException()
  {
    return m_bGeneratedException;
  }

  /**
   * Sets whether the error comment of an exception has been generated.
   */
  public void setGeneratedException(boolean bGenerated)
  {
    m_bGeneratedException = bGenerated;
  }

  /**
   * Returns the label of the key followed by blanks up to the label width, at least one.
   */
  private String getCommentLabel(String sKey)
  {
    // A label as long as the width or longer gets only its one blank, because repeat returns ""
    // for zero or less. A 5-character label such as "Step " gets 12 more blanks.
    String sLabel = RB.getStringResource("CodeGenerationEnvironment.CommentLabel." + sKey + ".txt") + " ";
    return sLabel + repeat(" ", COMMENT_LABEL_WIDTH - sLabel.length());
  }

  /** Returns the comment label for a step. */
  public String getCommentLabelForStep()
  {
    return getCommentLabel("Step");
  }

  /** Returns the comment label for a description. */
  public String getCommentLabelForDescription()
  {
    return getCommentLabel("Description");
  }

  /** Returns the comment label for the type of an error. */
  public String getCommentLabelForErrorType()
  {
    return getCommentLabel("ErrorType");
  }

  /** Returns the comment label for the user who generated the code. */
  public String getCommentLabelForGeneratedBy()
  {
    return getCommentLabel("GeneratedBy");
  }

  /** Returns the comment label for the time the code was generated. */
  public String getCommentLabelForGeneratedOn()
  {
    return getCommentLabel("GeneratedOn");
  }

  /** Returns the comment label for a job. */
  public String getCommentLabelForJob()
  {
    return getCommentLabel("Job");
  }

  /** Returns the comment label for a location. */
  public String getCommentLabelForLocation()
  {
    return getCommentLabel("Location");
  }

  /** Returns the comment label for the metadata server. */
  public String getCommentLabelForMetadataServer()
  {
    return getCommentLabel("MetadataServer");
  }

  /** Returns the comment label for a port. */
  public String getCommentLabelForPort()
  {
    return getCommentLabel("Port");
  }

  /** Returns the comment label for a server. */
  public String getCommentLabelForServer()
  {
    return getCommentLabel("Server");
  }

  /** Returns the comment label for a transform. */
  public String getCommentLabelForTransform()
  {
    return getCommentLabel("Transform");
  }

  /** Returns the comment label for user-written code. */
  public String getCommentLabelForUserWritten()
  {
    return getCommentLabel("UserWritten");
  }

  /** Returns the comment label for a version. */
  public String getCommentLabelForVersion()
  {
    return getCommentLabel("Version");
  }

  /** Returns the comment label for one source. */
  public String getCommentLabelForSource()
  {
    return getCommentLabel("Source");
  }

  /** Returns the comment label for several sources. */
  public String getCommentLabelForSources()
  {
    return getCommentLabel("Sources");
  }

  /** Returns the comment label for one target. */
  public String getCommentLabelForTarget()
  {
    return getCommentLabel("Target");
  }

  /** Returns the comment label for several targets. */
  public String getCommentLabelForTargets()
  {
    return getCommentLabel("Targets");
  }

  /**
   * Returns the string repeated the given number of times; empty for zero or less.
   */
  public String repeat(String sRepeat, int iRepeats)
  {
    StringBuffer repeated = new StringBuffer();
    for (int i = 0; i < iRepeats; i++)
    {
      repeated.append(sRepeat);
    }
    return repeated.toString();
  }

  /**
   * Returns true when table and column names are quoted in the code.
   */
  public boolean isQuoting()
  {
    return m_bQuoting;
  }

  /**
   * Sets whether table and column names are quoted in the code.
   */
  public void setQuoting(boolean bQuoting)
  {
    m_bQuoting = bQuoting;
  }

  /**
   * Returns a new unique work table name "W" and a number, without libref. The number is at
   * least the offset and higher than every number given before.
   */
  public String getUniqueWorkTableName(int iInitialOffset)
  {
    // With the count at 3 and offset 10 this gives W10, then W11; with the count at 12 and offset
    // 10 it gives W12. The count goes up after each name.
    m_aiUniqueCounts[0] = Math.max(m_aiUniqueCounts[0], iInitialOffset);
    return "W" + m_aiUniqueCounts[0]++;
  }

  /**
   * Returns true when the abort code calls the loop status macro.
   */
  public boolean isGenerateLoopMacroStatusCallOnAbort()
  {
    return m_bLoopMacroStatusCallOnAbort;
  }

  /**
   * Sets whether the abort code calls the loop status macro.
   */
  public void setGenerateLoopMacroStatusCallOnAbort(boolean bGenerate)
  {
    m_bLoopMacroStatusCallOnAbort = bGenerate;
  }

  /**
   * Starts a loop inside the current ones.
   */
  public void setCurrentLoop(String sLoopControlName)
  {
    m_lLoops.add(sLoopControlName);
  }

  /**
   * Ends the innermost loop.
   */
  public void endCurrentLoop()
  {
    // Calls must pair with setCurrentLoop. With no loop open, ArrayList.remove(-1) throws
    // IndexOutOfBoundsException.
    m_lLoops.remove(m_lLoops.size() - 1);
  }

  /**
   * Returns the number of loops the code is in; 0 outside loops.
   */
  public int getLoopCount()
  {
    return m_lLoops.size();
  }

  /**
   * Returns a new unique loop handle name "etlsLoop" and a number.
   */
  public String getUniqueLoopHandleName()
  {
    // The count goes up before use, so the first name is etlsLoop1, while work table numbers start
    // at the offset.
    return "etlsLoop" + ++m_aiUniqueCounts[1];
  }

  /**
   * Told whether the code is generated inside a remote submit; nothing generated depends on it, so
   * the environment keeps nothing.
   */
  public void setInRemoteSubmit(boolean bInRemote)
  {
  }

  /**
   * Adds the names of the parameters as macro variables to pass to the remote session.
   */
  public void addRemoteMacroVariables(IPromptDefinitionValue[] parameters)
  {
    for (int i = 0; i < parameters.length; i++)
    {
      addRemoteMacroVariable(parameters[i].getName());
    }
  }

  /**
   * Adds a macro variable to pass to the remote session, keyed by its name in upper case.
   */
  public void addRemoteMacroVariable(String sMacro)
  {
    // Names that differ only in case share one entry. The last name added is kept, at the position
    // of the first.
    m_mRemoteMacroVariables.put(sMacro.toUpperCase(), sMacro);
  }

  /**
   * Adds a macro variable to pass to the remote session, under the key as given.
   */
  public void addRemoteMacroVariable(String sMacroKey, String sMacroName)
  {
    // The key is used as given, so it matches an entry from the one-argument form only when it is
    // that name in upper case.
    m_mRemoteMacroVariables.put(sMacroKey, sMacroName);
  }

  /**
   * Removes all macro variables passed to the remote session.
   */
  public void clearRemoteMacroVariables()
  {
    m_mRemoteMacroVariables.clear();
  }

  /**
   * Returns the macro variables passed to the remote session, from key to macro variable name, in
   * the order they were added; the map itself, not a copy.
   */
  public Map getRemoteMacroVariablesMap()
  {
    return m_mRemoteMacroVariables;
  }

  /**
   * Returns true when the default values of parameters are generated.
   */
  public boolean isGenerateParameterDefaultSetting()
  {
    return m_bGenerateParameterDefaultSetting;
  }

  /**
   * Sets whether the default values of parameters are generated.
   */
  public void setGenerateParameterDefaultSetting(boolean bGenDefaults)
  {
    m_bGenerateParameterDefaultSetting = bGenDefaults;
  }

  /**
   * Records that performance statistics have been started on the server.
   */
  public void addToPerformanceStatisticsCache(IServer server)
  {
    // A server is listed at most once, so one remove ends its entry.
    if (!m_lPerformanceStatisticsServers.contains(server)) m_lPerformanceStatisticsServers.add(server);
  }

  /**
   * Returns true when performance statistics have been started on the server and not ended.
   */
  public boolean isOnPerformanceStatisticsCache(IServer server)
  {
    return m_lPerformanceStatisticsServers.contains(server);
  }

  /**
   * Records that performance statistics have been ended on the server.
   */
  public void removeFromPerformanceStatisticsCache(IServer server)
  {
    m_lPerformanceStatisticsServers.remove(server);
  }

  /**
   * Sets whether run statistics are collected.
   */
  public void setRunStatisticsEnabled(boolean bEnabled)
  {
    m_bRunStatisticsEnabled = bEnabled;
  }

  /**
   * Returns true when run statistics are collected.
   */
  public boolean isRunStatisticsEnabled()
  {
    return m_bRunStatisticsEnabled;
  }

  /**
   * Sets whether table statistics are collected.
   */
  public void setRunTableStatisticsEnabled(boolean bEnabled)
  {
    m_bRunTableStatisticsEnabled = bEnabled;
  }

  /**
   * Returns true when table statistics are collected.
   */
  public boolean isRunTableStatisticsEnabled()
  {
    return m_bRunTableStatisticsEnabled;
  }

  /**
   * Records that the library has been assigned in the code generated so far.
   */
  public void addLibraryToContextList(ILibrary library)
  {
    // Keyed by ID, so assigning the same library twice keeps one entry, the last one given.
    m_mLibrariesGenerated.put(library.getID(), library);
  }

  /**
   * Forgets the libraries assigned so far.
   */
  public void clearLibraryContextList()
  {
    m_mLibrariesGenerated.clear();
  }

  /**
   * Returns the libraries assigned so far, from library ID to library; a copy, which later
   * changes of this environment do not alter.
   */
  public Map getLibrariesGenerated()
  {
    return new HashMap(m_mLibrariesGenerated);
  }

  /**
   * Sets the libraries assigned so far, from library ID to library.
   */
  public void setLibrariesGenerated(Map libraries)
  {
    // A copy of the map is kept, so later changes to the caller's map do not alter this
    // environment.
    m_mLibrariesGenerated = new HashMap(libraries);
  }
}
