package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.job.ICheckpointRestart;
import com.ralnoro.etl.models.job.ICodeGenerationEnvironment;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.IJob;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * Writes the checkpoint and restart code of a job. A state table in the job's checkpoint state
 * library, named CPR_ and the job's ID, holds one row for each step that completed (stepID,
 * endTime). While the table exists a restart is pending: the next run skips the steps it lists.
 * A run that ends with job_rc below 5 deletes the table, so the run after it starts from the first
 * step.
 * <p>
 * The code before the job defines the macro a step runs through:
 * {@code %etls_cprRunStep(stepID, stepMacro)} calls the macro named stepMacro unless the step is
 * listed as completed, and lists the step when job_rc is still below 5 after it.
 */
public class CheckpointRestart implements ICheckpointRestart
{
  private IJob m_job;

  /**
   * @param job the job; its checkpoint state library must be set.
   */
  public CheckpointRestart(IJob job)
  {
    m_job = job;
  }

  /**
   * Returns the state table's name without the libref, for example CPR_A5000001_B0000002.
   */
  private String getStateTableName()
  {
    // Dots and dollar signs become underscores to form a table name: the ID A5000001.B0000002
    // gives CPR_A5000001_B0000002. IDs that differ only in those two characters share one table.
    return "CPR_" + m_job.getID().replace('.', '_').replace('$', '_');
  }

  /**
   * Assigns the state library and sets the macro variable to 1 when a restart is pending (the
   * state table exists), otherwise to 0.
   */
  public ICodeSegment getRestartPendingCode(ICodeSegment codeSegment, String sMacrovarName) throws CodegenException, MdException,
      RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException
  {
    // Each call writes the library's access code again, so calling this twice assigns the library
    // twice.
    ILibrary stateLibrary = m_job.getCheckpointStateLibrary();
    ICodeGenerationEnvironment environment = codeSegment.getCodeGenerationEnvironment();
    codeSegment.addCommentLine("Checkpoint state library")
               .addSourceCode(stateLibrary.getAccessPath(environment, environment.isGenerateRCSetCalls(),
                                                         codeSegment.getRuntimeStatsConnectMacros(codeSegment, true),
                                                         m_job.isCollectingStatistics(), m_job.isCollectingTableStatistics(), false));
    // The environment then lists the state library among the libraries assigned so far.
    environment.addLibraryToContextList(stateLibrary);
    // Declared global so the flag can be read outside any macro; exist() sets it to 1 or 0.
    codeSegment.addSourceCode("%global " + sMacrovarName + ";\n")
               .addSourceCode("%let " + sMacrovarName + " = %sysfunc(exist(" + stateLibrary.getLibref() + "."
                              + getStateTableName() + "));\n\n");
    return codeSegment;
  }

