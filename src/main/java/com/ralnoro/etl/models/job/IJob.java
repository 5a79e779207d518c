package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.INotesContainer;
import com.ralnoro.etl.models.INotifyListener;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IServer;

/**
 * A job: transforms in an order of execution, its options, and the code of the whole program.
 */
public interface IJob extends IPersistableObject, ICodeGenerator, INotesContainer
{
  /**
   * Adds a listener that is told of the changes of the job.
   */
  void addNotifyListener(INotifyListener listener);

  /**
   * Removes a listener added with addNotifyListener.
   */
  void removeNotifyListener(INotifyListener listener);

  /**
   * Returns the transforms in the order of execution, followed by the transforms that have no place
   * in it.
   */
  ITransform[] getControlOrderedTransformsAndOthers();

  /**
   * Marks the transform as generated already, so the job does not generate its code again.
   */
  void addTransformsToSkipCodeGeneration(ITransform transform);

  /**
   * Generates the code that passes the job ID, and the user ID when asked, to the remote session.
   */
  ICodeSegment getJobIdSyslputCode(ICodeSegment codeSegment, String remoteName, boolean bIncludeUserid);

  /**
   * Returns the server a step of the job runs on: the job's execution server, or the given
   * server when the job has none.
   */
  IServer getServerForStep(IServer defaultServer) throws BadServerDefinitionException, BadLibraryDefinitionException;

  /**
   * Returns the system options set before the code of the job.
   */
  String getSystemOptions();

  /**
   * Returns true when the code sets the metadata macro variables.
   */
  boolean isGeneratingMetadataMacroVariables();

  /**
   * Returns true when the code defines the parallel macros.
   */
  boolean isGeneratingParallelMacros();

  /**
   * Returns true when the status handling code comes last.
   */
  boolean isGeneratingStatusHandlingLast();

  /**
   * Returns true when dates are written in the NLS date format.
   */
  boolean isUsingNLSDateFormat();

  /**
   * Returns true when the code warns about mappings.
   */
  boolean isGenerateWarningOnMapping();

  /**
   * Returns the library that holds the checkpoint state, or null.
   */
  ILibrary getCheckpointStateLibrary();

  /**
   * Returns true when checkpoints are on, a state library is set and code generation is on.
   */
  boolean isCPRJobSetupComplete();

  /**
   * Returns true when checkpoints are off.
   */
  boolean isDisableCheckpoints();

  /**
   * Returns true when diagnostics are collected.
   */
  boolean isCollectingDiagnostics();

  /**
   * Returns true when run statistics are collected.
   */
  boolean isCollectingStatistics();

  /**
   * Returns true when table statistics are collected.
   */
  boolean isCollectingTableStatistics();

  /**
   * Returns the library that holds the temporary tables instead of WORK, or null.
   */
  ILibrary getAlternateTemporaryLibrary();

  /**
   * Returns true when the temporary tables in the alternate library are deleted after a successful
   * run.
   */
  boolean isDeletingAlternateTemporaryTables();
}
