package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;
import com.ralnoro.metadata.remote.MdException;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.List;

/**
 * A step of a job.
 */
public interface ITransform extends IPersistableObject
{
  /**
   * Sets the job the transform belongs to; null when it is taken out of the job.
   */
  void setJob(IJob job);

  /**
   * Returns true when the transform has all it needs to generate code.
   */
  boolean isComplete();

  /**
   * Returns the reasons why the transform is not complete, as strings.
   */
  List getReasonsIncomplete();

  /**
   * Returns true when code is generated for the transform.
   */
  boolean isCodeGenerationEnabled();

  /**
   * Returns true when the loaded transform is broken and must be dropped from the job.
   */
  boolean isCleanUpRequired();

  /**
   * Returns the parameters of the transform.
   */
  IPromptDefinitionValue[] getParameters(boolean inherited);

  /**
   * Generates the whole code of the transform into the segment, and returns the segment.
   */
  ICodeSegment getCompleteCode(ICodeSegment codeSegment) throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException;

  /**
   * Generates the whole code of the transform in a new segment of the environment, and returns it.
   */
  ICodeSegment getCompleteCode(ICodeGenerationEnvironment environment) throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException;

  /**
   * Returns true when the transform needs checkpoint and restart code.
   */
  boolean isCPRStepCodeNeeded(boolean bJobSetupComplete);

  /**
   * Writes a description of the transform for debugging.
   */
  void dump(PrintStream stream);

  /**
   * Writes a description of the transform as XML for debugging.
   */
  void dumpObjectToXML(PrintStream stream);
}
