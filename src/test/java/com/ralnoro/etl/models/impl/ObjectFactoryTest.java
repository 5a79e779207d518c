/*
 * Checks that the model's object factory builds each kind of model object, either new in a
 * container or under a given ID, and that it turns repository metadata objects back into the right
 * model class. The class is chosen by metadata type alone, or also by an attribute, a name, an
 * association or a property. Every test shares one BaseModel, its factory and one
 * MetadataRepository, all made fresh for each test. The round-trip tests save a new object through
 * an OMRAdapter over that repository, find the saved metadata by the object's ID, and import it
 * again. The save must therefore come before the lookup.
 */
package com.ralnoro.etl.models.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.data.externalfile.impl.BaseFormatFileColumnImport;
import com.ralnoro.etl.models.data.externalfile.impl.CobolCopybook;
import com.ralnoro.etl.models.data.externalfile.impl.DelimitedExternalFile;
import com.ralnoro.etl.models.data.externalfile.impl.FixedWidthExternalFile;
import com.ralnoro.etl.models.data.impl.BaseColumn;
import com.ralnoro.etl.models.data.impl.BaseCube;
import com.ralnoro.etl.models.data.impl.BaseDatabaseSchema;
import com.ralnoro.etl.models.data.impl.BaseDirectory;
import com.ralnoro.etl.models.data.impl.BaseDocument;
import com.ralnoro.etl.models.data.impl.BaseExternalTable;
import com.ralnoro.etl.models.data.impl.BaseFile;
import com.ralnoro.etl.models.data.impl.BaseFolder;
import com.ralnoro.etl.models.data.impl.BaseForeignKey;
import com.ralnoro.etl.models.data.impl.BaseIndex;
import com.ralnoro.etl.models.data.impl.BaseKey;
import com.ralnoro.etl.models.data.impl.BaseLibrary;
import com.ralnoro.etl.models.data.impl.BaseMessageQueueMS;
import com.ralnoro.etl.models.data.impl.BaseMessageQueueWS;
import com.ralnoro.etl.models.data.impl.BaseOlapSchema;
import com.ralnoro.etl.models.data.impl.BasePhysicalTable;
import com.ralnoro.etl.models.data.impl.BaseRelationalTable;
import com.ralnoro.etl.models.data.impl.BaseRole;
import com.ralnoro.etl.models.data.impl.BaseWorkTable;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.etl.models.job.impl.BaseBooleanExpression;
import com.ralnoro.etl.models.job.impl.BaseCodeFragment;
import com.ralnoro.etl.models.job.impl.BaseGeneratedTransformDefinition;
import com.ralnoro.etl.models.job.impl.BaseJob;
import com.ralnoro.etl.models.job.impl.BaseMapping;
import com.ralnoro.etl.models.job.impl.BaseTextExpression;
import com.ralnoro.etl.models.job.impl.BaseTextOperand;
import com.ralnoro.etl.models.job.impl.CustomValidationOperation;
import com.ralnoro.etl.models.job.impl.DuplicateValuesValidationOperation;
import com.ralnoro.etl.models.job.impl.InvalidValuesValidationOperation;
import com.ralnoro.etl.models.job.impl.MissingValuesValidationOperation;
import com.ralnoro.etl.models.job.impl.UserWrittenCodeContainer;
import com.ralnoro.etl.models.job.transforms.AppendTransformModel;
import com.ralnoro.etl.models.job.transforms.DataTransferTransformModel;
import com.ralnoro.etl.models.job.transforms.ExtractTransformModel;
import com.ralnoro.etl.models.job.transforms.FileReaderTransformModel;
import com.ralnoro.etl.models.job.transforms.FileWriterTransformModel;
import com.ralnoro.etl.models.job.transforms.GeneratedTransformModel;
import com.ralnoro.etl.models.job.transforms.JobTransformModel;
import com.ralnoro.etl.models.job.transforms.LibraryContentsTransformModel;
import com.ralnoro.etl.models.job.transforms.ReturnCodeCheckerTransformModel;
import com.ralnoro.etl.models.job.transforms.SPDSTableLoaderTransformModel;
import com.ralnoro.etl.models.job.transforms.SortTransformModel;
import com.ralnoro.etl.models.job.transforms.TableLoaderTransformModel;
import com.ralnoro.etl.models.job.transforms.TeradataTableLoaderTransformModel;
import com.ralnoro.etl.models.job.transforms.UserWrittenTransformModel;
import com.ralnoro.etl.models.job.transforms.XMLWriterTransformModel;
import com.ralnoro.etl.models.job.transforms.common.impl.BaseSorting;
import com.ralnoro.etl.models.job.transforms.common.impl.GroupBy;
import com.ralnoro.etl.models.job.transforms.common.impl.OrderBy;
import com.ralnoro.etl.models.job.transforms.common.impl.SQLSortingColumn;
import com.ralnoro.etl.models.job.transforms.dataValidation.DataValidationTransformModel;
import com.ralnoro.etl.models.job.transforms.facttable.BaseFactTableMapping;
import com.ralnoro.etl.models.job.transforms.facttable.FactTableTransformModel;
import com.ralnoro.etl.models.job.transforms.hpf.HPFMapping;
import com.ralnoro.etl.models.job.transforms.hpf.HPFTransformModel;
import com.ralnoro.etl.models.job.transforms.lookup.LookupMapping;
import com.ralnoro.etl.models.job.transforms.lookup.LookupTransformModel;
import com.ralnoro.etl.models.job.transforms.loop.impl.LoopEndTransformModel;
import com.ralnoro.etl.models.job.transforms.loop.impl.LoopTransformModel;
import com.ralnoro.etl.models.job.transforms.miningresults.impl.BaseMiningResult;
import com.ralnoro.etl.models.job.transforms.miningresults.impl.MiningResultsTransformModel;
import com.ralnoro.etl.models.job.transforms.queues.impl.IBMWSQReaderTransformModel;
import com.ralnoro.etl.models.job.transforms.queues.impl.IBMWSQWriterTransformModel;
import com.ralnoro.etl.models.job.transforms.queues.impl.MSMQReaderTransformModel;
import com.ralnoro.etl.models.job.transforms.queues.impl.MSMQWriterTransformModel;
import com.ralnoro.etl.models.job.transforms.rank.RankTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.impl.KEDTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.impl.SCDType2TransformModel;
import com.ralnoro.etl.models.job.transforms.splitter.BaseRowSelector;
import com.ralnoro.etl.models.job.transforms.splitter.SplitterTransformModel;
import com.ralnoro.etl.models.job.transforms.sql.IQuery;
import com.ralnoro.etl.models.job.transforms.sql.impl.AliasColumn;
import com.ralnoro.etl.models.job.transforms.sql.impl.AliasTable;
import com.ralnoro.etl.models.job.transforms.sql.impl.BaseQuery;
import com.ralnoro.etl.models.job.transforms.sql.impl.BooleanExpression;
import com.ralnoro.etl.models.job.transforms.sql.impl.CaseExpression;
import com.ralnoro.etl.models.job.transforms.sql.impl.CaseStatement;
import com.ralnoro.etl.models.job.transforms.sql.impl.Having;
import com.ralnoro.etl.models.job.transforms.sql.impl.Join;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLJoinTransformModel;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLMapping;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLTextExpression;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLTextOperand;
import com.ralnoro.etl.models.job.transforms.sql.impl.SourceTable;
import com.ralnoro.etl.models.job.transforms.sql.impl.Subquery;
import com.ralnoro.etl.models.job.transforms.sql.impl.SubqueryTargetTable;
import com.ralnoro.etl.models.job.transforms.sql.impl.Where;
import com.ralnoro.etl.models.other.ICondition;
import com.ralnoro.etl.models.other.IConditionAction;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.impl.BaseConditionActionInstance;
import com.ralnoro.etl.models.other.impl.BaseConditionActionSetInstance;
import com.ralnoro.etl.models.other.impl.BaseConditionActionSetTemplate;
import com.ralnoro.etl.models.other.impl.BaseConditionActionTemplate;
import com.ralnoro.etl.models.other.impl.BaseConditionInstance;
import com.ralnoro.etl.models.other.impl.BaseExtendedAttribute;
import com.ralnoro.etl.models.other.impl.BaseFTPServer;
import com.ralnoro.etl.models.other.impl.BaseHTTPServer;
import com.ralnoro.etl.models.other.impl.BaseNote;
import com.ralnoro.etl.models.other.impl.BaseProperty;
import com.ralnoro.etl.models.other.impl.BaseResponsibleParty;
import com.ralnoro.etl.models.other.impl.BaseSASClientConnection;
import com.ralnoro.etl.models.other.impl.BaseServer;
import com.ralnoro.etl.models.other.impl.BaseTCPIPConnection;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MetadataRepository;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Role;
import com.ralnoro.metadata.remote.Root;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The jobs of the object factory, through a real model.
 */
