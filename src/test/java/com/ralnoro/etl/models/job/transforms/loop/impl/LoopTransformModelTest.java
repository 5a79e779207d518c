/*
 * Exercises the loop transform against a real model, its object factory and one job. Each test
 * places the loop, its inner steps and its loop-end markers into both the job's transform list and
 * its control-ordered list, then checks what the loop derives from that order. The checks cover
 * default settings, option events with undo and redo, parameter mappings, source replacement and
 * removal, saving and reloading through a metadata repository, and the text of the generated
 * program in serial, parallel and nested forms. JUnit 4 builds a new instance for every test
 * method, so each test gets its own model, job and event list from these fields.
 */
package com.ralnoro.etl.models.job.transforms.loop.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.data.impl.BasePhysicalTable;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.impl.ObjectFactory;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;
import com.ralnoro.etl.models.job.impl.BaseJob;
import com.ralnoro.etl.models.job.impl.CodeGenerationEnvironment;
import com.ralnoro.etl.models.job.impl.ParameterDefinition;
import com.ralnoro.etl.models.job.transforms.loop.IParameterMapping;
import com.ralnoro.etl.models.other.IConditionAction;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.impl.BaseServer;
import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;
import com.ralnoro.metadata.remote.MetadataRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * The jobs of the loop, through a model, its object factory and a job holding the steps in
 * control order, and the rules they rest on.
 */
public class LoopTransformModelTest
{
  private BaseModel m_model = new BaseModel();
  private IObjectFactory m_factory = m_model.getObjectFactory();
  /**
   * Every helper creates its objects under this job's ID, so they all belong to the same job.
   */
  private BaseJob m_job = (BaseJob) m_factory.createNewJob("A5000001");
  /**
   * Holds the event types that listen records, in the order they fire; tests compare the whole
   * list, so its order matters.
   */
  private List m_lEvents = new ArrayList();

  private LoopTransformModel newLoop() throws Exception
  {
    LoopTransformModel loop = (LoopTransformModel) m_factory.createNewTransform(ObjectFactory.LOOP_TRANSFORM, m_job.getID());
    // Without this call the loop has no status target table and no defaults; a single undo takes
    // all of them back, as the second test shows.
    loop.addDefaultSettings();
    return loop;
  }

  /** A step that needs no tables, with one parameter. */
  private AbstractDataTransform step(String sParameter, String sDefault)
  {
    // Each step is named "Step " plus its parameter name, so a test can find and count that step's
    // code in the generated program.
    AbstractDataTransform step = (AbstractDataTransform) m_factory.createNewTransform(ObjectFactory.JOB_TRANSFORM, m_job.getID());
    step.setName("Step " + sParameter);
    step.getParametersList().add(new ParameterDefinition(sParameter, sDefault));
    return step;
  }

  private ITransform loopEnd()
  {
    // A loop is paired with one of these markers by position in the control order, not by any
    // explicit link.
    return m_factory.createNewTransform(ObjectFactory.LOOP_END_TRANSFORM, m_job.getID());
  }

  /** Puts the steps into the job, in this control order. */
  private void order(ITransform[] steps)
  {
    // The transform list is what the job contains, and removing from it refreshes the loops. The
    // control-ordered list gives the order the loops use to find their inner steps and their end.
    // Each step therefore goes into both lists.
    for (int i = 0; i < steps.length; i++)
    {
      m_job.getTransformsList().add(steps[i]);
      m_job.getControlOrderedTransformsList().add(steps[i]);
    }
  }

  private BasePhysicalTable table(String sName, String sColumn)
  {
    // Builds a table with exactly one column; the column is owned by the table's ID rather than by
    // the job.
    BasePhysicalTable table = (BasePhysicalTable) m_factory.createNewPhysicalTable(m_job.getID());
    table.setSASTableName(sName);
    IColumn column = m_factory.createNewColumn(table.getID());
    column.setName(sColumn);
    table.addColumn(column);
    return table;
  }