  /**
   * Finds whether a restart is pending. If so it reads the completed steps into etls_cprStepsDone;
   * otherwise it creates the empty state table. Then it defines etls_cprRunStep.
   */
  public ICodeSegment getCheckpointRestartPreJobCode(ICodeSegment codeSegment) throws CodegenException, MdException, RemoteException,
      BadServerDefinitionException, BadLibraryDefinitionException, ServerException
  {
    String sTable = m_job.getCheckpointStateLibrary().getLibref() + "." + getStateTableName();
    // The setup macro below tests etls_restartPending, so this code must come before it.
    getRestartPendingCode(codeSegment, "etls_restartPending");
    // The list is cleared first because a select into that finds no rows leaves the variable as it
    // was. With no restart pending, the stop statement makes the data step create the table empty,
    // with its columns.
    codeSegment.addCommentLine("Checkpoint restart: the steps a pending restart skips")
               .addSourceCode("%global etls_cprStepsDone;\n")
               .addSourceCode("%macro etls_cprSetup;\n")
               .indent()
               .addSourceCode("%let etls_cprStepsDone = ;\n")
               .addSourceCode("%if &etls_restartPending eq 1 %then\n")
               .addSourceCode("%do;\n")
               .indent()
               .addSourceCode("proc sql noprint;\n")
               .indent()
               .addSourceCode("select stepID into :etls_cprStepsDone separated by ' ' from " + sTable + ";\n")
               .unIndent()
               .addSourceCode("quit;\n")
               .addSourceCode("%put NOTE: The job restarts after its completed steps &etls_cprStepsDone;\n")
               .unIndent()
               .addSourceCode("%end;\n")
               .addSourceCode("%else\n")
               .addSourceCode("%do;\n")
               .indent()
               .addSourceCode("data " + sTable + ";\n")
               .indent()
               .addSourceCode("length stepID $ 32 endTime 8;\n")
               .addSourceCode("format endTime datetime20.;\n")
               .addSourceCode("stop;\n")
               .unIndent()
               .addSourceCode("run;\n")
               .unIndent()
               .addSourceCode("%end;\n")
               .unIndent()
               .addSourceCode("%mend etls_cprSetup;\n")
               .addSourceCode("%etls_cprSetup;\n\n");
    // Blanks around both the list and the ID make %index match whole IDs only, so step B1 is not
    // found in " A B10 ". A step is listed only when job_rc is still below 5 after it, so a failed
    // step runs again on restart. A skipped step is never listed twice.
    codeSegment.addCommentLine("Checkpoint restart: run a step unless it completed in the run being restarted")
               .addSourceCode("%macro etls_cprRunStep(stepID, stepMacro);\n")
               .indent()
               .addSourceCode("%if %index(%str( &etls_cprStepsDone ), %str( &stepID )) eq 0 %then\n")
               .addSourceCode("%do;\n")
               .indent()
               .addSourceCode("%&stepMacro;\n")
               .addSourceCode("%if &job_rc < 5 %then\n")
               .addSourceCode("%do;\n")
               .indent()
               .addSourceCode("proc sql;\n")
               .indent()
               .addSourceCode("insert into " + sTable + " set stepID = \"&stepID\", endTime = %sysfunc(datetime());\n")
               .unIndent()
               .addSourceCode("quit;\n")
               .unIndent()
               .addSourceCode("%end;\n")
               .unIndent()
               .addSourceCode("%end;\n")
               .addSourceCode("%else %put NOTE: Step &stepID completed in the previous run and is skipped.;\n")
               .unIndent()
               .addSourceCode("%mend etls_cprRunStep;\n\n");
    return codeSegment;
  }

  /**
   * Deletes the state table when job_rc is below 5, so the next run starts from the first step;
   * otherwise the table stays and the next run restarts after the completed steps.
   */
  public ICodeSegment getCheckpointRestartPostJobCode(ICodeSegment codeSegment) throws CodegenException, MdException, RemoteException,
      BadServerDefinitionException, BadLibraryDefinitionException, ServerException
  {
    // Deleting only below 5 keeps the completed steps of a failed run for the next run. The nowarn
    // option keeps a missing table from raising a warning.
    codeSegment.addCommentLine("Checkpoint restart: a successful run clears the checkpoint state")
               .addSourceCode("%macro etls_cprEnd;\n")
               .indent()
               .addSourceCode("%if &job_rc < 5 %then\n")
               .addSourceCode("%do;\n")
               .indent()
               .addSourceCode("proc datasets lib=" + m_job.getCheckpointStateLibrary().getLibref() + " nolist nowarn;\n")
               .indent()
               .addSourceCode("delete " + getStateTableName() + ";\n")
               .unIndent()
               .addSourceCode("quit;\n")
               .unIndent()
               .addSourceCode("%end;\n")
               .addSourceCode("%else %put NOTE: The job ended with return code &job_rc.. The next run restarts after the completed steps.;\n")
               .unIndent()
               .addSourceCode("%mend etls_cprEnd;\n")
               .addSourceCode("%etls_cprEnd;\n\n");
    return codeSegment;
  }
}
