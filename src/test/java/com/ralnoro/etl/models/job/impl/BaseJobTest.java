/*
 * Runs BaseJob through a model, its factory, an OMRAdapter and a CodeGenerationEnvironment, the
 * way a caller does. The tests cover step membership and control order under undo, option setters
 * and their events, the option prompt model, and save, load and delete. They also cover change and
 * completeness tracking, ID remapping, and each mode of program generation. setUp builds a job
 * plus the library SRCLIB holding the table ORDERS. makeSteps, addSteps and buildJob then build a
 * loop, a file reader and a loop end in three stages: made only, added to the job, and also put in
 * control order. Generated text is read from m_env and checked with CodeSegmentTest.assertInOrder,
 * which looks for the fragments in the order given.
 */
package com.ralnoro.etl.models.job.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.data.impl.BaseExternalTable;
import com.ralnoro.etl.models.data.impl.BaseLibrary;
import com.ralnoro.etl.models.data.impl.BasePhysicalTable;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.impl.ObjectFactory;
import com.ralnoro.etl.models.job.ICodeSource;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.etl.models.prompts.impl.BasePromptModel;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MetadataRepository;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TransformationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of BaseJob, run as a caller runs them: through a BaseModel, its object factory, the
 * repository stand-in and a CodeGenerationEnvironment.
 */
public class BaseJobTest
{
  /**
   * Used both as the repository's ID and as the container for every new object, so new IDs fall
   * inside this repository.
   */
  private static final String REPOSITORY = "A5000001";

  private BaseModel m_model = new BaseModel();
  private IObjectFactory m_factory = m_model.getObjectFactory();
  private MetadataRepository m_repository = new MetadataRepository(REPOSITORY);
  /**
   * Saves and loads objects of m_model. saveAndLoad loads into a separate model through its own
   * adapter.
   */
  private OMRAdapter m_omr = new OMRAdapter(m_repository, m_model);
  private BaseJob m_job;
  private BaseLibrary m_library;
  private BasePhysicalTable m_orders;
  private CodeGenerationEnvironment m_env;
  /**
   * The three steps are set by makeSteps and stay null in tests that build no steps.
   */
  private AbstractDataTransform m_loop;
  private AbstractDataTransform m_reader;
  private AbstractDataTransform m_loopEnd;

  /** Makes the job, the library SRCLIB and its table ORDERS, with undo off so that no test undoes them. */
  @Before
  public void setUp() throws Exception
  {
    // Setup edits are kept out of the undo history. Tests that undo until CannotUndoException, or
    // expect exactly one edit, depend on the history holding only their own changes.
    m_model.setUndoSupported(false);
    // The environment's server has no client connection.
    m_env = new CodeGenerationEnvironment(server("AppServer", false));
    m_job = (BaseJob) m_factory.createNewJob(REPOSITORY);
    m_job.setName("Load orders");
    m_library = library("SRCLIB", "/data/src", null);
    m_orders = (BasePhysicalTable) m_factory.createNewPhysicalTable(REPOSITORY);
    m_orders.setName("ORDERS");
    m_orders.setSASTableName("ORDERS");
    m_orders.setLibrary(m_library);
    m_orders.addColumn(column("ID"));
    m_model.setUndoSupported(true);
  }

  /** Makes a server component in the repository, with a client connection when asked, and loads it. */
  private IServer server(String sName, boolean bConnection) throws Exception
  {
    // The metadata ID is built from the name, e.g. "Batch" gives "A5SERVER.Batch".
    Root mdo = m_repository.createObject("ServerComponent", "A5SERVER." + sName);
    mdo.setName(sName);
    if (bConnection)
    {
      // The connection's host is the server name. The remote-cleanup test needs this connection so
      // that code can be submitted to that server.
      Root connection = m_repository.createObject("SASClientConnection", "A5CONNEC." + sName);
      connection.setAttribute("HostName", sName);
      mdo.getAssociation("SourceConnections").add(connection);
    }
    // Loads the model object for the metadata through m_omr, so it joins m_model.
    return (IServer) m_omr.acquireObject(mdo);
  }

  /**
   * The libref also serves as the name. The one directory is the path the generated LIBNAME uses,
   * e.g. "/data/cpr".
   */
  private BaseLibrary library(String sLibref, String sDirectory, IServer server)
  {
    BaseLibrary library = (BaseLibrary) m_factory.createNewLibrary(REPOSITORY);
    library.setName(sLibref);
    library.setLibref(sLibref);
    library.getDirectoriesList().add(sDirectory);
    if (server != null) library.getServersList().add(server);
    return library;
  }