  /** Attaches the loop's status handling set with all the actions its template offers. */
  private void attachStatusHandling(LoopTransformModel loop)
  {
    // Index 0 is the loop's only template, "DIS_SETERRORINPROC", as the first test asserts.
    IConditionActionSet template = (IConditionActionSet) loop.getConditionActionSetTemplates().get(0);
    IConditionActionSet set = m_factory.createNewConditionActionSetInstance(loop.getID(), template.getUniqueIdentifier(), template);
    IConditionAction[] actions = template.getActions();
    // Creates one action instance per template action, all owned by the loop and added to the new
    // set. The serial-program test relies on this set to get the error-check macro and the
    // return-code checks.
    for (int i = 0; i < actions.length; i++)
    {
      m_factory.createNewConditionActionInstance(loop.getID(), set, actions[i]);
    }
    loop.getConditionActionSetsList().add(set);
  }

  /** Records the types of the events of the object. */
  private void listen(final Object obj)
  {
    m_model.addModelListener(new IModelListener()
    {
      public void modelChanged(ModelEvent ev)
      {
        // Compares by identity, so events from the inner steps or the job are left out of
        // m_lEvents. The listener is never removed, which is harmless because the model lives only
        // for one test.
        if (ev.getModelObject() == obj) m_lEvents.add(ev.getType());
      }
    });
  }

  /** The job's program, on a server that knows the workload "fast". */
  private String program() throws Exception
  {
    BaseServer server = new BaseServer("A5000001.000000FF", m_model);
    server.setName("AppServer");
    // A server has to be supplied before code can be generated. "AppServer" and the workload
    // "fast" show up in the parallel program's text.
    server.getGridWorkloads().add("fast");
    CodeGenerationEnvironment environment = new CodeGenerationEnvironment(server);
    // getCompleteCode writes into the environment; the result is read back from it as one string.
    m_job.getCompleteCode(environment);
    return environment.getGeneratedCode().toString();
  }

  private static int count(String sText, String sPart)
  {
    // The quoted pattern makes characters such as "%" or "(" match literally. The limit -1 keeps
    // trailing empty parts, so splitting "aXbX" on "X" gives three parts, and 3 - 1 = 2
    // occurrences.
    return sText.split(java.util.regex.Pattern.quote(sPart), -1).length - 1;
  }

  private static void assertHas(String sText, String sPart)
  {
    // The searched text becomes the failure message, so a failure names the missing fragment.
    assertTrue(sPart, sText.contains(sPart));
  }

  @Test
  public void newLoopHasItsStatusTableTemplateAndDefaults() throws Exception
  {
    LoopTransformModel loop = newLoop();
    ITable[] targets = loop.getTargetTables();
    assertEquals(1, targets.length);
    assertTrue(targets[0] instanceof IWorkTable);
    IColumn[] columns = targets[0].getColumns();
    // Each row holds the name, length, type and format expected for one status column, in column
    // order. The description is checked against the resource bundle under a key built from the
    // column name.
    Object[][] expected = {{"etls_handleName", 32, 0, ""}, {"etls_machineId", 32, 0, ""}, {"etls_startTime", 8, 1, "nldatmap."},
        {"etls_endTime", 8, 1, "nldatmap."}, {"etls_status", 32, 0, ""}, {"etls_jobRC", 8, 1, ""}};
    assertEquals(expected.length, columns.length);
    for (int i = 0; i < columns.length; i++)
    {
      assertEquals(expected[i][0], columns[i].getName());
      assertEquals(expected[i][1], columns[i].getLength());
      assertEquals(expected[i][2], columns[i].getType());
      assertEquals(expected[i][3], columns[i].getFormat());
      assertEquals(RB.getStringResource("LoopTransformModel.Column." + expected[i][0] + ".desc.txt"), columns[i].getDescription());
    }
    // The loop defines exactly one status-handling set ID, and its template carries the same ID.
    assertEquals(Arrays.asList(new String[] {"DIS_SETERRORINPROC"}), loop.getDefinedConditionActionSetUniqueIds());
    assertEquals("DIS_SETERRORINPROC", ((IConditionActionSet) loop.getConditionActionSetTemplates().get(0)).getUniqueIdentifier());
    // A new loop starts with workload "fast", unlimited concurrency ("ALL"), the default number of
    // sign-on retries, and waiting for processes before it continues.
    assertEquals("fast", loop.getWorkload());
    assertEquals("ALL", loop.getMaximumConcurrentProcessesSetting());
    assertEquals(LoopTransformModel.DEFAULT_SIGNON_RETRIES, loop.getNumberOfSignonRetries());
    assertTrue(loop.isWaitForProcessesToCompleteToContinue());
  }

