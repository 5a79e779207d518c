package com.ralnoro.etl.models;

import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.ICube;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IDatabaseSchema;
import com.ralnoro.etl.models.data.IDirectory;
import com.ralnoro.etl.models.data.IDocument;
import com.ralnoro.etl.models.data.IExternalTable;
import com.ralnoro.etl.models.data.IFile;
import com.ralnoro.etl.models.data.IFolder;
import com.ralnoro.etl.models.data.IForeignKey;
import com.ralnoro.etl.models.data.IIndex;
import com.ralnoro.etl.models.data.IKey;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.data.IMessageQueue;
import com.ralnoro.etl.models.data.IMessageQueueMS;
import com.ralnoro.etl.models.data.IMessageQueueWS;
import com.ralnoro.etl.models.data.IOlapSchema;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.IRelationalTable;
import com.ralnoro.etl.models.data.IRole;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.data.externalfile.ICobolCopybook;
import com.ralnoro.etl.models.data.externalfile.IDelimitedExternalFile;
import com.ralnoro.etl.models.data.externalfile.IFixedWidthExternalFile;
import com.ralnoro.etl.models.data.externalfile.IFormatFileColumnImport;
import com.ralnoro.etl.models.job.IBooleanExpression;
import com.ralnoro.etl.models.job.ICodeFragment;
import com.ralnoro.etl.models.job.IGeneratedTransformDefinition;
import com.ralnoro.etl.models.job.IGeneratedTransformPort;
import com.ralnoro.etl.models.job.IGeneratedTransformTemplate;
import com.ralnoro.etl.models.job.IJob;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.etl.models.job.ITextExpression;
import com.ralnoro.etl.models.job.ITextOperand;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.etl.models.job.IUserWrittenCodeContainer;
import com.ralnoro.etl.models.job.IValidationOperation;
import com.ralnoro.etl.models.job.transforms.common.IGroupBy;
import com.ralnoro.etl.models.job.transforms.common.IOrderBy;
import com.ralnoro.etl.models.job.transforms.common.ISQLSortingColumn;
import com.ralnoro.etl.models.job.transforms.common.ISortColumn;
import com.ralnoro.etl.models.job.transforms.common.ISorting;
import com.ralnoro.etl.models.job.transforms.facttable.IFactTableMapping;
import com.ralnoro.etl.models.job.transforms.hpf.HPFMapping;
import com.ralnoro.etl.models.job.transforms.lookup.LookupMapping;
import com.ralnoro.etl.models.job.transforms.miningresults.IMiningResult;
import com.ralnoro.etl.models.job.transforms.splitter.IRowSelector;
import com.ralnoro.etl.models.job.transforms.sql.IAliasColumn;
import com.ralnoro.etl.models.job.transforms.sql.IAliasTable;
import com.ralnoro.etl.models.job.transforms.sql.ICaseExpression;
import com.ralnoro.etl.models.job.transforms.sql.ICaseStatement;
import com.ralnoro.etl.models.job.transforms.sql.IHaving;
import com.ralnoro.etl.models.job.transforms.sql.IJoin;
import com.ralnoro.etl.models.job.transforms.sql.IQuery;
import com.ralnoro.etl.models.job.transforms.sql.ISQLBooleanExpressionContainer;
import com.ralnoro.etl.models.job.transforms.sql.ISelectResultsContainer;
import com.ralnoro.etl.models.job.transforms.sql.ISourceTable;
import com.ralnoro.etl.models.job.transforms.sql.ISubquery;
import com.ralnoro.etl.models.job.transforms.sql.ISubqueryTargetTable;
import com.ralnoro.etl.models.job.transforms.sql.IWhere;
import com.ralnoro.etl.models.other.ICondition;
import com.ralnoro.etl.models.other.IConditionAction;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.IExtendedAttribute;
import com.ralnoro.etl.models.other.IFTPServer;
import com.ralnoro.etl.models.other.IHTTPServer;
import com.ralnoro.etl.models.other.IHTTPTCPIPConnection;
import com.ralnoro.etl.models.other.INote;
import com.ralnoro.etl.models.other.IProperty;
import com.ralnoro.etl.models.other.IResponsibleParty;
import com.ralnoro.etl.models.other.ISASClientConnection;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.etl.models.other.ITCPIPConnection;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