public class ObjectFactoryTest
{
  /**
   * Container ID for every createNew call. assertNew takes its first eight characters, "A5000001",
   * which match m_repository's ID. It requires each new ID to start with them and differ from the
   * container ID itself.
   */
  private static final String CONTAINER = "A5000001.00000001";

  /**
   * JUnit makes a new instance of the class for each test method, so these fields give each test
   * its own model, factory and repository, and no test sees another's objects.
   */
  private BaseModel m_model = new BaseModel();
  private IObjectFactory m_factory = m_model.getObjectFactory();
  private MetadataRepository m_repository = new MetadataRepository("A5000001");

  /** Makes a metadata object of the type with the attribute set, when one is given. */
  private Root mdo(String sType, String sAttribute, String sValue)
  {
    // Only the one attribute named by the caller is set; when sAttribute is null, sValue is
    // ignored and the object carries its type alone.
    Root mdo = m_repository.createObject(sType, null);
    if (sAttribute != null) mdo.setAttribute(sAttribute, sValue);
    return mdo;
  }

  /** Asserts that the import of the metadata object is of the class and has the object's FQID. */
  private void assertImport(Class expected, Root mdo) throws Exception
  {
    // The factory must pick the class from what the metadata object holds. The message names the
    // metadata type and object name so that a failing row of the table loops below can be found.
    IObject obj = m_factory.createObjectFromOMRObject(mdo);
    assertSame(mdo.getCMetadataType() + " " + mdo.getName(), expected, obj.getClass());
    // Import keeps the repository identity: the model object's ID is the metadata object's FQID.
    assertEquals(mdo.getFQID(), obj.getID());
  }