  @Test
  public void oneUndoTakesBackTheDefaultsStatusTableAndLeavesTheTemplateNames() throws Exception
  {
    LoopTransformModel loop = newLoop();
    // One undo removes the status table, so addDefaultSettings is recorded as a single undoable
    // step.
    m_model.undo();
    assertEquals(0, loop.getTargetTables().length);
    IConditionActionSet template = (IConditionActionSet) loop.getConditionActionSetTemplates().get(0);
    // The template's name, condition and action names survive the undo, so they come from the
    // template itself and not from the default settings.
    assertEquals("Errors in a loop iteration", template.getName());
    assertEquals("DIS_CERRORINPROC", template.getCondition().getUniqueIdentifier());
    assertTrue(template.getCondition().getName().length() > 0 && template.getActions()[0].getName().length() > 0);
  }

  @Test
  public void eachIterationOptionFiresItsEventAndIsUndoneAndRedone() throws Exception
  {
    LoopTransformModel loop = newLoop();
    // Listening starts only after newLoop, so the events from the defaults are not recorded.
    listen(loop);
    loop.setExecuteInParallel(true);
    loop.setLocationOfLogAndOutputDirectory("/logs");
    loop.setWorkload("slow");
    loop.setWaitForProcessesToCompleteToContinue(false);
    // This one setter fires two events, NUMBER_OF_MAXIMUM_CONCURRENT_PROCESSES_CHANGED and then
    // MAXIMUM_CONCURRENT_PROCESSES_SETTING_CHANGED. That is why eight setters produce nine events,
    // and why the numeric getter then returns 4.
    loop.setMaximumConcurrentProcessesSetting("4");
    loop.setSignonOptions("inheritlib=(work)");
    loop.setNumberOfSignonRetries(5);
    loop.setErrorOnUnknownStatus(true);
    assertEquals(Arrays.asList(new String[] {LoopTransformModel.EXECUTE_IN_PARALLEL_CHANGED, LoopTransformModel.LOCATION_OF_LOG_AND_OUTPUT_CHANGED,
        LoopTransformModel.WORKLOAD_CHANGED, LoopTransformModel.WAIT_FOR_PROCESSES_CHANGED, LoopTransformModel.NUMBER_OF_MAXIMUM_CONCURRENT_PROCESSES_CHANGED,
        LoopTransformModel.MAXIMUM_CONCURRENT_PROCESSES_SETTING_CHANGED, LoopTransformModel.SIGNON_OPTIONS_CHANGED,
        LoopTransformModel.NUMBER_OF_SIGNON_RETRIES_CHANGED, LoopTransformModel.ERROR_ON_UNKNOWN_STATUS_CHANGED}), m_lEvents);
    assertEquals(4, loop.getNumberofMaximumConcurrentProcessing());
    String set = options(loop);
    // Eight undos restore the defaults, one per setter, so the concurrency setting's two events
    // form one undoable step. The empty log location and empty sign-on options render as empty
    // fields, and the retries return to 3.
    for (int i = 0; i < 8; i++) m_model.undo();
    assertEquals("false||fast|true|ALL||3|false", options(loop));
    for (int i = 0; i < 8; i++) m_model.redo();
    assertEquals(set, options(loop));
    assertEquals("true|/logs|slow|false|4|inheritlib=(work)|5|true", set);
  }

  private static String options(LoopTransformModel loop)
  {
    return loop.isExecuteInParallel() + "|" + loop.getLocationOfLogAndOutputDirectory() + "|" + loop.getWorkload() + "|"
        + loop.isWaitForProcessesToCompleteToContinue() + "|" + loop.getMaximumConcurrentProcessesSetting() + "|" + loop.getSignonOptions() + "|"
        + loop.getNumberOfSignonRetries() + "|" + loop.isErrorOnUnknownStatus();
  }