/**
 * Makes the objects of a model. A createX method makes an object with the ID given; a createNewX
 * method first gets a new ID in the container from the model.
 */
public interface IObjectFactory
{
  /**
   * Returns the XML template that names the associations to load for each metadata type, with those
   * of the plugins.
   */
  String getLoadFromOMRTemplate();

  /**
   * Returns a new job with the ID.
   */
  IJob createJob(String sID);

  /**
   * Returns a new job with a new ID in the container.
   */
  IJob createNewJob(String sContainerID);

  /**
   * Returns a new mapping with the ID.
   */
  IMapping createMapping(String sID);

  /**
   * Returns a new mapping with a new ID in the container.
   */
  IMapping createNewMapping(String sContainerID);

  /**
   * Returns a new text expression with the ID.
   */
  ITextExpression createTextExpression(String sID);

  /**
   * Returns a new text expression with a new ID in the container.
   */
  ITextExpression createNewTextExpression(String sContainerID);

  /**
   * Returns a new text operand with the ID.
   */
  ITextOperand createTextOperand(String sID);

  /**
   * Returns a new text operand with a new ID in the container.
   */
  ITextOperand createNewTextOperand(String sContainerID);

  /**
   * Returns a new boolean expression with the ID.
   */
  IBooleanExpression createBooleanExpression(String sID);

  /**
   * Returns a new boolean expression with a new ID in the container.
   */
  IBooleanExpression createNewBooleanExpression(String sContainerID);

  /**
   * Returns a new external table with the ID.
   */
  IExternalTable createExternalTable(String sID);

  /**
   * Returns a new external table with a new ID in the container.
   */
  IExternalTable createNewExternalTable(String sContainerID);

  /**
   * Returns a new physical table with the ID.
   */
  IPhysicalTable createPhysicalTable(String sID);

  /**
   * Returns a new physical table with a new ID in the container.
   */
  IPhysicalTable createNewPhysicalTable(String sContainerID);

  /**
   * Returns a new property with a new ID in the container.
   */
  IProperty createNewProperty(String sContainerID);

  /**
   * Returns a new action property with a new ID in the container.
   */
  IProperty createNewActionProperty(String sContainerID);

  /**
   * Returns a new relational table with the ID.
   */
  IRelationalTable createRelationalTable(String sID);

  /**
   * Returns a new work table with the ID.
   */
  IWorkTable createWorkTable(String sID);

  /**
   * Returns a new work table with a new ID in the container.
   */
  IWorkTable createNewWorkTable(String sContainerID);

  /**
   * Returns a new SQL alias table with the ID.
   */
  IAliasTable createSQLAliasTable(String sID);

  /**
   * Returns a new SQL alias table with a new ID in the container.
   */
  IAliasTable createNewSQLAliasTable(String sContainerID);

  /**
   * Returns a new SQL alias column with a new ID in the container, for the underlying column.
   */
  IAliasColumn createNewSQLAliasColumn(String sContainerID, IColumn underlyingColumn);

  /**
   * Returns a new SQL subquery target table with the ID.
   */
  ISubqueryTargetTable createSQLSubqueryTargetTable(String sID);

  /**
   * Returns a new SQL subquery target table with a new ID in the container.
   */
  ISubqueryTargetTable createNewSQLSubqueryTargetTable(String sContainerID);

  /**
   * Returns a new SQL subquery with the ID.
   */
  ISubquery createSQLSubquery(String sID);

  /**
   * Returns a new SQL subquery with a new ID in the container.
   */
  ISubquery createNewSQLSubquery(String sContainerID);