  private IColumn column(String sName)
  {
    IColumn column = m_factory.createNewColumn(REPOSITORY);
    column.setName(sName);
    return column;
  }

  private AbstractDataTransform transform(String sType, String sName)
  {
    // The cast gives the tests the step methods of AbstractDataTransform. Steps left unnamed keep
    // the names the generated headers show, "Loop" and "Loop End".
    AbstractDataTransform transform = (AbstractDataTransform) m_factory.createNewTransform(sType, REPOSITORY);
    if (sName != null) transform.setName(sName);
    return transform;
  }

  /** Makes a loop over ORDERS, a file reader from ORDERS into a work table, and the loop's end. */
  private void makeSteps()
  {
    m_loop = transform(ObjectFactory.LOOP_TRANSFORM, null);
    // The loop runs over ORDERS and gets a work table of its own, which the alternate-library test
    // later lists first.
    m_loop.getSourceTablesList().add(m_orders);
    m_loop.addNewWorkTable();
    m_reader = transform(ObjectFactory.FILE_READER_TRANSFORM, "Read orders");
    // The reader takes an external file with one column "ID" and writes it to a new work table.
    // The mapping between the two ID columns is what makes the step complete.
    BaseExternalTable file = (BaseExternalTable) m_factory.createNewExternalTable(REPOSITORY);
    file.setName("orders.csv");
    file.addColumn(column("ID"));
    m_reader.getSourceTablesList().add(file);
    IWorkTable work = m_reader.addNewWorkTable();
    work.addColumn(column("ID"));
    IMapping mapping = m_factory.createNewMapping(REPOSITORY);
    mapping.addSource(file.getColumns()[0]);
    mapping.addTarget(work.getColumns()[0]);
    m_reader.addMapping(mapping);
    m_loopEnd = transform(ObjectFactory.LOOP_END_TRANSFORM, null);
  }

  /** Adds the steps of makeSteps to the job, in that order. */
  private void addSteps()
  {
    makeSteps();
    // This list order (loop, reader, loop end) is what the load test relies on when it reads
    // transforms at indexes 0, 1 and 2.
    m_job.getTransformsList().add(m_loop);
    m_job.getTransformsList().add(m_reader);
    m_job.getTransformsList().add(m_loopEnd);
  }

  /** Gives the job the steps of makeSteps, in that control order. */
  private void buildJob()
  {
    addSteps();
    // Every step not yet in the control order is put there. The generated code still runs the
    // reader inside the loop, not as a step of its own.
    m_job.addAllUnorderedTransformsToControlOrder();
  }

  private ICodeSource fragment(String sText)
  {
    BaseCodeFragment code = (BaseCodeFragment) m_factory.createNewCodeFragment(REPOSITORY);
    code.setText(sText);
    return code;
  }

  private String code()
  {
    // The whole text m_env has generated, as one string for the order and containment checks.
    return m_env.getGeneratedCode().toString();
  }

  /**
   * Loaded objects are other instances in another model, so lists are compared by ID instead of by
   * the objects.
   */
  private static List ids(Object[] objects)
  {
    List lIDs = new ArrayList();
    for (int i = 0; i < objects.length; i++)
    {
      lIDs.add(((IObject) objects[i]).getID());
    }
    return lIDs;
  }

  private static String id(IObject obj)
  {
    // Null stays null so that unset libraries can appear in options().
    return (obj == null ? null : obj.getID());
  }

  /** The job's saved options, libraries by ID. */
  private static String options(BaseJob job)
  {
    // Joins every saved option into one string, so one assertEquals compares them all. Libraries
    // go in by ID so that a loaded copy compares equal.
    return job.isMappingAutomatically() + " " + job.isPropagatingAutomatically() + " " + job.getAutomaticPropagationDirection() + " "
           + job.isCollectingDiagnostics() + " " + job.isCollectingStatistics() + " " + job.isCollectingTableStatistics() + " "
           + job.getSystemOptions() + " " + job.isGeneratingMetadataMacroVariables() + " " + job.isGeneratingParallelMacros() + " "
           + job.isGeneratingStatusHandlingLast() + " " + job.isGenerateWarningOnMapping() + " "
           + job.isDeletingAlternateTemporaryTables() + " " + job.isUsingNLSDateFormat() + " " + id(job.getAlternateTemporaryLibrary())
           + " " + job.isDisableCheckpoints() + " " + id(job.getCheckpointStateLibrary()) + " " + job.isCodeGenerationEnabled() + " "
           + job.isGenerateDISHeaderAndFooters();
  }