  @Test
  public void parametersOfTheInnerStepsAreMappedLookedUpAndRemovedUndoably() throws Exception
  {
    LoopTransformModel loop = newLoop();
    // Only the steps between the loop and its end count as inner steps. "before" and "after" are
    // left out, and "region" and "year" come back in control order.
    order(new ITransform[] {step("before", "0"), loop, step("region", "EU"), step("year", "2020"), loopEnd(), step("after", "1")});
    IPromptDefinitionValue[] parameters = loop.getInnerParameters();
    assertEquals("region", parameters[0].getName());
    assertEquals("year", parameters[1].getName());
    assertEquals(2, parameters.length);

    BasePhysicalTable control = table("regions", "reg");
    loop.getSourceTablesList().add(control);
    IParameterMapping region = loop.createNewParameterMapping(parameters[0]);
    region.setSourceColumn(control.getColumns()[0]);
    // A mapping created for "YEAR" is found for the inner parameter "year", so the lookup here
    // matches names without regard to case.
    BaseParameterMapping year = (BaseParameterMapping) loop.createNewParameterMapping(new ParameterDefinition("YEAR", null));
    year.setRowNumber(true);
    assertSame(year, loop.getMappingForParameter(parameters[1]));
    assertSame(parameters[1], loop.getDefinitionForMapping(year));
    // A parameter of a step outside the loop has no mapping.
    assertNull(loop.getMappingForParameter(new ParameterDefinition("after", "1")));

    listen(loop);
    loop.removeParameterMapping(region);
    assertEquals(Arrays.asList(new Object[] {year}), Arrays.asList(loop.getParameterMappings()));
    m_model.undo();
    // Undoing the removal appends the mapping again, so the order becomes year and then region.
    assertEquals(Arrays.asList(new Object[] {year, region}), Arrays.asList(loop.getParameterMappings()));
    m_model.redo();
    assertNull(loop.getMappingForParameter(parameters[0]));
    // The events are removed, then added by the undo, then removed again by the redo.
    assertEquals(Arrays.asList(new String[] {LoopTransformModel.PARAMETER_MAPPING_REMOVED, LoopTransformModel.PARAMETER_MAPPING_ADDED,
        LoopTransformModel.PARAMETER_MAPPING_REMOVED}), m_lEvents);
  }

  @Test
  public void loopFindsItsOwnEndPastNestedLoopsAndRefreshesWhenTheJobChanges() throws Exception
  {
    LoopTransformModel outer = newLoop();
    LoopTransformModel inner = newLoop();
    ITransform innerEnd = loopEnd();
    ITransform outerEnd = loopEnd();
    // Nested layout. The outer loop skips the inner end and pairs with the last marker, so pairing
    // follows the nesting depth and does not stop at the first end.
    order(new ITransform[] {outer, inner, step("region", "EU"), innerEnd, outerEnd});
    assertSame(outerEnd, outer.getLoopEnd());
    assertSame(innerEnd, inner.getLoopEnd());
    assertTrue(outer.isComplete());

    listen(outer);
    // Removing the end only from the job's transform list is enough for the outer loop to refresh.
    // It becomes incomplete with a single reason and fires a transform-changed event, while the
    // inner loop stays complete.
    m_job.getTransformsList().remove(outerEnd);
    assertFalse(outer.isComplete());
    assertEquals(Arrays.asList(new String[] {RB.getStringResource("LoopCodegen.NoLoopEndFound.txt")}), outer.getReasonsIncomplete());
    assertTrue(inner.isComplete());
    assertTrue(m_lEvents.contains("ITransform:TransformChanged"));
  }

  @Test
  public void replacingAndRemovingSourcesKeepsMappingsAndStatusColumnsConsistent() throws Exception
  {
    LoopTransformModel loop = newLoop();
    order(new ITransform[] {loop, step("region", "EU"), loopEnd()});
    BasePhysicalTable control = table("regions", "reg");
    loop.getSourceTablesList().add(control);
    IParameterMapping region = loop.createNewParameterMapping(loop.getInnerParameters()[0]);
    region.setSourceColumn(control.getColumns()[0]);
    // Adds a non-default column, "reg", to the status table and maps the control column into it
    // through a mapping owned by the loop.
    ITable status = loop.getTargetTables()[0];
    IColumn copy = m_factory.createNewColumn(status.getID());
    copy.setName("reg");
    status.addColumn(copy);
    IMapping mapping = m_factory.createNewMapping(loop.getID());
    mapping.addSource(control.getColumns()[0]);
    mapping.addTarget(copy);
    loop.addMapping(mapping);

    BasePhysicalTable other = table("regions2", "REG");
    // The replacement column is named "REG" and the map is empty. Both the parameter mapping and
    // the loop's column mapping still move to the new column.
    loop.replaceSourceTable(control, other, new HashMap());
    IColumn newColumn = other.getColumns()[0];
    assertSame(newColumn, region.getSourceColumn());
    assertEquals(Arrays.asList(new Object[] {newColumn}), Arrays.asList(mapping.getSources()));
    m_model.undo();
    assertSame(control.getColumns()[0], region.getSourceColumn());
    m_model.redo();

    // Removing the source clears the parameter mapping's column and drops the copied status
    // column. One undo restores both.
    loop.removeDataSource(other);
    assertEquals(0, loop.getSourceTables().length);
    assertNull(region.getSourceColumn());
    assertFalse(status.containsColumn(copy));
    m_model.undo();
    assertSame(newColumn, region.getSourceColumn());
    assertTrue(status.containsColumn(copy));

    // Removing the column from the table directly, not through the loop, also drops the loop's
    // mapping and the copied status column. Only the six default status columns remain, and all of
    // them are loop columns.
    other.removeColumn(newColumn);
    assertFalse(status.containsColumn(copy));
    assertEquals(0, loop.getMappings().length);
    assertEquals(6, status.getColumns().length);
    for (int i = 0; i < 6; i++) assertTrue(loop.isLoopColumn(status.getColumns()[i]));
  }