  /**
   * Returns a new SQL source table with the ID.
   */
  ISourceTable createSQLSourceTable(String sID);

  /**
   * Returns a new SQL source table with a new ID in the container.
   */
  ISourceTable createNewSQLSourceTable(String sContainerID);

  /**
   * Returns a new SQL order by clause with the ID.
   */
  IOrderBy createSQLOrderBy(String sID);

  /**
   * Returns a new SQL order by clause with a new ID in the container.
   */
  IOrderBy createNewSQLOrderBy(String sContainerID);

  /**
   * Returns a new SQL sorting column with the ID, for the underlying column.
   */
  ISQLSortingColumn createSQLSortingColumn(String sID, IColumn underlyingColumn);

  /**
   * Returns a new SQL sorting column with a new ID in the container, for the underlying column.
   */
  ISQLSortingColumn createNewSQLSortingColumn(String sContainerID, IColumn underlyingColumn);

  /**
   * Returns a new SQL group by clause with the ID.
   */
  IGroupBy createSQLGroupBy(String sID);

  /**
   * Returns a new SQL group by clause with a new ID in the container.
   */
  IGroupBy createNewSQLGroupBy(String sContainerID);

  /**
   * Returns a new SQL where clause with the ID.
   */
  IWhere createSQLWhere(String sID);

  /**
   * Returns a new SQL where clause with a new ID in the container.
   */
  IWhere createNewSQLWhere(String sContainerID);

  /**
   * Returns a new SQL having clause with the ID.
   */
  IHaving createSQLHaving(String sID);

  /**
   * Returns a new SQL having clause with a new ID in the container.
   */
  IHaving createNewSQLHaving(String sContainerID);

  /**
   * Returns a new SQL join with the ID.
   */
  IJoin createSQLJoin(String sID);

  /**
   * Returns a new SQL join with a new ID in the container.
   */
  IJoin createNewSQLJoin(String sContainerID);

  /**
   * Returns a new SQL query with the ID.
   */
  IQuery createSQLQuery(String sID);

  /**
   * Returns a new SQL query with a new ID in the container.
   */
  IQuery createNewSQLQuery(String sContainerID);

  /**
   * Returns a new SQL boolean expression with a new ID in the container, in the container of
   * expressions.
   */
  IBooleanExpression createNewSQLBooleanExpression(String sContainerID, ISQLBooleanExpressionContainer expressionContainer);

  /**
   * Returns a new SQL boolean expression with the ID, in the container of expressions.
   */
  IBooleanExpression createSQLBooleanExpression(String sID, ISQLBooleanExpressionContainer expressionContainer);

  /**
   * Returns a new SQL text expression with a new ID in the container, in the query.
   */
  ITextExpression createNewSQLTextExpression(String sContainerID, IQuery owningQuery);

  /**
   * Returns a new SQL text expression with the ID, in the query.
   */
  ITextExpression createSQLTextExpression(String sID, IQuery owningQuery);

  /**
   * Returns a new SQL text operand with a new ID in the container, in the query.
   */
  ITextOperand createNewSQLTextOperand(String sContainerID, IQuery owningQuery);

  /**
   * Returns a new SQL text operand with the ID, in the query.
   */
  ITextOperand createSQLTextOperand(String sID, IQuery owningQuery);

  /**
   * Returns a new SQL mapping with a new ID in the container, in the container of select results.
   */
  IMapping createNewSQLMapping(String sContainerID, ISelectResultsContainer sqlMappingContainer);

  /**
   * Returns a new SQL mapping with the ID, in the container of select results.
   */
  IMapping createSQLMapping(String sID, ISelectResultsContainer sqlMappingContainer);

  /**
   * Returns a new SQL case expression with the ID, in the case statement.
   */
  ICaseExpression createSQLCaseExpression(String sID, ICaseStatement parent);

  /**
   * Returns a new SQL case expression with a new ID in the container, in the case statement.
   */
  ICaseExpression createNewSQLCaseExpression(String sContainerID, ICaseStatement parent);