  /** Turns every saved option away from its default. */
  private static void setOptions(BaseJob job, ILibrary library)
  {
    job.setMapAutomatically(true);
    // Statistics are turned on before table statistics because, as a later test shows, the table
    // statistics setter throws IllegalStateException while statistics is off.
    job.setPropagateAutomatically(true);
    job.setAutomaticPropagationDirection(1);
    job.setCollectDiagnostics(true);
    job.setCollectStatistics(true);
    job.setCollectTableStatistics(true);
    job.setSystemOptions("NOTES");
    job.setGenerateMetadataMacroVariables(false);
    job.setGenerateParallelMacros(true);
    job.setGenerateStatusHandlingLast(false);
    job.setGenerateWarningOnMapping(false);
    job.setDeleteAlternateTemporaryTables(false);
    job.setUseNLSDateFormat(false);
    job.setAlternateTemporaryLibrary(library);
    job.setDisableCheckpoints(true);
    job.setCheckpointStateLibrary(library);
    job.setCodeGenerationEnabled(false);
    job.setGenerateDISHeaderAndFooters(false);
  }

  /** Saves the libraries and the job, and loads the job into a fresh model. */
  private BaseJob saveAndLoad(ILibrary[] libraries) throws Exception
  {
    // Libraries are saved before the job. The job is then loaded into a new BaseModel, so the
    // result shares no instances with m_model.
    for (int i = 0; i < libraries.length; i++)
    {
      libraries[i].saveToOMR(m_omr);
    }
    m_job.saveToOMR(m_omr);
    return (BaseJob) new OMRAdapter(m_repository, new BaseModel()).acquireObject(m_repository.findObject(m_job.getID()));
  }

  // ---- one test per job

  @Test
  public void transformsJoinTheJobAndLeaveItAndItsControlOrderTogether()
  {
    addSteps();
    // Only the loop and the loop end are put in control order; the reader stays out.
    m_job.getControlOrderedTransformsList().add(m_loop);
    m_job.getControlOrderedTransformsList().add(m_loopEnd);
    assertSame(m_job, m_reader.getJob());
    // Steps outside the control order follow the ordered ones, so the reader comes last.
    assertEquals(Arrays.asList(new Object[] {m_loop, m_loopEnd, m_reader}), Arrays.asList(m_job.getControlOrderedTransformsAndOthers()));

    // Leaving the job clears the step's job and also drops it from the control order.
    m_job.getTransformsList().remove(m_loop);
    assertNull(m_loop.getJob());
    assertEquals(Arrays.asList(new Object[] {m_loopEnd}), Arrays.asList(m_job.getControlOrderedTransforms()));
    // A single undo restores both the membership and the step's first place in the control order.
    m_model.undo();
    assertSame(m_job, m_loop.getJob());
    assertEquals(Arrays.asList(new Object[] {m_loop, m_loopEnd}), Arrays.asList(m_job.getControlOrderedTransforms()));

    // Of the two data objects added, only ORDERS is kept, so the reader's work table does not end
    // up among the job's data objects.
    m_job.getDataObjectsList().add(m_reader.getTargetTables()[0]);
    m_job.getDataObjectsList().add(m_orders);
    m_job.getInputJobPortsList().add(m_orders);
    assertEquals(Arrays.asList(new Object[] {m_orders}), Arrays.asList(m_job.getDataObjects()));
    assertSame(m_orders, m_job.getInputJobPorts()[0]);
  }

