package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.job.ICodeGenerationEnvironment;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * A library: a named location of tables, assigned in the generated code by its libref.
 */
public interface ILibrary extends IPersistableObject
{
  /**
   * Returns the libref of the library.
   */
  String getLibref();

  /**
   * Returns the code that assigns the library.
   */
  StringBuffer getAccessPath(ICodeGenerationEnvironment environment, boolean generateRCSet, Map runtimeStatsMacros, boolean collectStatistics, boolean collectTableStatistics, boolean passthru) throws MdException, RemoteException, BadLibraryDefinitionException, BadServerDefinitionException;

  /**
   * Returns the first directory of the library, or null or empty when it has none.
   */
  String getFirstDirectory();

  /**
   * Returns the server that hosts the library, or the default server.
   */
  IServer getBestServer(IServer defaultServer) throws BadServerDefinitionException;
}