  @Test
  public void savedLoopLoadsBackEqualIntoAFreshModelAndIsDeleted() throws Exception
  {
    LoopTransformModel loop = newLoop();
    order(new ITransform[] {loop, step("region", "EU"), step("year", "2020"), loopEnd()});
    BasePhysicalTable control = table("regions", "reg");
    loop.getSourceTablesList().add(control);
    // The control table is also added to the job's data objects, besides the loop's source list.
    m_job.getDataObjectsList().add(control);
    loop.createNewParameterMapping(loop.getInnerParameters()[0]).setSourceColumn(control.getColumns()[0]);
    ((BaseParameterMapping) loop.createNewParameterMapping(loop.getInnerParameters()[1])).setRowNumber(true);
    loop.setExecuteInParallel(true);
    loop.setLocationOfLogAndOutputDirectory("/logs");
    loop.setMaximumConcurrentProcessesSetting("4");
    loop.setSignonOptions("inheritlib=(work)");
    loop.setNumberOfSignonRetries(5);
    loop.setErrorOnUnknownStatus(true);
    loop.setWaitForProcessesToCompleteToContinue(false);
    MetadataRepository repository = new MetadataRepository("A5000001");
    // Saves through an adapter bound to the original model.
    m_job.saveToOMR(new OMRAdapter(repository, m_model));

    BaseModel model = new BaseModel();
    // A fresh model with a new adapter on the same repository rebuilds every object instead of
    // reusing the saved instances.
    OMRAdapter omr = new OMRAdapter(repository, model);
    BaseJob job = (BaseJob) omr.acquireObject(repository.findObject(m_job.getID()));
    LoopTransformModel loaded = (LoopTransformModel) job.getControlOrderedTransforms()[0];
    assertEquals(options(loop), options(loaded));
    // A freshly loaded loop is not marked as changed, and the table IDs are kept.
    assertFalse(loaded.isChanged());
    assertEquals(control.getID(), loaded.getSourceTables()[0].getID());
    assertEquals(loop.getTargetTables()[0].getID(), loaded.getTargetTables()[0].getID());
    assertEquals(6, loaded.getTargetTables()[0].getColumns().length);
    IParameterMapping[] mappings = loaded.getParameterMappings();
    assertEquals(2, mappings.length);
    // The loaded mapping points at the loaded table's own column instance. Its definition resolves
    // back to the inner step's parameter, whose default is "EU".
    assertSame(loaded.getSourceTables()[0].getColumns()[0], mappings[0].getSourceColumn());
    assertEquals("EU", loaded.getDefinitionForMapping(mappings[0]).getDefaultValue());
    assertTrue(mappings[1].isRowNumber());
    assertEquals("year", loaded.getDefinitionForMapping(mappings[1]).getName());

    // Deleting the loop also removes its parameter mappings and its status table from the
    // repository.
    loaded.deleteFromOMR(omr);
    assertNull(repository.findObject(loaded.getID()));
    assertNull(repository.findObject(mappings[0].getID()));
    assertNull(repository.findObject(loaded.getTargetTables()[0].getID()));
  }