  @Test
  public void everyOptionSetterRecordsAnUndoEditAndFiresItsEvent() throws Exception
  {
    // The listener records only each event's type string.
    final List lEvents = new ArrayList();
    m_model.addModelListener(new IModelListener()
    {
      public void modelChanged(ModelEvent ev)
      {
        lEvents.add(ev.getType());
      }
    });
    // The defaults are captured before any change so that undoing everything can be checked
    // against them.
    String sDefaults = options(m_job);
    IServer server = server("Batch", false);
    m_job.setExecutionServer(server);
    setOptions(m_job, m_library);
    String sSet = options(m_job);
    // Each name is checked as "IJob:" + name + "Changed"; the header and footer option reports
    // under "ICodeGenerator:" instead.
    String[] asEvents = {"ExecutionServer", "MapAutomatically", "PropagateAutomatically", "AutomaticPropagationDirection",
                         "CollectDiagnostics", "CollectStatistics", "CollectTableStatistics", "SystemOptions",
                         "GenerateMetadataMacroVariables", "GenerateParallelMacros", "GenerateStatusHandlingLast", "WarningOnMapping",
                         "DeleteAlternateTempTables", "UseNLSDate", "AlternateTempLibrary", "DisableCheckpoints",
                         "CheckpointStateLibrary", "CodeGenerationEnabled"};
    for (int i = 0; i < asEvents.length; i++)
    {
      assertTrue(asEvents[i], lEvents.contains("IJob:" + asEvents[i] + "Changed"));
    }
    assertTrue(lEvents.contains("ICodeGenerator:GenerateDISHeaderAndFootersChanged"));

    // Undo runs until the history is empty. That history is only this test's edits, because setup
    // recorded none.
    try
    {
      while (true) m_model.undo();
    }
    catch (CannotUndoException e)
    {
      // everything is undone
    }
    // After every undo the options equal the captured defaults, and the execution server is unset
    // again.
    assertEquals(sDefaults, options(m_job));
    assertNull(m_job.getExecutionServer());
    try
    {
      while (true) m_model.redo();
    }
    catch (CannotRedoException e)
    {
      // everything is redone
    }
    // Redoing everything brings back both the option values and the very same server instance.
    assertEquals(sSet, options(m_job));
    assertSame(server, m_job.getExecutionServer());
  }

  @Test
  public void optionPromptModelAndJobFollowEachOtherInOneUndoableEdit() throws Exception
  {
    // The job's options are also exposed as prompts, whose values are mostly "YES" or "NO"
    // strings. SystemOptions starts as an empty string.
    BasePromptModel prompts = (BasePromptModel) m_job.getOptionModel();
    String[] asPrompts = {"SystemOptions", "MACROS", "PARALLEL", "STATUSHANDLINGLAST", "USENLSDATEFORMAT", "GenerateMappingWarning",
                          "DISABLECHECKPOINT", "CollectDiagnostics", "CollectStatistics", "CollectTableStatistics", "DELETE_ALT_TEMP_TABLES"};
    String[] asValues = {"", "YES", "NO", "YES", "YES", "YES", "NO", "NO", "NO", "NO", "YES"};
    for (int i = 0; i < asPrompts.length; i++)
    {
      assertEquals(asPrompts[i], asValues[i], prompts.getOptionValue(asPrompts[i]));
    }

    // The steps are built outside the history, so the single undo below reverts only the option
    // change.
    m_model.setUndoSupported(false);
    buildJob();
    m_model.setUndoSupported(true);
    IWorkTable work = (IWorkTable) m_reader.getTargetTables()[0];
    // Setting the prompt sets the job's alternate library, and the reader's work table follows it.
    prompts.setOptionValue("ALT_TEMP_LIBRARY", m_library);
    assertSame(m_library, m_job.getAlternateTemporaryLibrary());
    assertSame(m_library, work.getAlternateJobLibrary());
    // One undo reverts the job, the work table and the prompt together.
    m_model.undo();
    assertNull(m_job.getAlternateTemporaryLibrary());
    assertNull(work.getAlternateJobLibrary());
    assertNull(prompts.getOptionValue("ALT_TEMP_LIBRARY"));

    // In the other direction, the job's setters update the prompts. A state library shows as the
    // library object, and the parallel flag shows as "YES".
    m_job.setCheckpointStateLibrary(m_library);
    m_job.setGenerateParallelMacros(true);
    assertSame(m_library, prompts.getOptionValue("STATELIBRARY"));
    assertEquals("YES", prompts.getOptionValue("PARALLEL"));
    m_model.undo();
    m_model.undo();
    assertEquals("NO", prompts.getOptionValue("PARALLEL"));
    assertNull(prompts.getOptionValue("STATELIBRARY"));
    try
    {
      // Two changes were made and two undos reverted them, so keeping the prompts in step adds no
      // edit of its own.
      m_model.undo();
      fail("one edit per change");
    }
    catch (CannotUndoException e)
    {
      // nothing else was recorded
    }
  }

