package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.data.dbmstypes.IDBMSType;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * A table that is stored in a library and can be read, counted and deleted by the generated code.
 */
public interface IPhysicalTable extends ITable
{
  /**
   * Returns the member name of the table as written in code, which may be a quoted name literal.
   */
  String getSASTableName();

  /**
   * Generates a check whether the table exists that sets the macro variable, and returns the
   * segment.
   */
  ICodeSegment genTableExist(ICodeSegment codeSegment, String macroVariable) throws CodegenException, BadLibraryDefinitionException;

  /**
   * Returns the name of the table as written in code on the server, quoted as needed.
   */
  String getFullNameQuotedAsNeeded(IServer server, boolean envQuoting, boolean passthru) throws CodegenException, BadLibraryDefinitionException;

  /**
   * Returns the name of the table as written in code on the server, quoted as needed and with the
   * prefix.
   */
  String getFullNameQuotedAsNeeded(IServer server, boolean envQuoting, boolean passthru, boolean quotes, String prefix) throws CodegenException, BadLibraryDefinitionException;

  /**
   * Returns true when the table is a view.
   */
  boolean isView();

  /**
   * Returns the type of the database that holds the table.
   */
  IDBMSType getDBMSType();

  /**
   * Returns the options written after the table name when the table is read.
   */
  String getReadTableOptions();

  /**
   * Returns the options written after the table name when the table is read.
   */
  String getReadTableOptions(boolean passthru);

  /**
   * Generates code that deletes the table, and returns the segment.
   */
  ICodeSegment genTableDelete(ICodeSegment codeSegment) throws CodegenException, BadLibraryDefinitionException;

  /**
   * Returns the library through which code on the server reaches the table.
   */
  ILibrary getCodeGenLibrary(IServer server) throws MdException, RemoteException;

  /**
   * Returns the library through which the client session reaches the table, or null when that is
   * WORK.
   */
  ILibrary getClientLibrary(ICodeSegment codeSegment) throws MdException, RemoteException;
}