  /**
   * Returns a new SQL case statement with the ID, in the query.
   */
  ICaseStatement createSQLCaseStatement(String sID, IQuery owningQuery);

  /**
   * Returns a new SQL case statement with a new ID in the container, in the query.
   */
  ICaseStatement createNewSQLCaseStatement(String sContainerID, IQuery owningQuery);

  /**
   * Returns a new column with the ID.
   */
  IColumn createColumn(String sID);

  /**
   * Returns a new column with a new ID in the container.
   */
  IColumn createNewColumn(String sContainerID);

  /**
   * Returns a new template condition action set with the ID and unique identifier.
   */
  IConditionActionSet createConditionActionSetTemplate(String sID, String sSetUniqueIdentifier);

  /**
   * Returns a new condition action set with the ID and unique identifier.
   */
  IConditionActionSet createConditionActionSetInstance(String sID, String sSetUniqueIdentifier);

  /**
   * Returns a new condition with the ID and unique identifier, in the set when it is not null.
   */
  ICondition createConditionInstance(String id, String sUniqueID, IConditionActionSet owningSet);

  /**
   * Returns a new template action with the ID and unique identifier, in the set.
   */
  IConditionAction createConditionActionTemplate(String sID, String sUniqueIdentifier, IConditionActionSet owningSet);

  /**
   * Returns a new action with the ID and unique identifier, in the set.
   */
  IConditionAction createConditionActionInstance(String sID, String sUniqueIdentifier, IConditionActionSet owningSet);

  /**
   * Returns a new condition action set with a new ID in the container.
   */
  IConditionActionSet createNewConditionActionSetInstance(String sContainerID);

  /**
   * Returns a new condition action set with a new ID in the container, the identifier and the
   * template set.
   */
  IConditionActionSet createNewConditionActionSetInstance(String sContainerID, String sIdentifier, IConditionActionSet templateSet);

  /**
   * Returns a new action in the set with a new ID in the container, copying the name and
   * description of the template action.
   */
  IConditionAction createNewConditionActionInstance(String sContainerID, IConditionActionSet owningSet, IConditionAction templateAction);

  /**
   * Returns a new condition in the set with a new ID in the container, copying the name and
   * description of the template condition.
   */
  ICondition createNewConditionInstance(String sContainerID, IConditionActionSet set, ICondition templateCondition);

  /**
   * Returns a new index with the ID.
   */
  IIndex createIndex(String sID);

  /**
   * Returns a new index with a new ID in the container.
   */
  IIndex createNewIndex(String sContainerID);

  /**
   * Returns a new key with the ID.
   */
  IKey createKey(String sID);

  /**
   * Returns a new key with a new ID in the container.
   */
  IKey createNewKey(String sContainerID);

  /**
   * Returns a new foreign key with the ID.
   */
  IForeignKey createForeignKey(String sID);

  /**
   * Returns a new foreign key with a new ID in the container.
   */
  IForeignKey createNewForeignKey(String sContainerID);

  /**
   * Returns a new library with a new ID in the container.
   */
  ILibrary createNewLibrary(String sContainerID);

  /**
   * Returns a new library with the ID.
   */
  ILibrary createLibrary(String sID);

  /**
   * Returns a new database schema with the ID.
   */
  IDatabaseSchema createDatabaseSchema(String sID);

  /**
   * Returns a new database schema with a new ID in the container.
   */
  IDatabaseSchema createNewDatabaseSchema(String sContainerID);

  /**
   * Returns a new OLAP schema with the ID.
   */
  IOlapSchema createOLAPSchema(String sID);

  /**
   * Returns a new cube with the ID.
   */
  ICube createCube(String sID);

  /**
   * Returns a new document with the ID.
   */
  IDocument createDocument(String sID);

  /**
   * Returns a new document with a new ID in the container.
   */
  IDocument createNewDocument(String sContainerID);

