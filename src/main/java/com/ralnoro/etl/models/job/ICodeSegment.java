package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.INotesContainer;
import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A piece of generated code for one model object. The segment keeps its text indented, passes it
 * on to its parent segment or to the code generation environment, and has helpers that write
 * common blocks of code.
 */
public interface ICodeSegment
{
  /**
   * The section comment written before user-written code.
   */
  String USER_WRITTEN_START_COMMENT = "User written code";

  /**
   * The section comment written after user-written code.
   */
  String USER_WRITTEN_END_COMMENT = "End of user written code";

  /**
   * The section comment written before pre-process code.
   */
  String PREPROCESS_START_COMMENT = "Pre-process code";

  /**
   * The section comment written after pre-process code.
   */
  String PREPROCESS_END_COMMENT = "End of pre-process code";

  /**
   * The section comment written before post-process code.
   */
  String POSTPROCESS_START_COMMENT = "Post-process code";

  /**
   * The section comment written after post-process code.
   */
  String POSTPROCESS_END_COMMENT = "End of post-process code";

  /**
   * Matches a valid name in the generated language: a letter or underscore, then letters, digits
   * or underscores, 32 characters at most.
   */
  Pattern SASNAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]{0,31}");

  /**
   * Sets the name of the segment, normally the name of the model object it handles.
   */
  void setName(String name);

  /**
   * Returns the server designated as the default server of the current repository.
   */
  IServer getDefaultServer();

  /**
   * Sets the parent segment; the code of this segment is also added to the parent.
   */
  void setParentSegment(ICodeSegment owningSegment);

  /**
   * Returns true when the code added to this segment is also added to the code generation
   * environment.
   */
  boolean isAutoAddSourceCodeToEnvironment();

  /**
   * Sets whether the code added to this segment is also added to the code generation
   * environment.
   */
  void setAutoAddSourceCodeToEnvironment(boolean autoAdd);

  /**
   * Creates a child segment for the object; its code goes into this segment.
   */
  ICodeSegment createNewCodeSegment(IObject object);

  /**
   * Returns the code generation environment of this segment.
   */
  ICodeGenerationEnvironment getCodeGenerationEnvironment();

  /**
   * Returns the server the code of this segment runs on.
   */
  IServer getCurrentServer();

  /**
   * Appends the text to the code of this segment and returns this segment.
   */
  ICodeSegment addSourceCode(String sourceText);

  /**
   * Appends the code of the other segment to the code of this segment and returns this segment.
   */
  ICodeSegment addSourceCode(ICodeSegment codeSegment);

  /**
   * Appends the whole code of the environment to the code of this segment and returns this
   * segment.
   */
  ICodeSegment addSourceCode(ICodeGenerationEnvironment environment);

  /**
   * Appends the text to the code of this segment and returns this segment.
   */
  ICodeSegment addSourceCode(StringBuffer sourceText);

  /**
   * Returns the code added to this segment.
   */
  StringBuffer getGeneratedCode();

  /**
   * Adds a comment line at the indent level of the segment.
   */
  ICodeSegment addCommentLine(String msg);

  /**
   * Indents the following lines by one more level.
   */
  ICodeSegment indent();

  /**
   * Indents the following lines by the given number of levels more.
   */
  ICodeSegment indent(int numIndents);

  /**
   * Sets the indent level of the following lines.
   */
  ICodeSegment setIndent(int numIndents);

  /**
   * Returns the indent level of the following lines.
   */
  int getIndents();

  /**
   * Removes the trailing indentation of the given number of levels from the code.
   */
  void removeIndent(int numIndents);

  /**
   * Indents the following lines by one level less.
   */
  ICodeSegment unIndent();

  /**
   * Indents the following lines by the given number of levels less, down to no indent.
   */
  ICodeSegment unIndent(int numIndentsToRemove);

  /**
   * Generates the macros that run code in parallel on a grid, once for each server.
   */
  ICodeSegment genParallelMacros(IServer server, boolean generateCommentHeaders);

  /**
   * Generates the etls_getHandle macro, which gets the current parallel handle.
   */
  ICodeSegment genParallelGetHandleMacro();

  /**
   * Generates the etls_freeHandle macro, which frees the current parallel handle.
   */
  ICodeSegment genParallelFreeHandleMacro();

  /**
   * Generates the etls_createHandle macro, which creates a parallel handle.
   */
  ICodeSegment genParallelCreateHandleMacro();

  /**
   * Generates the return code setup once for each environment, after the performance statistics
   * setup when run statistics are on.
   */
  ICodeSegment genReturnCodeAndPerformanceSetup();

  /**
   * Generates a call of the rcSet macro for the error variable, followed by a blank line.
   */
  ICodeSegment genRCSetCall(String errorVariable);

  /**
   * Generates a call of the rcSet macro for the error variable.
   */
  ICodeSegment genRCSetCall(String errorVariable, boolean addBlankLine);

  /**
   * Returns the comment label for a description.
   */
  String getCommentLabelForDescription();

  /**
   * Returns the comment label for the user who generated the code.
   */
  String getCommentLabelForGeneratedBy();

  /**
   * Returns the comment label for the time the code was generated.
   */
  String getCommentLabelForGeneratedOn();

  /**
   * Returns the comment label for a job.
   */
  String getCommentLabelForJob();

  /**
   * Returns the comment label for a location.
   */
  String getCommentLabelForLocation();

  /**
   * Returns the comment label for the metadata server.
   */
  String getCommentLabelForMetadataServer();

  /**
   * Returns the comment label for a port.
   */
  String getCommentLabelForPort();

  /**
   * Returns the comment label for a server.
   */
  String getCommentLabelForServer();

  /**
   * Returns the comment label for user-written code.
   */
  String getCommentLabelForUserWritten();

  /**
   * Returns the comment label for a version.
   */
  String getCommentLabelForVersion();

  /**
   * Returns the comment label for one source.
   */
  String getCommentLabelForSource();

  /**
   * Returns the comment label for several sources.
   */
  String getCommentLabelForSources();

  /**
   * Returns the comment label for one target.
   */
  String getCommentLabelForTarget();

  /**
   * Returns the comment label for several targets.
   */
  String getCommentLabelForTargets();

  /**
   * Generates an empty comment line padded to the comment width.
   */
  ICodeSegment genCommentLine();

  /**
   * Generates comment lines naming the tables, with the singular or plural label.
   */
  ICodeSegment genCommentTableLine(IDataObject[] tableList, String singularLabel, String pluralLabel) throws CodegenException, BadLibraryDefinitionException;

  /**
   * Generates a comment saying that this step is marked not to generate code.
   */
  ICodeSegment genCommentNotActive(String divider);

  /**
   * Generates comment lines for the quick note and the notes of the container.
   */
  void genCommentNotesLine(INotesContainer noteContainer, String divider);

  /**
   * Generates a comment line naming the user-written code of the code generator, when it uses any.
   */
  ICodeSegment genCommentUserWrittenLine(ICodeGenerator codeGenerator, String label);

  /**
   * Generates a comment line with the label, the name and the ID, split and padded to the
   * comment width.
   */
  ICodeSegment genCommentLine(String label, String name, String ID);

  /**
   * Generates a comment line with the label and the name and ID of the object.
   */
  ICodeSegment genCommentLine(String label, IObject object);

  /**
   * Generates a put statement writing the message after the label.
   */
  ICodeSegment genPutStatement(String msg, String label);

  /**
   * Generates a put statement writing the message after the label.
   */
  ICodeSegment genPutStatement(String msg, String label, boolean splitLabel);

  /**
   * Generates a %put statement writing the message as a note.
   */
  ICodeSegment genPercentPutStatement(String msg);

  /**
   * Generates a %put statement writing the message after the label.
   */
  ICodeSegment genPercentPutStatement(String msg, String label);

  /**
   * Adds a formatted section comment line.
   */
  ICodeSegment addSectionComment(String msg);

  /**
   * Returns the names of the columns joined by the delimiter, quoted as needed.
   */
  String makeColumnList(IColumn[] columns, String spacesToIndentNextLines, boolean needQuotes, String delimiter);

  /**
   * Returns the names of the columns or strings in the list, separated by blanks.
   */
  String makeColumnList(List columnList, String spacesToIndentNextLines, boolean needQuotes);

  /**
   * Returns the string repeated the given number of times; empty for zero or less.
   */
  String repeat(String repeatString, int numRepeats);

  /**
   * Returns the string with its special macro characters escaped, unless it is escaped already.
   */
  String getEscapedMacroValue(String string);

  /**
   * Returns the position in the environment's code where the code of this segment starts.
   */
  int getEnvironmentStartPosition();

  /**
   * Sets the position in the environment's code where the code of this segment starts.
   */
  void setStartPosition(int start);

  /**
   * Returns the position in the environment's code where the code of this segment ends.
   */
  int getEnvironmentEndPosition();

  /**
   * Sets the position in the environment's code where the code of this segment ends.
   */
  void setEndPosition(int end);

  /**
   * Adds the code of the code source between two section comments.
   */
  ICodeSegment genCodeSource(ICodeSource sourceCode, String beginningComment, String endingComment) throws CodegenException, ServerException;

  /**
   * Generates a diagnostic message labelled ETLS_DIAG.
   */
  ICodeSegment genDiagnosticMessage(String message);

  /**
   * Generates the code that sets the system options the step depends on.
   */
  ICodeSegment genSystemOptions(String systemOptions);

  /**
   * Returns true when table and column names are quoted in the code.
   */
  boolean isQuoting();

  /**
   * Generates code that deletes the table if it exists.
   */
  ICodeSegment genTableDelete(String tableName);

  /**
   * Generates code that sets the macro variable to 1 when the table exists as the member type
   * (DATA or VIEW; null or empty for either), otherwise to 0.
   */
  ICodeSegment genTableExist(String tableName, String typeOfTable, String macroVariable, boolean genComment);

  /**
   * Generates code that writes the number of rows of the table into the macro variable;
   * hasDeletedRows true leaves out rows that an update marked deleted.
   */
  ICodeSegment genGetNumRows(String tableName, String tableOptions, String macroVariable, boolean hasDeletedRows);

  /**
   * Returns a new unique name for a work table.
   */
  String getUniqueWorkTableName();

  /**
   * Returns the code that aborts the job with the given return code.
   */
  String getAbortJobCode(String returnCode);

  /**
   * Adds the macro call of the first action of the condition action set.
   */
  ICodeSegment genActionCodeConditionCheck(boolean useNLSDate, ICodeSegment codeSegment, IConditionActionSet set, IPhysicalTable table, ILibrary library);

  /**
   * Generates the macro variables and options that connect to the metadata server.
   */
  ICodeSegment genMetadataMacrosAndOptions(IPersistableObject modelObject, IServer applicationServer, boolean makeMetauser, String metaUser, String metaPass) throws MdException, RemoteException;

  /**
   * Logs the exception and adds an error comment to the code, once for each environment.
   */
  ICodeSegment handleException(Exception e);

  /**
   * Returns the ID of the object with periods and dollar signs replaced by underscores, or an
   * empty string when that is not a valid name.
   */
  String formatObjectIDForMacroVar(IObject object);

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
   * Returns true once the parallel macros for the server have been generated.
   */
  boolean getParallelMacroStatus(IServer server);

  /**
   * Sets whether the parallel macros are generated with comment headers.
   */
  void setGenerateCommentHeaderOnParallelMacros(boolean value);

  /**
   * Sets whether the code is generated inside a remote submit.
   */
  void setInRemoteSubmit(boolean inRemote);

  /**
   * Generates the etls_getParameterNames macro.
   */
  ICodeSegment genGetParameterNamesMacro();

  /**
   * Generates the etls_getParameters macro.
   */
  ICodeSegment genGetParametersMacro();

  /**
   * Adds a macro variable to pass to the remote session.
   */
  void addRemoteMacroVariable(String macro);

  /**
   * Adds a macro variable to pass to the remote session, under its own key.
   */
  void addRemoteMacroVariable(String macroKey, String macroName);

  /**
   * Returns the macro variables passed to the remote session, from key to macro variable name.
   */
  Map getRemoteMacroVariablesMap();

  /**
   * Generates the code that passes the remote macro variables to the remote session.
   */
  ICodeSegment genRemoteMacroVariablesSetup(String remoteName, boolean blankLine);

  /**
   * Sets whether the default values of parameters are generated.
   */
  void setGenerateParameterDefaultSetting(boolean genDefaults);

  /**
   * Sets the option VALIDVARNAME to ANY, saving the old value when asked.
   */
  ICodeSegment genValidvarnameOptionAny(boolean bSaveOldOption);

  /**
   * Resets the option VALIDVARNAME to the saved value.
   */
  ICodeSegment genValidvarnameOptionReset();

  /**
   * Ends the performance statistics of the server, outside loops only.
   */
  ICodeSegment genEndPerformanceStatistics(IServer server);

  /**
   * Returns the macros that connect the run-time statistics, for a job or for a step.
   */
  Map getRuntimeStatsConnectMacros(ICodeSegment codeSegment, boolean bJobLevel);

  /**
   * Returns true when run statistics are collected.
   */
  boolean isRunStatisticsEnabled();

  /**
   * Returns true when table statistics are collected.
   */
  boolean isRunTableStatisticsEnabled();
}