  @Test
  public void savedJobLoadsBackEqualIntoAFreshModelAndIsDeleted() throws Exception
  {
    buildJob();
    // The alternate library is new here and is passed to saveAndLoad, so it is saved along with
    // SRCLIB.
    BaseLibrary alternate = library("ALTLIB", "/tmp/alt", null);
    setOptions(m_job, alternate);
    m_job.getDataObjectsList().add(m_orders);
    m_job.setUserWrittenCode(fragment("data work.mine; run;\n"));
    BaseJob job = saveAndLoad(new ILibrary[] {m_library, alternate});

    assertEquals(options(m_job), options(job));
    assertEquals(ids(m_job.getTransforms()), ids(job.getTransforms()));
    assertEquals(ids(m_job.getControlOrderedTransforms()), ids(job.getControlOrderedTransforms()));
    // The loaded first step is still a loop by its transform class.
    assertEquals(ObjectFactory.LOOP_TRANSFORM, ((AbstractDataTransform) job.getTransforms()[0]).getTransformClass());
    // Loaded steps point at the loaded job, not at m_job.
    assertSame(job, ((AbstractDataTransform) job.getTransforms()[2]).getJob());
    assertEquals(ids(m_job.getDataObjects()), ids(job.getDataObjects()));
    assertEquals("data work.mine; run;\n", job.getUserWrittenCode().getCode());
    AbstractDataTransform reader = (AbstractDataTransform) job.getTransforms()[1];
    assertEquals(ids(m_reader.getSourceTables()), ids(reader.getSourceTables()));
    assertTrue(job.isCompleteAndSubcomponents());
    IWorkTable work = (IWorkTable) reader.getTargetTables()[0];
    assertEquals(m_reader.getTargetTables()[0].getID(), work.getID());
    // The loaded work table follows the loaded job's alternate library.
    assertSame(job.getAlternateTemporaryLibrary(), work.getAlternateJobLibrary());
    // Loading leaves the job unchanged and records nothing the model could undo.
    assertFalse(job.isChanged());
    try
    {
      ((BaseModel) job.getModel()).undo();
      fail("the load left an edit to undo");
    }
    catch (CannotUndoException e)
    {
      // the load records nothing for undo
    }

    // Deleting the job removes the job, its steps and the reader's work table from the repository.
    // ORDERS, which the job only lists as a data object, stays.
    m_job.deleteFromOMR(m_omr);
    List lDeleted = ids(m_job.getTransforms());
    lDeleted.add(m_job.getID());
    lDeleted.add(work.getID());
    for (int i = 0; i < lDeleted.size(); i++)
    {
      assertNull((String) lDeleted.get(i), m_repository.findObject((String) lDeleted.get(i)));
    }
    assertNotNull(m_repository.findObject(m_orders.getID()));
  }

  @Test
  public void changeCompletenessAndIDsTakeInTheSteps() throws Exception
  {
    buildJob();
    // A new job counts as changed until it is saved, and a change to any of its steps marks it
    // changed again.
    assertTrue(m_job.isChanged());
    m_library.saveToOMR(m_omr);
    m_job.saveToOMR(m_omr);
    assertFalse(m_job.isChanged());
    m_reader.setDescription("Reads the orders");
    assertTrue(m_job.isChanged());

    // Without its mapping, the reader makes the job incomplete only when its steps are counted.
    // Each reason is prefixed by the step's name.
    m_reader.removeMapping(m_reader.getMappings()[0]);
    assertTrue(m_job.isComplete());
    assertFalse(m_job.isCompleteAndSubcomponents());
    assertEquals(Arrays.asList(new String[] {"Read orders: The step has no column mapping."}), m_job.getReasonsIncompleteAndSubcomponents());
    // A step with code generation off is left out of the completeness check.
    m_reader.setCodeGenerationEnabled(false);
    assertTrue(m_job.isCompleteAndSubcomponents());

    Map mapIDs = new HashMap();
    // The map goes from old IDs to new ones. Updating the job also renames the reader it holds.
    mapIDs.put(m_job.getID(), "A5000002.00000001");
    mapIDs.put(m_reader.getID(), "A5000002.00000002");
    m_job.updateIDs(mapIDs);
    assertEquals("A5000002.00000001", m_job.getID());
    assertEquals("A5000002.00000002", m_reader.getID());
  }