  /**
   * Returns a new MSMQ message queue with the ID.
   */
  IMessageQueueMS createMessageQueueMS(String sID);

  /**
   * Returns a new WebSphere message queue with the ID.
   */
  IMessageQueueWS createMessageQueueWS(String sID);

  /**
   * Returns a new property with the ID.
   */
  IProperty createProperty(String sID);

  /**
   * Returns a new action property with the ID.
   */
  IProperty createActionProperty(String sID);

  /**
   * Returns a new note with the ID.
   */
  INote createNote(String sID);

  /**
   * Returns a new note with a new ID in the container.
   */
  INote createNewNote(String sContainerID);

  /**
   * Returns a new code fragment with the ID.
   */
  ICodeFragment createCodeFragment(String sID);

  /**
   * Returns a new code fragment with a new ID in the container.
   */
  ICodeFragment createNewCodeFragment(String sContainerID);

  /**
   * Returns a new fixed-width external file with the ID.
   */
  IFixedWidthExternalFile createFixedWidthExternalFile(String sID);

  /**
   * Returns a new fixed-width external file with a new ID in the container.
   */
  IFixedWidthExternalFile createNewFixedWidthExternalFile(String sContainerID);

  /**
   * Returns a new delimited external file with the ID.
   */
  IDelimitedExternalFile createDelimitedExternalFile(String sID);

  /**
   * Returns a new delimited external file with a new ID in the container.
   */
  IDelimitedExternalFile createNewDelimitedExternalFile(String sContainerID);

  /**
   * Returns a new format file column import with the ID.
   */
  IFormatFileColumnImport createFormatFileColumnImport(String sID);

  /**
   * Returns a new format file column import with a new ID in the container.
   */
  IFormatFileColumnImport createNewFormatFileColumnImport(String sContainerID);

  /**
   * Returns a new COBOL copybook with the ID.
   */
  ICobolCopybook createCobolCopybook(String sID);

  /**
   * Returns a new COBOL copybook with a new ID in the container.
   */
  ICobolCopybook createNewCobolCopybook(String sContainerID);

  /**
   * Returns a new file with the ID.
   */
  IFile createFile(String sID);

  /**
   * Returns a new file with a new ID in the container.
   */
  IFile createNewFile(String sContainerID);

  /**
   * Returns a new directory with the ID.
   */
  IDirectory createDirectory(String sID);

  /**
   * Returns a new directory with a new ID in the container.
   */
  IDirectory createNewDirectory(String sContainerID);

  /**
   * Returns a new generated transform port with the ID.
   */
  IGeneratedTransformPort createGeneratedTransformPort(String sID);

  /**
   * Returns a new generated transform port with a new ID in the container.
   */
  IGeneratedTransformPort createNewGeneratedTransformPort(String sContainerID);

  /**
   * Returns a new generated transform template with the ID.
   */
  IGeneratedTransformTemplate createGeneratedTransformTemplate(String sID);

  /**
   * Returns a new generated transform template with a new ID in the container.
   */
  IGeneratedTransformTemplate createNewGeneratedTransformTemplate(String sContainerID);

  /**
   * Returns a new container for the user-written code of the owner, bound to it.
   */
  IUserWrittenCodeContainer createUserWrittenHelper(IPersistableObject owner);

  /**
   * Returns a new server with the ID.
   */
  IServer createServer(String sID);

  /**
   * Returns a new FTP server with the ID.
   */
  IFTPServer createFTPServer(String sID);

  /**
   * Returns a new HTTP server with the ID.
   */
  IHTTPServer createHTTPServer(String sID);

  /**
   * Returns a new HTTP TCP/IP connection with the ID.
   */
  IHTTPTCPIPConnection createHTTPTCPIPConnection(String sID);

  /**
   * Returns a new client connection with the ID.
   */
  ISASClientConnection createSASClientConnection(String sID);

  /**
   * Returns a new TCP/IP connection with the ID.
   */
  ITCPIPConnection createTCPIPConnection(String sID);

