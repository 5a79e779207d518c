package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;

import java.util.Map;

/**
 * The whole program generated in one run, and the state shared by all its code segments.
 */
public interface ICodeGenerationEnvironment
{
  /**
   * Creates a code segment for the object, bound to this environment.
   */
  ICodeSegment createNewCodeSegment(IObject object);

  /**
   * Appends the text to the whole generated program.
   */
  void addSourceCode(StringBuffer sourceText);

  /**
   * Returns the whole generated program; the buffer itself, not a copy.
   */
  StringBuffer getGeneratedCode();

  /**
   * Returns the code segments added to this environment.
   */
  ICodeSegment[] getCodeSegments();

  /**
   * Adds the code segment to this environment.
   */
  void addCodeSegment(ICodeSegment codeSegment);

  /**
   * Removes the code of the segment from the generated program.
   */
  void removeCodeSegmentCode(ICodeSegment codeSegment);

  /**
   * Returns true when lines are limited to the MVS line length.
   */
  boolean isUseMVSLineLength();

  /**
   * Returns the text with its lines limited to the MVS line length.
   */
  StringBuffer getLimitedString(StringBuffer text);

  /**
   * Returns true when continuation lines get the JCL indent.
   */
  boolean isGenerateJCLIndent();

  /**
   * Returns the default server of the current repository.
   */
  IServer getDefaultServer();

  /**
   * Returns the server the code runs on.
   */
  IServer getCurrentServer();

  /**
   * Returns the name of the user who generates the code.
   */
  String getUserName();

  /**
   * Returns the version of the application that generates the code, or null.
   */
  String getApplicationVersion();

  /**
   * Returns a copy of this environment with its own generated program and library contexts.
   */
  ICodeGenerationEnvironment copy();

  /**
   * Returns true once the parallel macros for the server have been generated.
   */
  boolean getParallelMacroStatus(IServer server);

  /**
   * Records that the parallel macros for the server have been generated.
   */
  void addServerToParallelMacroGeneration(IServer server);

  /**
   * Returns true when the parallel macros are generated with comment headers.
   */
  boolean isGeneratingCommentHeaderOnParallelMacros();

  /**
   * Sets whether the parallel macros are generated with comment headers.
   */
  void setGenerateCommentHeaderOnParallelMacros(boolean generateCommentHeaders);

  /**
   * Returns true once the return code setup has been generated.
   */
  boolean isGeneratedReturnCodeSetup();

  /**
   * Sets whether the return code setup has been generated.
   */
  void setGeneratedReturnCodeSetup(boolean generated);

  /**
   * Returns true when the code calls the rcSet macros.
   */
  boolean isGenerateRCSetCalls();

  /**
   * Returns true once the error comment of an exception has been generated.
   */
  boolean hasGeneratedException();

  /**
   * Sets whether the error comment of an exception has been generated.
   */
  void setGeneratedException(boolean generated);

  /**
   * Returns the localized comment label for a step.
   */
  String getCommentLabelForStep();

  /**
   * Returns the localized comment label for a description.
   */
  String getCommentLabelForDescription();

  /**
   * Returns the localized comment label for the type of an error.
   */
  String getCommentLabelForErrorType();

  /**
   * Returns the localized comment label for the user who generated the code.
   */
  String getCommentLabelForGeneratedBy();

  /**
   * Returns the localized comment label for the time the code was generated.
   */
  String getCommentLabelForGeneratedOn();

  /**
   * Returns the localized comment label for a job.
   */
  String getCommentLabelForJob();

  /**
   * Returns the localized comment label for a location.
   */
  String getCommentLabelForLocation();

  /**
   * Returns the localized comment label for the metadata server.
   */
  String getCommentLabelForMetadataServer();

  /**
   * Returns the localized comment label for a port.
   */
  String getCommentLabelForPort();

  /**
   * Returns the localized comment label for a server.
   */
  String getCommentLabelForServer();

  /**
   * Returns the localized comment label for a transform.
   */
  String getCommentLabelForTransform();

  /**
   * Returns the localized comment label for user-written code.
   */
  String getCommentLabelForUserWritten();

