package com.ralnoro.etl.models.data.dbmstypes;

import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * The type of database a table is kept in; it writes the code that depends on it.
 */
public interface IDBMSType
{
  /**
   * Generates code that writes the number of rows of the table into the macro variable, and returns
   * the segment.
   */
  ICodeSegment genGetNumRows(ICodeSegment codeSegment, String tableName, String tableOptions, String macroVariable) throws RemoteException, MdException, BadLibraryDefinitionException, BadServerDefinitionException, CodegenException, ServerException;
}