  @Test
  public void completeProgramHasHeaderStepsAndFooterInOrder() throws Exception
  {
    buildJob();
    m_job.setSystemOptions("NOTES");
    m_job.setGenerateParallelMacros(true);
    m_job.getPreProcessCode().setUserWrittenSourceCode(fragment("%put before the job;"));
    m_job.getPostProcessCode().setUserWrittenSourceCode(fragment("%put after the job;"));
    // At least four templates must load, because the loop takes indexes 2 and 3. Each instance
    // gets only the last action of its template.
    m_job.loadConditionActionSetTemplatesFromOMR();
    for (int i = 2; i < 4; i++)
    {
      IConditionActionSet template = (IConditionActionSet) m_job.getConditionActionSetTemplates().get(i);
      IConditionActionSet set = m_factory.createNewConditionActionSetInstance(m_job.getID(), template.getUniqueIdentifier(), template);
      m_factory.createNewConditionActionInstance(m_job.getID(), set, template.getActions()[template.getActions().length - 1]);
      m_job.getConditionActionSetsList().add(set);
    }
    m_job.getCompleteCode(m_env);

    // The expected order is header, job macro variables, pre-process code, signon macro and system
    // options. Then come the steps, with the reader inside the loop's macro, then the loop end,
    // post-process code, end time, the return-code check and the status message.
    CodeSegmentTest.assertInOrder(code(), new String[] {
        " * Job:             Load orders", m_job.getID(), " * Metadata server: meta.example.com",
        "%let jobID = %quote(" + m_job.getID() + ");", "%let etls_jobName = %nrquote(Load orders);",
        "%let etls_userID = %nrquote(etluser);", "%macro rcSet(error);", "%let metaServer     = %nrquote(meta.example.com);",
        "options metaport       = &metaPort", "%let etls_startTime = %sysfunc(datetime(),datetime.);", "%etls_setDebug;",
        "%put before the job;", "%macro etls_signon(", "options NOTES; \n",
        " * Step:            Loop", "%macro etls_loop", " * Step:            Read orders", " * Source table:    orders.csv", "%mend etls_loop",
        " * Step:            Loop End", "%put after the job;", "%let etls_endTime = %sysfunc(datetime(),datetime.);",
        "%macro etls_jobRCChk; \n   %if (&job_rc ge 5) %then", "%abort return &job_rc; \n", "%mend etls_jobRCChk; \n",
        "Send the job status  ----*/ \n%put NOTE: Status: job_rc=&job_rc"});
  }

  @Test
  public void checkpointsRunEachStepThroughTheRestartMacro() throws Exception
  {
    buildJob();
    m_job.setCheckpointStateLibrary(library("CPRLIB", "/data/cpr", null));
    m_job.getCompleteCode(m_env);

    // The checkpoint table and step macro names come from IDs with every "." and "$" replaced by
    // "_". For example, a job ID "A5000001.0000000A" gives "CPRLIB.CPR_A5000001_0000000A".
    String sTable = "CPRLIB.CPR_" + m_job.getID().replaceAll("[.$]", "_");
    String sLoopMacro = "etls_step" + m_loop.getID().replaceAll("[.$]", "_");
    String sEndMacro = "etls_step" + m_loopEnd.getID().replaceAll("[.$]", "_");
    CodeSegmentTest.assertInOrder(code(), new String[] {
        "LIBNAME CPRLIB \"/data/cpr\";", "%let etls_restartPending = %sysfunc(exist(" + sTable + "));",
        "select stepID into :etls_cprStepsDone separated by ' ' from " + sTable + ";", "%macro etls_cprRunStep(stepID, stepMacro);",
        " * Step:            Loop", "%macro " + sLoopMacro + ";\n   %let trans_rc = 0;", " * Step:            Read orders",
        "%mend " + sLoopMacro + ";\n%etls_cprRunStep(" + m_loop.getID() + ", " + sLoopMacro + ");",
        "%macro " + sEndMacro + ";", "%etls_cprRunStep(" + m_loopEnd.getID() + ", " + sEndMacro + ");",
        "%let etls_endTime", "proc datasets lib=CPRLIB nolist nowarn;", "%etls_cprEnd;"});
    // The reader runs inside the loop's macro, so it gets no restart call of its own.
    assertFalse("steps in the loop run with it", code().contains("%etls_cprRunStep(" + m_reader.getID()));
  }