  /** Asserts that the object is of the class and has a new ID in the container's repository. */
  private void assertNew(Class expected, IObject obj)
  {
    assertSame(expected, obj.getClass());
    // The object must belong to the factory's own model, not merely to some model.
    assertSame(m_model, obj.getModel());
    // The ID itself is the failure message. For example, any ID starting "A5000001" other than
    // "A5000001.00000001" passes.
    assertTrue(obj.getID(), obj.getID().startsWith(CONTAINER.substring(0, 8)) && !obj.getID().equals(CONTAINER));
  }

  @Test
  public void createsByIDAndNewInAContainer()
  {
    // With an explicit ID the factory keeps it unchanged, while the createNew methods below each
    // generate one.
    assertEquals("A5000001.00000009", m_factory.createWorkTable("A5000001.00000009").getID());
    assertNew(BaseWorkTable.class, m_factory.createNewWorkTable(CONTAINER));
    assertNew(BaseJob.class, m_factory.createNewJob(CONTAINER));
    assertNew(BaseExternalTable.class, m_factory.createNewExternalTable(CONTAINER));
    // Two new columns in the same container must get distinct IDs.
    assertFalse(m_factory.createNewColumn(CONTAINER).getID().equals(m_factory.createNewColumn(CONTAINER).getID()));
  }