  @Test
  public void statusColumnsAreRecognisedAlsoAfterLoading() throws Exception
  {
    LoopTransformModel loop = newLoop();
    order(new ITransform[] {loop, loopEnd()});
    ITable status = loop.getTargetTables()[0];
    IColumn copy = m_factory.createNewColumn(status.getID());
    copy.setName("reg");
    status.addColumn(copy);
    // Index 5 is etls_jobRC, the last default column. The column added after it is not a loop
    // column.
    assertTrue(loop.isLoopColumn(status.getColumns()[5]));
    assertFalse(loop.isLoopColumn(copy));
    MetadataRepository repository = new MetadataRepository("A5000001");
    m_job.saveToOMR(new OMRAdapter(repository, m_model));

    OMRAdapter omr = new OMRAdapter(repository, new BaseModel());
    LoopTransformModel loaded = (LoopTransformModel) omr.acquireObject(repository.findObject(loop.getID()));
    IColumn[] columns = loaded.getTargetTables()[0].getColumns();
    int iLoopColumns = 0;
    for (int i = 0; i < columns.length; i++)
    {
      if (loaded.isLoopColumn(columns[i])) iLoopColumns++;
      // The column name is the failure message. Every column except "reg" must still be recognised
      // as a loop column after loading.
      assertEquals(columns[i].getName(), !columns[i].getName().equals("reg"), loaded.isLoopColumn(columns[i]));
    }
    assertEquals(6, iLoopColumns);
    assertEquals(6, loaded.getNumberofLoopColumns());
  }

  @Test
  public void serialProgramRunsTheInnerStepsOncePerRowWithStatusHandling() throws Exception
  {
    LoopTransformModel loop = newLoop();
    AbstractDataTransform inner = step("region", "EU");
    AbstractDataTransform after = step("after", "1");
    order(new ITransform[] {loop, inner, step("year", "2020"), loopEnd(), after});
    BasePhysicalTable control = table("regions", "reg");
    loop.getSourceTablesList().add(control);
    loop.createNewParameterMapping(loop.getInnerParameters()[0]).setSourceColumn(control.getColumns()[0]);
    attachStatusHandling(loop);
    String code = program();

    // The inner step's code appears exactly once, inside the etls_job macro that the loop calls
    // for each row.
    assertEquals(1, count(code, "Step " + "region"));
    assertTrue(code.indexOf("%macro etls_job") < code.indexOf("Step region") && code.indexOf("Step region") < code.indexOf("%mend etls_job"));
    assertHas(code, "%let etls_controlTable = regions;");
    // The mapped parameter is selected from the control column under the parameter's name. The
    // unmapped "year" is filled in from its default as a literal.
    assertHas(code, "select reg as region, \n");
    assertHas(code, "\"2020\" as year \n");
    // In serial mode at most one process runs, with no sign-on, no grid and no remote submit.
    assertHas(code, "%let etls_maxProcesses = 1; ");
    assertHas(code, "signon=0, useGrid=0);");
    assertHas(code, "%local &etls_parmvars; ");
    assertFalse(code.contains("rsubmit"));
    // Inner parameters are not set by a %let of their default, because the loop supplies them. A
    // step after the loop still gets its %let.
    assertFalse(code.contains("%let region = %nrquote("));
    assertHas(code, "%let after = %nrquote(1);");

    // Inside the error-check macro, the status note is written before the abort.
    String check = code.substring(code.indexOf("%macro etls_loopRCError"), code.indexOf("%mend etls_loopRCError"));
    assertTrue(check, check.indexOf("%put NOTE: Status:") < check.indexOf("%abort return &job_rc;"));
    // A job return code of 5 or more sets the stop flag. The loop-end check is used, and the
    // per-step check is absent.
    assertHas(code, "%if (&job_rc ge 5) %then \n");
    assertHas(code, "%let etls_stopLoop = 1; ");
    assertHas(code, "%etls_loopEndRcChk; ");
    assertFalse(code.contains("%etls_stepRCChk;"));
  }