  @Test
  public void alternateTemporaryLibraryHoldsTheWorkTablesAndIsClearedAfterTheRun() throws Exception
  {
    buildJob();
    BaseLibrary alternate = library("ALTLIB", "/tmp/etl/alt", null);
    // The work tables take the new alternate library without any further call.
    m_job.setAlternateTemporaryLibrary(alternate);
    IWorkTable work = (IWorkTable) m_reader.getTargetTables()[0];
    assertSame(alternate, work.getAlternateJobLibrary());
    // Names are listed in step order (the loop's work table, then the reader's), each from
    // getTableName(false).
    List lNames = m_job.getAltLibTableNamesInJob(m_env.createNewCodeSegment(null));
    assertEquals(Arrays.asList(new String[] {((IWorkTable) m_loop.getTargetTables()[0]).getTableName(false), work.getTableName(false)}), lNames);

    m_job.getCompleteCode(m_env);
    // The directory "/tmp/etl/alt" is passed whole, then as parent "/tmp/etl" and child "alt". The
    // tables are deleted only when job_rc is below 5, OBS is not 0 and the run is not interactive.
    CodeSegmentTest.assertInOrder(code(), new String[] {
        "%etls_setDebug;", "%macro etls_createAltDir(fullpath, parentdir, childname);",
        "%etls_createAltDir(/tmp/etl/alt,/tmp/etl,alt);",
        "LIBNAME ALTLIB \"/tmp/etl/alt\";", "%let etls_endTime",
        "\n%global etls_runningInteractive;", "\n%macro etls_clearAltTempLib(); \n",
        "%if (&job_rc < 5  AND %sysfunc(getoption(OBS)) NE 0 ) and &etls_runningInteractive ne 1 %then",
        "      proc datasets lib=ALTLIB nolist nowarn;\n         delete " + lNames.get(0) + "\n                " + lNames.get(1) + "\n",
        "\n%mend;\n%etls_clearAltTempLib(); \n"});
  }

  @Test
  public void userWrittenJobCodeReplacesTheGeneratedSteps() throws Exception
  {
    buildJob();
    // The text ends with a newline, which the assertInOrder fragment below also carries.
    m_job.setUserWrittenCode(fragment("data work.mine; set SRCLIB.ORDERS; run;\n"));
    m_job.setUseUserWrittenCode(true);
    m_job.getCompleteCode(m_env);

    // The user code stands where the steps would go, with the return-code calls right after it. No
    // step header is generated.
    CodeSegmentTest.assertInOrder(code(), new String[] {"%etls_setDebug;", "data work.mine; set SRCLIB.ORDERS; run;\n", "%rcSet(&syserr); \n%rcSet(&sqlrc);",
                                        "%let etls_endTime"});
    assertFalse(code().contains(" * Step:"));
  }

  @Test
  public void stepsTheLoopGeneratesAreNotGeneratedAgain() throws Exception
  {
    buildJob();
    m_job.getCompleteCode(m_env);

    String sReader = " * Step:            Read orders";
    // Equal first and last positions mean the reader's header appears exactly once, and it comes
    // before the end of the loop's macro.
    assertEquals(code().indexOf(sReader), code().lastIndexOf(sReader));
    assertTrue(code().indexOf(sReader) < code().indexOf("%mend etls_loop"));
  }

  // ---- rules and branches

  @Test
  public void statisticsOffTurnsTableStatisticsOffInOneEdit()
  {
    m_job.setCollectStatistics(true);
    m_job.setCollectTableStatistics(true);
    // Turning statistics off also turns table statistics off, and one undo brings back both.
    m_job.setCollectStatistics(false);
    assertFalse(m_job.isCollectingTableStatistics());
    m_model.undo();
    assertTrue(m_job.isCollectingStatistics());
    assertTrue(m_job.isCollectingTableStatistics());
  }

  @Test(expected = IllegalStateException.class)
  public void tableStatisticsCannotBeTurnedOnWhileStatisticsIsOff()
  {
    // Statistics is off by default, so this call throws.
    m_job.setCollectTableStatistics(true);
  }