  @Test
  public void userWrittenHelperIsBoundToItsOwner()
  {
    BaseModel other = new BaseModel();
    // The helper is made by this test's factory, but for a table owned by the other model.
    IObject helper = m_factory.createUserWrittenHelper(other.getObjectFactory().createPhysicalTable(CONTAINER));
    assertSame(UserWrittenCodeContainer.class, helper.getClass());
    // The helper joins its owner's model rather than the model of the factory that made it.
    assertSame(other, helper.getModel());
  }

  @Test
  public void createsEachBuiltInTransformByItsTypeIDAndImportsItBack() throws Exception
  {
    // The adapter writes this model's objects into m_repository, where assertImport later reads
    // them back.
    OMRAdapter omr = new OMRAdapter(m_repository, m_model);
    // Pairs of transform type ID and the class that the ID must produce, 31 rows in all.
    Object[][] types = {
        {ObjectFactory.LOADER_TRANSFORM, TableLoaderTransformModel.class}, {ObjectFactory.SPDSLOADER_TRANSFORM, SPDSTableLoaderTransformModel.class},
        {ObjectFactory.EXTRACT_TRANSFORM, ExtractTransformModel.class}, {ObjectFactory.RANK_TRANSFORM, RankTransformModel.class},
        {ObjectFactory.USER_WRITTEN_TRANSFORM, UserWrittenTransformModel.class}, {ObjectFactory.FILE_READER_TRANSFORM, FileReaderTransformModel.class},
        {ObjectFactory.FILE_WRITER_TRANSFORM, FileWriterTransformModel.class}, {ObjectFactory.XML_WRITER_TRANSFORM, XMLWriterTransformModel.class},
        {ObjectFactory.SORT_TRANSFORM, SortTransformModel.class}, {ObjectFactory.APPEND_TRANSFORM, AppendTransformModel.class},
        {ObjectFactory.DATA_TRANSFER_TRANSFORM, DataTransferTransformModel.class}, {ObjectFactory.DATA_VALIDATION_TRANSFORM, DataValidationTransformModel.class},
        {ObjectFactory.RETURN_CODE_CHECKER_TRANSFORM, ReturnCodeCheckerTransformModel.class}, {ObjectFactory.LIBRARY_CONTENTS_TRANSFORM, LibraryContentsTransformModel.class},
        {ObjectFactory.LOOKUP_TRANSFORM, LookupTransformModel.class}, {ObjectFactory.SPLITTER_TRANSFORM, SplitterTransformModel.class},
        {ObjectFactory.IBMWSQWRITER_TRANSFORM, IBMWSQWriterTransformModel.class}, {ObjectFactory.IBMWSQREADER_TRANSFORM, IBMWSQReaderTransformModel.class},
        {ObjectFactory.MSMQWRITER_TRANSFORM, MSMQWriterTransformModel.class}, {ObjectFactory.MSMQREADER_TRANSFORM, MSMQReaderTransformModel.class},
        {ObjectFactory.SQL_TRANSFORM, SQLJoinTransformModel.class}, {ObjectFactory.GENERATED_TRANSFORM, GeneratedTransformModel.class},
        {ObjectFactory.JOB_TRANSFORM, JobTransformModel.class}, {ObjectFactory.LOOP_TRANSFORM, LoopTransformModel.class},
        {ObjectFactory.LOOP_END_TRANSFORM, LoopEndTransformModel.class}, {ObjectFactory.SCDTYPE2_TRANSFORM, SCDType2TransformModel.class},
        {ObjectFactory.KEYEFFECTIVEDATE_TRANSFORM, KEDTransformModel.class}, {ObjectFactory.MINING_RESULTS_TRANSFORM, MiningResultsTransformModel.class},
        {ObjectFactory.FACTTABLE_TRANSFORM, FactTableTransformModel.class}, {ObjectFactory.TERADATA_TABLELOADER_TRANSFORM, TeradataTableLoaderTransformModel.class},
        {ObjectFactory.HPF_TRANSFORM, HPFTransformModel.class}};
    // Collects the type IDs so that the size check after the loop can tell whether two constants
    // share a value.
    Set setTypes = new HashSet();
    for (int i = 0; i < types.length; i++)
    {
      setTypes.add(types[i][0]);
      // Each transform is created, checked as new, saved, then looked up by its ID and imported.
      // Import must give the same class, so the saved metadata has to carry enough for the factory
      // to tell the type.
      ITransform transform = m_factory.createNewTransform((String) types[i][0], CONTAINER);
      assertNew((Class) types[i][1], transform);
      transform.saveToOMR(omr);
      assertImport((Class) types[i][1], m_repository.findObject(transform.getID()));
    }
    // There are 31 rows, so a size of 31 means every type ID in the table is distinct.
    assertEquals(31, setTypes.size());
  }