  @Test
  public void parallelProgramFollowsEachConcurrencySetting() throws Exception
  {
    LoopTransformModel loop = newLoop();
    AbstractDataTransform inner = step("region", "EU");
    order(new ITransform[] {loop, inner, loopEnd()});
    loop.getSourceTablesList().add(table("regions", "reg"));
    loop.setExecuteInParallel(true);
    loop.setLocationOfLogAndOutputDirectory("/logs");

    loop.setMaximumConcurrentProcessesSetting("NNODES");
    String code = program();
    // The two counts are equal, so every occurrence of the shorter text is part of the longer one.
    assertEquals(count(code, "featureName=uwugrdsv"), count(code, "featureName=uwugrdsvc"));
    // With "NNODES", the process limit comes from the server's node count, and the wait setting
    // "true" still gives waitType _ANY_.
    assertHas(code, "%let etls_maxProcesses = %sysfunc(grdsvc_nnodes(\"AppServer\")); ");
    assertHas(code, "etls_startTime, waitType=_ANY_");
    assertHas(code, "%etls_getParameters(parameterTable=&parameterTable, row=&row, \n");
    assertHas(code, "startingColumnNumber=1, handleName=&handleName); ");
    assertHas(code, "%let etls_workload = fast;");
    assertHas(code, "workloadMacroVariable=etls_workload, ");
    assertHas(code, "signon=1, useGrid=1, ");
    assertHas(code, "%let etls_logOutputPath = /logs; ");
    assertHas(code, "log = \"&etls_logOutputPath./&etls_filePrefix..log\" ");
    // The inner step's code sits between the remote submit and its end, and it is generated only
    // once.
    int iRemote = code.indexOf("rsubmit &handleName wait = no");
    assertTrue(iRemote > 0 && iRemote < code.indexOf("Step region") && code.indexOf("Step region") < code.indexOf("endrsubmit;"));
    assertEquals(1, count(code, "Step region"));
    assertFalse(code.contains("%let region = %nrquote("));

    loop.setMaximumConcurrentProcessesSetting("ALL");
    // A location made only of spaces counts as unset, so no log-path macro variable is written at
    // all.
    loop.setLocationOfLogAndOutputDirectory("  ");
    code = program();
    assertHas(code, "%let etls_maxProcesses = &&&etls_controlName._max; ");
    assertFalse(code.contains("etls_startTime, waitType=_ANY_"));
    // Only "ALL" together with waiting gives _ALL_. A limit of 3 without waiting goes back to
    // _ANY_.
    assertHas(code, "etls_startTime, waitType=_ALL_");
    assertFalse(code.contains("etls_logOutputPath"));

    loop.setMaximumConcurrentProcessesSetting("3");
    loop.setWaitForProcessesToCompleteToContinue(false);
    code = program();
    assertHas(code, "%let etls_maxProcesses = 3; ");
    assertHas(code, "etls_startTime, waitType=_ANY_");
    assertFalse(code.contains("etls_startTime, waitType=_ALL_"));
  }

  @Test
  public void nestedLoopsTakeDefaultsFromOuterMacrosAndGenerateEachStepOnce() throws Exception
  {
    LoopTransformModel outer = newLoop();
    LoopTransformModel inner = newLoop();
    order(new ITransform[] {outer, inner, step("region", "EU"), loopEnd(), step("year", "2020"), loopEnd(), step("after", "1")});
    String code = program();

    // Each step appears once even with two loops. Defaults are assigned in a data step, and the
    // inner loop reads "region" with symget.
    assertEquals(1, count(code, "Step region"));
    assertEquals(1, count(code, "Step year"));
    assertHas(code, "   region = \"EU\"; \n");
    assertHas(code, "   year = \"2020\"; \n");
    assertHas(code, "   region = symget(\"region\"); \n");
    // The nested loop sets its own control maximum to 1 and extends the file prefix with its
    // handle name.
    assertHas(code, "%let &etls_controlName._max = 1; ");
    assertHas(code, "%let etls_filePrefix = &etls_filePrefix.&handleName.-; ");
    // "year" lies inside the outer loop, so it gets no %let; "after" lies outside both loops and
    // does.
    assertFalse(code.contains("%let year = %nrquote("));
    assertHas(code, "%let after = %nrquote(1);");
  }

  @Test
  public void stepsOfANestedLoopWithoutCodeGenerationStayInsideTheOuterLoop() throws Exception
  {
    LoopTransformModel outer = newLoop();
    LoopTransformModel inner = newLoop();
    // The inner loop's code generation is turned off, so its steps are generated as part of the
    // outer loop.
    inner.setCodeGenerationEnabled(false);
    order(new ITransform[] {outer, step("daily", "1"), inner, step("monthly", "1"), loopEnd(), loopEnd()});
    String code = program();

    assertEquals(1, count(code, "Step monthly"));
    // The monthly step appears once, before the end of the outer loop's macro.
    assertTrue(code.indexOf("Step monthly") < code.indexOf("%mend etls_loop"));
  }
}