  /**
   * Returns the localized comment label for a version.
   */
  String getCommentLabelForVersion();

  /**
   * Returns the localized comment label for one source.
   */
  String getCommentLabelForSource();

  /**
   * Returns the localized comment label for several sources.
   */
  String getCommentLabelForSources();

  /**
   * Returns the localized comment label for one target.
   */
  String getCommentLabelForTarget();

  /**
   * Returns the localized comment label for several targets.
   */
  String getCommentLabelForTargets();

  /**
   * Returns the string repeated the given number of times; empty for zero or less.
   */
  String repeat(String repeatString, int numRepeats);

  /**
   * Returns true when table and column names are quoted in the code.
   */
  boolean isQuoting();

  /**
   * Sets whether table and column names are quoted in the code.
   */
  void setQuoting(boolean quoting);

  /**
   * Returns a new unique name for a work table, without libref, counting on from the offset.
   */
  String getUniqueWorkTableName(int initialOffset);

  /**
   * Returns true when the abort code calls the loop status macro.
   */
  boolean isGenerateLoopMacroStatusCallOnAbort();

  /**
   * Sets whether the abort code calls the loop status macro.
   */
  void setGenerateLoopMacroStatusCallOnAbort(boolean generate);

  /**
   * Starts a loop with the given control name.
   */
  void setCurrentLoop(String loopControlName);

  /**
   * Ends the innermost loop.
   */
  void endCurrentLoop();

  /**
   * Returns the number of loops the code is in; 0 outside loops.
   */
  int getLoopCount();

  /**
   * Returns a new unique name for the handle of a loop.
   */
  String getUniqueLoopHandleName();

  /**
   * Tells the environment whether the code is generated inside a remote submit.
   */
  void setInRemoteSubmit(boolean inRemote);

  /**
   * Adds the parameters as macro variables to pass to the remote session.
   */
  void addRemoteMacroVariables(IPromptDefinitionValue[] parameters);

  /**
   * Adds a macro variable to pass to the remote session.
   */
  void addRemoteMacroVariable(String macro);

  /**
   * Adds a macro variable to pass to the remote session, under its own key.
   */
  void addRemoteMacroVariable(String macroKey, String macroName);

  /**
   * Removes all macro variables passed to the remote session.
   */
  void clearRemoteMacroVariables();

  /**
   * Returns the macro variables passed to the remote session, from key to macro variable name; the
   * map itself, not a copy.
   */
  Map getRemoteMacroVariablesMap();

  /**
   * Returns true when the default values of parameters are generated.
   */
  boolean isGenerateParameterDefaultSetting();

  /**
   * Sets whether the default values of parameters are generated.
   */
  void setGenerateParameterDefaultSetting(boolean genDefaults);

  /**
   * Records that performance statistics have been started on the server.
   */
  void addToPerformanceStatisticsCache(IServer server);

  /**
   * Returns true when performance statistics have been started on the server.
   */
  boolean isOnPerformanceStatisticsCache(IServer server);

  /**
   * Records that performance statistics have been ended on the server.
   */
  void removeFromPerformanceStatisticsCache(IServer server);

  /**
   * Sets whether run statistics are collected.
   */
  void setRunStatisticsEnabled(boolean enabled);

  /**
   * Returns true when run statistics are collected.
   */
  boolean isRunStatisticsEnabled();

  /**
   * Sets whether table statistics are collected.
   */
  void setRunTableStatisticsEnabled(boolean enabled);

  /**
   * Returns true when table statistics are collected.
   */
  boolean isRunTableStatisticsEnabled();

  /**
   * Records that the library has been assigned in the code generated so far.
   */
  void addLibraryToContextList(ILibrary library);

  /**
   * Forgets the libraries assigned so far, so that the following code assigns them again.
   */
  void clearLibraryContextList();

  /**
   * Returns the libraries assigned so far; a map that later changes of this environment do not
   * alter.
   */
  Map getLibrariesGenerated();

  /**
   * Sets the libraries assigned so far, for example to restore them after a loop.
   */
  void setLibrariesGenerated(Map libraries);
}