  @Test
  public void unknownTransformTypeIsRefused()
  {
    try
    {
      // An unknown type ID must throw; fail() catches the case where the call returns normally.
      m_factory.createTransform("com.ralnoro.wadmin.transforms.Nothing", "A5000001.00000009");
      fail();
    }
    catch (IllegalArgumentException e)
    {
      // The message ends with the refused type ID exactly as it was passed.
      assertEquals("Unknown transform type: com.ralnoro.wadmin.transforms.Nothing", e.getMessage());
    }
  }

  @Test
  public void createsValidationOperationsByTypeAndRefusesAnUnknownType()
  {
    // The by-ID method is checked for class only; the custom type below is also checked for its
    // model and new ID.
    assertSame(InvalidValuesValidationOperation.class, m_factory.createValidationOperation(ObjectFactory.INVALID_VALIDATION_OPERATION, CONTAINER).getClass());
    assertSame(MissingValuesValidationOperation.class, m_factory.createValidationOperation(ObjectFactory.MISSING_VALIDATION_OPERATION, CONTAINER).getClass());
    assertSame(DuplicateValuesValidationOperation.class, m_factory.createValidationOperation(ObjectFactory.DUPLICATE_VALIDATION_OPERATION, CONTAINER).getClass());
    // The cast is needed because the created operation is used here only through IObject.
    assertNew(CustomValidationOperation.class, (IObject) m_factory.createNewValidationOperation(ObjectFactory.CUSTOM_VALIDATION_OPERATION, CONTAINER));
    try
    {
      // The literal word "custom" is refused, so only the values of the type constants select an
      // operation.
      m_factory.createValidationOperation("custom", CONTAINER);
      fail();
    }
    catch (IllegalArgumentException e)
    {
      assertEquals("Invalid validation operation type specified", e.getMessage());
    }
  }