  /**
   * Returns a new folder with the ID.
   */
  IFolder createFolder(String sID);

  /**
   * Returns a new transform of the type with a new ID in the container.
   */
  ITransform createNewTransform(String sTransformType, String sContainerID);

  /**
   * Returns a new generic object of the metadata type with the ID.
   */
  IGenericObject createGenericObject(String omrType, String sID);

  /**
   * Returns a new generic object of the metadata type with a new ID in the container.
   */
  IGenericObject createNewGenericObject(String omrType, String sContainerID);

  /**
   * Returns a new transform of the type with the ID; plugins are asked before and after the
   * built-in types.
   */
  ITransform createTransform(String sTransformType, String sID);

  /**
   * Returns a new generated transform definition with the ID.
   */
  IGeneratedTransformDefinition createGeneratedTransformDefinition(String sID);

  /**
   * Returns a new extended attribute with the ID.
   */
  IExtendedAttribute createExtendedAttribute(String sID);

  /**
   * Returns a new extended attribute with a new ID in the container.
   */
  IExtendedAttribute createNewExtendedAttribute(String sContainerID);

  /**
   * Returns a new validation operation of the type with a new ID in the container.
   */
  IValidationOperation createNewValidationOperation(String sValidationOperationType, String sContainerID);

  /**
   * Returns a new validation operation of the type with the ID.
   */
  IValidationOperation createValidationOperation(String sValidationOperationType, String sID);

  /**
   * Returns a new row selector with a new ID in the container.
   */
  IRowSelector createNewRowSelector(String sContainerID);

  /**
   * Returns a new row selector with the ID.
   */
  IRowSelector createRowSelector(String sID);

  /**
   * Returns a new sorting with the ID.
   */
  ISorting createSorting(String sID);

  /**
   * Returns a new sorting with a new ID in the container.
   */
  ISorting createNewSorting(String sContainerID);

  /**
   * Returns a new sort column with a new ID in the container, for the underlying column.
   */
  ISortColumn createNewSortColumn(String sContainerID, IColumn underlyingColumn);

  /**
   * Returns a new fact table mapping with the ID.
   */
  IFactTableMapping createFactTableMapping(String sID);

  /**
   * Returns a new fact table mapping with a new ID in the container.
   */
  IFactTableMapping createNewFactTableMapping(String sContainerID);

  /**
   * Returns a new lookup mapping with the ID.
   */
  LookupMapping createLookupMapping(String sID);

  /**
   * Returns a new lookup mapping with a new ID in the container.
   */
  LookupMapping createNewLookupMapping(String sContainerID);

  /**
   * Returns a new high-performance file mapping with the ID.
   */
  HPFMapping createHPFMapping(String sID);

  /**
   * Returns a new high-performance file mapping with a new ID in the container.
   */
  HPFMapping createNewHPFMapping(String sContainerID);

  /**
   * Returns a new responsible party with a new ID.
   */
  IResponsibleParty createNewResponsibleParty();

  /**
   * Returns a new responsible party with the ID.
   */
  IResponsibleParty createResponsibleParty(String sID);

  /**
   * Returns a new model object for the metadata object, not loaded yet.
   */
  IObject createObjectFromOMRObject(Root mdo) throws RemoteException, MdException;

  /**
   * Returns a new message queue of the kind the transformation object describes.
   */
  IMessageQueue createMessageQueue(Root root) throws RemoteException, MdException;

  /**
   * Returns a new mining result with the ID.
   */
  IMiningResult createMiningResult(String sID);

  /**
   * Returns a new data object of the public type made by a plugin, or null when no plugin makes it.
   */
  IDataObject createDataObjectForPublicType(String sType, String id);

  /**
   * Returns a new role with the ID.
   */
  IRole createRole(String sID);

  /**
   * Returns a new role with a new ID in the container.
   */
  IRole createNewRole(String sContainerID);
}
