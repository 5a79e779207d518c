package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * Writes the checkpoint and restart code of a job.
 */
public interface ICheckpointRestart
{
  /**
   * Generates the checkpoint and restart code that comes before the code of the job.
   */
  ICodeSegment getCheckpointRestartPreJobCode(ICodeSegment codeSegment) throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException;

  /**
   * Generates the checkpoint and restart code that comes after the code of the job.
   */
  ICodeSegment getCheckpointRestartPostJobCode(ICodeSegment codeSegment) throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException;
}