  @Test
  public void instancesOfConditionActionSetsCopyTheirTemplates()
  {
    // A template made from the identifier "DIS_SETWARN" arrives filled: its condition is
    // "DIS_CWARNING", and its second action (index 1) is "DIS_ABORTALL".
    IConditionActionSet template = m_factory.createConditionActionSetTemplate("A5000001.00000009", "DIS_SETWARN");
    assertSame(BaseConditionActionSetTemplate.class, template.getClass());
    assertEquals("DIS_CWARNING", template.getCondition().getUniqueIdentifier());
    IConditionAction templateAction = template.getActions()[1];
    assertSame(BaseConditionActionTemplate.class, templateAction.getClass());
    assertEquals("DIS_ABORTALL", templateAction.getUniqueIdentifier());

    // The set instance is new in the container and is built from the template.
    IConditionActionSet set = m_factory.createNewConditionActionSetInstance(CONTAINER, "DIS_SETWARN", template);
    assertNew(BaseConditionActionSetInstance.class, set);
    // The instance's condition is itself a new object, not the template's condition, with the same
    // identifier and name.
    ICondition condition = set.getCondition();
    assertNew(BaseConditionInstance.class, condition);
    assertEquals("DIS_CWARNING", condition.getUniqueIdentifier());
    assertEquals(template.getCondition().getName(), condition.getName());

    // The template action's description is changed before the instance is made, so the instance
    // must copy what the template holds at creation time.
    templateAction.setDescription("Stops the job");
    IConditionAction action = m_factory.createNewConditionActionInstance(CONTAINER, set, templateAction);
    assertNew(BaseConditionActionInstance.class, action);
    assertEquals("DIS_ABORTALL", action.getUniqueIdentifier());
    assertEquals(templateAction.getName(), action.getName());
    assertEquals("Stops the job", action.getDescription());
    // Making the action instance with the set adds it to that set. The list holds only this
    // action, so creating the set instance copied none of the template's actions.
    assertEquals(Arrays.asList(new Object[] {action}), set.getActionList());
    // The overload without an identifier or template produces a set with the identifier
    // "DIS_SETSUCCESS".
    assertEquals("DIS_SETSUCCESS", m_factory.createNewConditionActionSetInstance(CONTAINER).getUniqueIdentifier());
  }

  @Test
  public void createsThePartsOfAnSQLJoin()
  {
    // The query made here is reused as the owner of the text expression, the text operand and the
    // case statement; the other parts take null, which they accept.
    IQuery query = m_factory.createNewSQLQuery(CONTAINER);
    assertNew(BaseQuery.class, query);
    assertNew(Subquery.class, m_factory.createNewSQLSubquery(CONTAINER));
    assertNew(AliasTable.class, m_factory.createNewSQLAliasTable(CONTAINER));
    assertNew(SourceTable.class, m_factory.createNewSQLSourceTable(CONTAINER));
    assertNew(SubqueryTargetTable.class, m_factory.createNewSQLSubqueryTargetTable(CONTAINER));
    assertNew(AliasColumn.class, (IObject) m_factory.createNewSQLAliasColumn(CONTAINER, m_factory.createNewColumn(CONTAINER)));
    assertNew(Join.class, m_factory.createNewSQLJoin(CONTAINER));
    assertNew(Where.class, m_factory.createNewSQLWhere(CONTAINER));
    assertNew(Having.class, m_factory.createNewSQLHaving(CONTAINER));
    assertNew(OrderBy.class, (IObject) m_factory.createNewSQLOrderBy(CONTAINER));
    assertNew(GroupBy.class, (IObject) m_factory.createNewSQLGroupBy(CONTAINER));
    assertNew(SQLSortingColumn.class, (IObject) m_factory.createNewSQLSortingColumn(CONTAINER, null));
    assertNew(BooleanExpression.class, m_factory.createNewSQLBooleanExpression(CONTAINER, null));
    assertNew(SQLTextExpression.class, m_factory.createNewSQLTextExpression(CONTAINER, query));
    assertNew(SQLTextOperand.class, m_factory.createNewSQLTextOperand(CONTAINER, query));
    assertNew(SQLMapping.class, m_factory.createNewSQLMapping(CONTAINER, null));
    assertNew(CaseStatement.class, (IObject) m_factory.createNewSQLCaseStatement(CONTAINER, query));
    assertNew(CaseExpression.class, (IObject) m_factory.createNewSQLCaseExpression(CONTAINER, null));
  }