  @Test
  public void stepsWithoutATransformClassOrTheirMapAreCleanedUpOnLoad() throws Exception
  {
    buildJob();
    m_job.saveToOMR(m_omr);
    // A step with no transform class is added to the job's first activity. The reader's
    // Transformations association is cleared, which leaves it without its map.
    Root broken = m_repository.createObject("TransformationStep", "A5BROKEN.00000001");
    broken.setName("Broken step");
    Job mdoJob = (Job) m_repository.findObject(m_job.getID());
    ((TransformationActivity) mdoJob.getJobActivities().get(0)).getSteps(false).add(broken);
    m_repository.findObject(m_reader.getID()).getAssociation("Transformations").clear();
    BaseJob job = saveAndLoad(new ILibrary[] {m_library});

    // The load reports the broken step by name and lists both IDs as cleaned up. Only the loop and
    // the loop end remain in the order.
    assertEquals(Arrays.asList(new String[] {"Broken step"}), job.getInvalidTransformationStepsList());
    assertTrue(job.getCleanedUpObjects().contains(broken.getFQID()));
    assertTrue(job.getCleanedUpObjects().contains(m_reader.getID()));
    assertEquals(Arrays.asList(new String[] {m_loop.getID(), m_loopEnd.getID()}), ids(job.getControlOrderedTransformsAndOthers()));
  }

  @Test
  public void disabledJobGivesNoCodeAndAnIncompleteOneItsReasons() throws Exception
  {
    buildJob();
    m_job.setCodeGenerationEnabled(false);
    m_job.getCompleteCode(m_env);
    // A disabled job generates no text at all.
    assertEquals("", code());

    m_job.setCodeGenerationEnabled(true);
    ((BasePromptModel) m_job.getOptionModel()).setOptionValue("SystemOptions", null);
    assertFalse(m_job.isComplete());
    m_job.getCompleteCode(m_env);
    CodeSegmentTest.assertInOrder(code(), new String[] {" * Job:             Load orders", "/* The option SystemOptions has no value."});
    assertFalse(code().contains("%let jobID"));
  }

  @Test
  public void codeSegmentsHoldTheStepsOutsideTheControlOrderOnce() throws Exception
  {
    addSteps();
    // Only addSteps is called, so no step is in control order, yet all three are generated in list
    // order and the reader appears once.
    String sCode = Arrays.asList(m_job.getCodeSegments(m_env)).toString();
    CodeSegmentTest.assertInOrder(sCode, new String[] {" * Step:            Loop", " * Step:            Read orders", " * Step:            Loop End"});
    assertEquals(sCode.indexOf("Read orders"), sCode.lastIndexOf("Read orders"));
  }

  @Test
  public void checkpointCodeNeedsCheckpointsOnAndAStateLibrary() throws Exception
  {
    buildJob();
    m_job.setDisableCheckpoints(true);
    m_job.setCheckpointStateLibrary(m_library);
    // Checkpoint code is needed only with checkpoints enabled and a state library set. Enabled
    // with no library, no checkpoint code is generated.
    assertFalse(m_job.isCPRJobCodeNeeded());
    m_job.setDisableCheckpoints(false);
    assertTrue(m_job.isCPRJobCodeNeeded());
    m_job.setCheckpointStateLibrary(null);
    m_job.getCompleteCode(m_env);
    assertFalse(code().contains("etls_cpr"));
  }

  @Test
  public void alternateTablesOnAnotherServerAreDeletedThroughItsConnection() throws Exception
  {
    buildJob();
    // An alternate library on a server with a client connection is cleared remotely: sign on,
    // submit the delete, end the submission, then call the cleanup macro.
    m_job.setAlternateTemporaryLibrary(library("ALTLIB", "/tmp/alt", server("Remote", true)));
    CodeSegmentTest.assertInOrder(m_job.getPostJobCode(m_env).toString(), new String[] {
        "signon Remote cmacvar = etls_signon_Remote;", "rsubmit Remote wait = no sysrputsync = yes;",
        "proc datasets lib=ALTLIB nolist nowarn;", "endrsubmit;", "%etls_clearAltTempLib();"});

    // A server without a client connection makes the post-job code throw CodegenException, naming
    // the server.
    m_job.setAlternateTemporaryLibrary(library("ALTLIB", "/tmp/alt", server("Batch", false)));
    try
    {
      m_job.getPostJobCode(m_env);
      fail();
    }
    catch (CodegenException e)
    {
      assertEquals("The server Batch has no client connection to submit code to.", e.getMessage());
    }
  }
}