  @Test
  public void importsEachMetadataTypeAndRole() throws Exception
  {
    // Metadata types whose class follows from the type alone. "ServerContext" and "LogicalServer"
    // both give BaseServer.
    Object[][] plain = {
        {"Job", BaseJob.class}, {"PhysicalTable", BasePhysicalTable.class}, {"WorkTable", BaseWorkTable.class},
        {"ExternalTable", BaseExternalTable.class}, {"Column", BaseColumn.class}, {"Index", BaseIndex.class},
        {"UniqueKey", BaseKey.class}, {"ForeignKey", BaseForeignKey.class}, {"SASLibrary", BaseLibrary.class},
        {"DatabaseSchema", BaseDatabaseSchema.class}, {"Cube", BaseCube.class}, {"OLAPSchema", BaseOlapSchema.class},
        {"ResponsibleParty", BaseResponsibleParty.class}, {"RelationalTable", BaseRelationalTable.class},
        {"Extension", BaseExtendedAttribute.class}, {"Property", BaseProperty.class}, {"ServerContext", BaseServer.class},
        {"LogicalServer", BaseServer.class}, {"SASClientConnection", BaseSASClientConnection.class},
        {"TCPIPConnection", BaseTCPIPConnection.class}, {"Tree", BaseFolder.class}, {"Directory", BaseDirectory.class},
        {"Prototype", BaseGeneratedTransformDefinition.class}, {"RowSelector", BaseRowSelector.class},
        {"OrderByClause", BaseSorting.class}, {"Role", BaseRole.class}, {"miningResult", BaseMiningResult.class}};
    for (int i = 0; i < plain.length; i++)
    {
      // Each object is made with no attribute at all, so nothing but the type can steer the
      // choice.
      assertImport((Class) plain[i][1], mdo((String) plain[i][0], null, null));
    }
    // Rows of type, attribute name, attribute value and expected class. The same type gives
    // different classes by value. The two TextRole values differ only in letter case and still
    // give two classes, so that match is case-sensitive. "Mail Server" falls back to BaseServer,
    // and a "Queue" transformation with no deployed component gives BaseMessageQueueWS.
    Object[][] roles = {
        {"Document", "PublicType", "note", BaseNote.class}, {"Document", "PublicType", "Report", BaseDocument.class},
        {"FeatureMap", "TransformRole", BaseTextOperand.getRole(), BaseTextOperand.class},
        {"FeatureMap", "TransformRole", BaseBooleanExpression.getRole(), BaseBooleanExpression.class},
        {"FeatureMap", "TransformRole", LookupMapping.getRole(), LookupMapping.class},
        {"FeatureMap", "TransformRole", "FACTTABLE", BaseFactTableMapping.class},
        {"Transformation", "TransformRole", "InformationMap", BaseGenericObject.class},
        {"Transformation", "TransformRole", "Queue", BaseMessageQueueWS.class},
        {"TextStore", "TextRole", "SAS code", BaseCodeFragment.class}, {"TextStore", "TextRole", "SAS Code", BaseTextExpression.class},
        {"ServerComponent", "ProductName", "Ftp Server", BaseFTPServer.class},
        {"ServerComponent", "ProductName", "Http Server", BaseHTTPServer.class},
        {"ServerComponent", "ProductName", "Mail Server", BaseServer.class},
        {"ClassifierMap", "TransformRole", "StartJoin", Join.class}, {"ClassifierMap", "TransformRole", "where", Where.class},
        {"ClassifierMap", "TransformRole", "Having", Having.class},
        {"ClassifierMap", "TransformRole", "FormatFile", BaseFormatFileColumnImport.class},
        {"ClassifierMap", "TransformRole", CobolCopybook.getTransformRole(), CobolCopybook.class},
        {"Select", "TransformRole", BaseQuery.getTransformRole(), BaseQuery.class}, {"Select", "TransformRole", "InLineView", Subquery.class},
        {"Condition", "UniqueIdentifier", "DIS_CERROR", BaseConditionInstance.class},
        {"ConditionActionSet", "UniqueIdentifier", "DIS_SETERROR", BaseConditionActionSetInstance.class},
        {"Action", "UniqueIdentifier", "DIS_ABORTALL", BaseConditionActionInstance.class}};
    for (int i = 0; i < roles.length; i++)
    {
      assertImport((Class) roles[i][3], mdo((String) roles[i][0], (String) roles[i][1], (String) roles[i][2]));
    }

    // A FeatureMap with role "MAPPING" is told apart by name: "HPF rows" gives HPFMapping, while
    // "rows" gives BaseMapping. Reimporting the same object after the rename shows the choice is
    // made afresh on each import.
    Root map = mdo("FeatureMap", "TransformRole", "MAPPING");
    map.setName("HPF rows");
    assertImport(HPFMapping.class, map);
    map.setName("rows");
    assertImport(BaseMapping.class, map);

    Root queue = mdo("Transformation", "TransformRole", "Queue");
    DeployedComponent component = (DeployedComponent) mdo("DeployedComponent", null, null);
    // A deployed component with this class identifier switches a "Queue" transformation from the
    // default queue class to BaseMessageQueueMS.
    component.setClassIdentifier("messagequeue.msmq");
    queue.getAssociation("DeployedComponents").add(component);
    assertImport(BaseMessageQueueMS.class, queue);

    Root file = mdo("File", null, null);
    // A File linked through FileRefs, with no structure property set, imports as a plain BaseFile.
    file.getAssociation("FileRefs").add(mdo("File", null, null));
    assertImport(BaseFile.class, file);
    PropertySet set = (PropertySet) mdo("PropertySet", "SetRole", "EFI_FILE_STRUCTURE");
    file.getPropertySets().add(set);
    // Under a property set with role "EFI_FILE_STRUCTURE", the property name decides: "DELIMTER"
    // gives DelimitedExternalFile, and after the rename "FixedWidth" gives FixedWidthExternalFile.
    Property property = (Property) mdo("Property", "Name", "DELIMTER");
    set.getSetProperties().add(property);
    assertImport(DelimitedExternalFile.class, file);
    property.setName("FixedWidth");
    assertImport(FixedWidthExternalFile.class, file);

    Root table = mdo("QueryTable", null, null);
    // A QueryTable with no role is an alias table. A role with context "SubQuery" makes it a
    // subquery target, and context "alias" makes it a source table.
    assertImport(AliasTable.class, table);
    Role role = (Role) mdo("Role", "Context", "SubQuery");
    table.getAssociation("Roles").add(role);
    assertImport(SubqueryTargetTable.class, table);
    role.setContext("alias");
    assertImport(SourceTable.class, table);

    Root step = mdo("TransformationStep", "TransformRole", "SORT");
    // For a TransformationStep, the class comes from the default value of its property named
    // "Class", which holds a transform type ID.
    Property type = (Property) mdo("Property", "PropertyName", "Class");
    type.setDefaultValue(ObjectFactory.SORT_TRANSFORM);
    step.getProperties().add(type);
    assertImport(SortTransformModel.class, step);
  }

  @Test
  public void savedLookupAndFactTableMappingsImportAsTheirOwnKind() throws Exception
  {
    OMRAdapter omr = new OMRAdapter(m_repository, m_model);
    // The fact table mapping is cast so that both kinds share one array and both go through
    // saveToOMR.
    BaseMapping[] mappings = {m_factory.createNewLookupMapping(CONTAINER), (BaseMapping) m_factory.createNewFactTableMapping(CONTAINER)};
    for (int i = 0; i < mappings.length; i++)
    {
      mappings[i].saveToOMR(omr);
      // Each saved mapping must import back as its own subclass, not as a plain BaseMapping.
      assertImport(mappings[i].getClass(), m_repository.findObject(mappings[i].getID()));
    }
  }

  @Test
  public void importRefusesAnUnknownMetadataType() throws Exception
  {
    // "Printer" is a type the factory does not map to any model class.
    Root mdo = mdo("Printer", "Name", "lp1");
    try
    {
      m_factory.createObjectFromOMRObject(mdo);
      fail();
    }
    catch (ObjectFactoryException e)
    {
      // The message quotes the object's name and gives its metadata type.
      assertEquals("The metadata object \"lp1\" of type Printer has no model object.", e.getMessage());
    }
  }
}
