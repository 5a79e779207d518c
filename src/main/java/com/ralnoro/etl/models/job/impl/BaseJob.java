/*
 * Models an ETL job as a set of transforms with job-level run options. It saves the job to the
 * metadata repository through an OMRAdapter, loads it back, and generates the job's program as
 * code segments. Most option setters follow one pattern: return on no change, record an undoable
 * edit when undo is on, store the value, then fire an "IJob:..." model event. The nested
 * cJobOptionModel copies those values into prompt options, and its value listener sends prompt
 * edits back through the same setters. m_lTransforms holds every transform, and
 * m_lOrderedTransforms holds the control order as a subset of it, so generation walks ordered
 * transforms first and the rest after. Each generation pass clears m_lTransformsToSkip before it
 * consults it.
 */
package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IFilter;
import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IFolder;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.impl.AbstractPrimaryModelList;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.ModelLogger;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.impl.ObjectComparator;
import com.ralnoro.etl.models.job.ICodeGenerationEnvironment;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.ICodeSource;
import com.ralnoro.etl.models.job.IDataTransform;
import com.ralnoro.etl.models.job.IJob;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.etl.models.job.IUserWrittenCodeContainer;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.ISASClientConnection;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.etl.models.prompts.IPromptModel;
import com.ralnoro.etl.models.prompts.IPromptValueChangeListener;
import com.ralnoro.etl.models.prompts.impl.BasePromptModel;
import com.ralnoro.etl.models.prompts.impl.BasePromptModelListener;
import com.ralnoro.etl.models.prompts.impl.BasePromptValueChangedListener;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.prompts.PromptValueChangeEventInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.util.UsageVersion;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Builds on the pre/post code container: its pre-process and post-process code holders supply the
 * user code placed into the generated header and footer. setGenerateDISHeaderAndFooters switches
 * both holders on or off together.
 */
public class BaseJob extends AbstractPrePostCodeContainer implements IJob {
  /**
   * Name of the custom association that holds the control order. saveToOMR writes it, and
   * loadFromOMR searches all associations with this name to pick the best one.
   */
  static final private String CONTROL_ORDER_NAME = "ControlOrder";
  /**
   * Property set for the string-valued runtime options. Each boolean option in it is written as
   * YES or NO and read back by comparing with YES, so any other stored text reads as false.
   */
  static final private String OPTIONS_PROPERTYSET = "OPTIONS";
  static final private String OPTION_USENLSDATEFORMAT = "USENLSDATEFORMAT";
  static final private String OPTION_SYSTEMOPTIONS = "SystemOptions";
  static final private String OPTION_METADATA_MACRO_VARIABLES = "MACROS";
  static final private String OPTION_PARALLEL_MACROS = "PARALLEL";
  static final private String OPTION_STATUS_HANDLINGLAST = "STATUSHANDLINGLAST";
  static final private String OPTION_MAPPING_WARNING = "GenerateMappingWarning";
  static final private String OPTION_CHECKPOINT_STATE_LIBRARY = "STATELIBRARY";
  static final private String OPTION_DISABLE_CHECKPOINTS = "DISABLECHECKPOINT";
  static final private String OPTION_ALTERNATE_TEMPORARY_LIBRARY = "ALT_TEMP_LIBRARY";
  static final private String OPTION_DELETE_ALTERNATE_TEMPORARY_TABLES = "DELETE_ALT_TEMP_TABLES";
  static final private String YES = "YES";
  static final private String NO = "NO";

  /**
   * Built lazily by getOptionModel. It stays null if building fails in the constructor, and
   * isComplete and getReasonsIncomplete then skip it.
   */
  private IPromptModel m_optionModel;

  /**
   * Option names used both as OMR option keys and as prompt names in cJobOptionModel, so one
   * string names the same setting in both places.
   */
  static final private String COLLECT_DIAGNOSTICS = "CollectDiagnostics";
  static final private String COLLECT_STATISTICS = "CollectStatistics";
  static final private String COLLECT_TABLE_STATISTICS = "CollectTableStatistics";
  static final private String MAP_AUTOMATICALLY = "MapAutomatically";
  static final private String PROPAGATE_AUTOMATICALLY = "PropagateAutomatically";
  static final private String AUTOMATIC_PROPAGATION_DIRECTION = "AutomaticPropagationDirection";

  /**
   * Data objects saved as the activity's transformation targets. The filter set in the constructor
   * admits only data objects that are not work tables.
   */
  private ModelList m_lDataObjects = new ModelList(this, new String[] {
    "Job:DataObjectAdded", "Job:DataObjectRemoved"
  }, ModelList.PERSISTED);
  /**
   * The port lists are created with flag 0 rather than PERSISTED and accept only IDataObject
   * elements. saveToOMR does not write them, yet isChanged still checks them.
   */
  private ModelList m_lInputJobPorts;
  private ModelList m_lOutputJobPorts;
  /**
   * Names of loaded steps that had no Class property. verifyEachStepHasClassProperty fills it, and
   * getInvalidTransformationStepsList exposes it.
   */
  private List m_lBadTransformationSteps;
  private boolean m_bCollectDiagnostics;
  private boolean m_bCollectStatistics;
  private boolean m_bCollectTableStatistics;
  private boolean m_bMapAutomatically;
  private boolean m_bPropagateAutomatically;
  /**
   * Holds 0 or 1 only; setAutomaticPropagationDirection rejects any other value.
   */
  private int m_eAutomaticPropagationDirection;
  /**
   * FQID of the single TransformationActivity that holds the job's steps. It is null on a new job
   * until the first save creates an ID.
   */
  private String m_sActivityID;
  private IUserWrittenCodeContainer m_codeUserWritten;
  private String m_sSystemOptions;
  private boolean m_bGenerateMetadataMacroVariables;
  private boolean m_bGenerateParallelMacros;
  private boolean m_bGenerateStatusHandlingLast;
  private boolean m_bUseNLSDateFormat;
  private ILibrary m_checkpointStateLibrary;
  private boolean m_bDisableCheckpoints;
  private ILibrary m_alternateTemporaryLibrary;
  private boolean m_bGenerateDISHeaderAndFooters;
  /**
   * Transforms that the current generation pass passes over. Each pass clears it first, so only
   * entries added during that pass through addTransformsToSkipCodeGeneration take effect.
   */
  private List m_lTransformsToSkip;
  private boolean m_bWarningOnMapping;
  private boolean m_bDeleteAltTempTables;
  private boolean m_bRestartPending;
  /**
   * Version parsed from the saved job. While it is null, getDISVersion reports the running
   * application's version instead.
   */
  private Double m_dVersion;

  /**
   * Java runs field initializers, including the transform lists declared near the end of the
   * class, before this body, so those lists already exist here. If building the option model
   * throws, the failure is only logged at debug level. The job is still constructed, and
   * getOptionModel tries again on its next call.
   */
  public BaseJob(String sID, IModel oModel) {

    super(sID, oModel);

    m_lDataObjects.setAddFilter(new DataObjectsAddFilter());
    m_lInputJobPorts = new ModelList(this, new String[] {
      "Job:InputJobPortAdded", "Job:InputJobPortRemoved"
    }, 0, IDataObject.class);
    m_lOutputJobPorts = new ModelList(this, new String[] {
      "Job:OutputJobPortAdded", "Job:OutputJobPortRemoved"
    }, 0, IDataObject.class);
    // Code generation, NLS dates, metadata macros, status-handling-last, mapping warnings, headers
    // and footers, and deleting alternate temp tables all default on. Parallel macros and disabled
    // checkpoints default off, and so do the unset collection flags.
    m_bCodeGenerationEnabled = true;
    m_lCleanedUpObjects = new ArrayList();
    m_lTransformsToSkip = new ArrayList();
    m_lBadTransformationSteps = new ArrayList();
    // Registers the unique IDs of the predefined condition action sets before anything else reads
    // them.
    createConditionActionSetTemplates();
    m_bUseNLSDateFormat = true;
    m_sSystemOptions = "";
    m_bGenerateMetadataMacroVariables = true;
    m_bGenerateParallelMacros = false;
    m_bGenerateStatusHandlingLast = true;
    m_bDisableCheckpoints = false;
    m_bWarningOnMapping = true;
    m_eAutomaticPropagationDirection = 0;
    
    // The user-written code helper gets this job's ID and OMR type so it can save, load and delete
    // its code with the job. Its active flag is kept as a property, and isUsingUserWrittenCode
    // reads that flag.
    m_codeUserWritten = oModel.getObjectFactory().createUserWrittenHelper(this);
    m_codeUserWritten.setContainerId(sID);
    m_codeUserWritten.setContainerOMRType(getOMRType());
    m_codeUserWritten.setActiveFlagLocation(UserWrittenCodeContainer.ACTIVE_FLAG_PROPERTY);


    this.m_bGenerateDISHeaderAndFooters = true;
    m_bDeleteAltTempTables=true;
    try {
      getOptionModel();
    }
    catch (FileNotFoundException ex) {
      ModelLogger.getDefaultLogger().debug("FileNotFoundException", ex);
    }
    catch (RemoteException ex) {
      ModelLogger.getDefaultLogger().debug("RemoteException", ex);
    }
    catch (ServiceException ex) {
      ModelLogger.getDefaultLogger().debug("ServiceException", ex);
    }
    catch (ServerConnectionException ex) {
      ModelLogger.getDefaultLogger().debug("ServerConnectionException", ex);
    }
    catch (IOException ex) {
      ModelLogger.getDefaultLogger().debug("IOException", ex);
    }
    catch (ParserConfigurationException ex) {
      ModelLogger.getDefaultLogger().debug("ParserConfigurationException", ex);
    }
    catch (SAXException ex) {
      ModelLogger.getDefaultLogger().debug("SAXException", ex);
    }
    catch (MdException ex) {
      ModelLogger.getDefaultLogger().debug("MdException", ex);
    }

  }

  public List getCleanedUpObjects() { return m_lCleanedUpObjects; }

  public ITransform[] getTransforms() {

    return (ITransform[]) m_lTransforms.toArray(new ITransform[m_lTransforms.size()]);

  }

  /**
   * Returns the field itself, so edits through this list go straight into the job and run
   * TransformsList's add and remove hooks.
   */
  public List getTransformsList() { return m_lTransforms; }

  public ITransform[] getControlOrderedTransforms() {

    return (ITransform[]) m_lOrderedTransforms.toArray(new ITransform[m_lOrderedTransforms.size()]);

  }

  /**
   * Gives every transform once, with the control-ordered ones first. Example: transforms [A, B, C]
   * with control order [C, A] yields [C, A, B].
   */
  public ITransform[] getControlOrderedTransformsAndOthers() {

    ITransform[] aTransforms = new ITransform[m_lTransforms.size()];

    // The ordered transforms fill the front of an array sized to m_lTransforms, and the loop fills
    // the rest. This depends on the control order being a subset of m_lTransforms, which
    // loadFromOMR and TransformsList.preRemove maintain.
    m_lOrderedTransforms.toArray(aTransforms);

    ITransform xfm;
    // iInsert starts just past the last ordered transform and advances once per transform that has
    // no control position.
    int iInsert = m_lOrderedTransforms.size();
    for (int iTransform = 0; iTransform < m_lTransforms.size(); iTransform++ ) {

      xfm = (ITransform) m_lTransforms.get(iTransform);

      if (!m_lOrderedTransforms.contains(xfm)) {
        aTransforms[iInsert++] = xfm;
      }

    }

    return aTransforms;

  }

  public List getControlOrderedTransformsList() { return m_lOrderedTransforms; }



  public Double getDISVersion() {

    // A job loaded with an unreadable version, or never loaded, reports the current application
    // version.
    return (m_dVersion == null ? Double.valueOf(Workspace.getWorkspace().getApplicationVersionNumber()) : m_dVersion);

  }

  public List getInvalidTransformationStepsList() {

    return m_lBadTransformationSteps;
  }

  /**
   * Appends the missing transforms to the end of the control order in their add order. Wrapping
   * the loop in one compound undoable lets a single undo remove all the appended entries. The
   * finally block closes the compound even if an add throws.
   */
  public void addAllUnorderedTransformsToControlOrder() {

    this.startCompoundUndoable();

    ITransform xfm;
    try {
      for (int iTransform = 0; iTransform < m_lTransforms.size(); iTransform++) {
        xfm = (ITransform) m_lTransforms.get(iTransform);

        if (!m_lOrderedTransforms.contains(xfm)) {
          m_lOrderedTransforms.add(xfm);
        }
      }
    }
    finally {
      this.endCompoundUndoable();
    }

  }

  /**
   * The option model is disposed before the superclass cleanup, and only if it was ever built.
   */
  public void dispose() {

    if (m_optionModel != null) {
      m_optionModel.dispose();
    }

    super.dispose();
  }

  /**
   * The model is created once and reused. Every call first refreshes its values from the model, so
   * callers always see current option values. Creation and refresh errors go to the caller.
   */
  public final IPromptModel getOptionModel() throws IOException, ParserConfigurationException, SAXException, FileNotFoundException,
      RemoteException, MdException, ServiceException, ServerConnectionException {

    if (m_optionModel == null) m_optionModel = createOptionModel();

    m_optionModel.updateModelValues();

    return m_optionModel;

  }

  /**
   * These four IDs mark the predefined condition action sets. isSendJobStatusEnabled looks for
   * DIS_SETJOBSTATUS among the job's sets.
   */
  protected void createConditionActionSetTemplates() {
    //Add the uniqueIDs for the predefined condition action sets.
    getDefinedConditionActionSetUniqueIds().add("DIS_SETSUCCESS");
    getDefinedConditionActionSetUniqueIds().add("DIS_SETWARN");
    getDefinedConditionActionSetUniqueIds().add("DIS_SETERROR");
    getDefinedConditionActionSetUniqueIds().add("DIS_SETJOBSTATUS");
  }


  /**
   * Subclasses can override this to supply a different option model. Note that the constructor
   * already calls it through getOptionModel.
   */
  protected IPromptModel createOptionModel() throws IOException, ParserConfigurationException, SAXException, FileNotFoundException,
      RemoteException, MdException, ServiceException, ServerConnectionException {

    return new cJobOptionModel(getModel(), this);

  }

  public boolean isGenerateDISHeaderAndFooters() { return m_bGenerateDISHeaderAndFooters; }

  /**
   * Besides the flag, this enables or disables the pre-process and post-process code holders
   * together, so turning headers off also removes their user code from generation.
   */
  public void setGenerateDISHeaderAndFooters(boolean generateHeaderFooters) {

    if (m_bGenerateDISHeaderAndFooters == generateHeaderFooters) return;

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SetGenerateDISHeaderAndFooters(m_bGenerateDISHeaderAndFooters, generateHeaderFooters));
    }

    m_bGenerateDISHeaderAndFooters = generateHeaderFooters;

    setPreProcessEnabled(m_bGenerateDISHeaderAndFooters);
    setPostProcessEnabled(m_bGenerateDISHeaderAndFooters);

    fireModelChangedEvent("ICodeGenerator:GenerateDISHeaderAndFootersChanged", null);

  }

  public IDataObject[] getInputJobPorts() {

    return (IDataObject[]) m_lInputJobPorts.toArray(new IDataObject[m_lInputJobPorts.size()]);

  }

  public IDataObject[] getOutputJobPorts() {

    return (IDataObject[]) m_lOutputJobPorts.toArray(new IDataObject[m_lOutputJobPorts.size()]);

  }

  public List getInputJobPortsList() { return m_lInputJobPorts; }

  public List getOutputJobPortsList() { return m_lOutputJobPorts; }

  /**
   * Follows the shared setter pattern: the no-op return avoids recording an edit or firing an
   * event when nothing changes.
   */
  public void setMapAutomatically(boolean bMapAutomatically) {

    if (m_bMapAutomatically == bMapAutomatically) return;

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SetMapAutomaticallyUndoable(m_bMapAutomatically, bMapAutomatically));
    }

    m_bMapAutomatically = bMapAutomatically;

    fireModelChangedEvent("IJob:MapAutomaticallyChanged", null);

  }

  public boolean isMappingAutomatically() { return m_bMapAutomatically; }

  public void setPropagateAutomatically(boolean bPropagateAutomatically) {

    if (m_bPropagateAutomatically == bPropagateAutomatically) return;

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SetPropagateAutomaticallyUndoable(m_bPropagateAutomatically, bPropagateAutomatically));
    }

    m_bPropagateAutomatically = bPropagateAutomatically;

    fireModelChangedEvent("IJob:PropagateAutomaticallyChanged", null);

  }

  public boolean isPropagatingAutomatically() { return m_bPropagateAutomatically; }

  /**
   * The equality check comes before the range check, so the current value returns early. Any new
   * value other than 0 or 1 throws IllegalArgumentException before any edit is recorded or state
   * changes.
   */
  public void setAutomaticPropagationDirection(int eDirection) {

    if (m_eAutomaticPropagationDirection == eDirection) return;

    if (eDirection != 0 && eDirection != 1) {
      throw new IllegalArgumentException("Invalid value for automatic propagation direction");
    }

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SetAutomaticPropagationDirectionUndoable(m_eAutomaticPropagationDirection, eDirection));
    }

    m_eAutomaticPropagationDirection = eDirection;

    fireModelChangedEvent("IJob:AutomaticPropagationDirectionChanged", null);

  }

  public int getAutomaticPropagationDirection() { return m_eAutomaticPropagationDirection; }

  public void setCollectDiagnostics(boolean bCollectDiagnostics) {

    if (m_bCollectDiagnostics == bCollectDiagnostics) return;

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SetCollectDiagnosticsUndoable(m_bCollectDiagnostics, bCollectDiagnostics));
    }

    m_bCollectDiagnostics = bCollectDiagnostics;

    fireModelChangedEvent("IJob:CollectDiagnosticsChanged", null);

  }

  public boolean isCollectingDiagnostics() { return m_bCollectDiagnostics; }

  /**
   * Turning statistics off also turns table statistics off. Both changes sit in one compound
   * undoable, so one undo restores both.
   */
  public void setCollectStatistics(boolean bCollectStatistics) {

    if (m_bCollectStatistics == bCollectStatistics) return;

    startCompoundUndoable();

    try{

    // This has to run while m_bCollectStatistics is still true. Table statistics may only be
    // changed while statistics are on, and setting them false is always allowed.
    if(!bCollectStatistics){
        //set sub collecttablestatistics to false
        setCollectTableStatistics(false);
    }

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SetCollectStatisticsUndoable(m_bCollectStatistics, bCollectStatistics));
    }

    m_bCollectStatistics = bCollectStatistics;
    fireModelChangedEvent("IJob:CollectStatisticsChanged", null);
    }
    finally{
      endCompoundUndoable();
    }
  }

  public boolean isCollectingStatistics() { return m_bCollectStatistics; }

  /**
   * Table statistics depend on statistics. Example: with statistics off,
   * setCollectTableStatistics(true) throws IllegalStateException, while
   * setCollectTableStatistics(false) is accepted.
   */
  public void setCollectTableStatistics(boolean bCollectTableStatistics) {

    if (m_bCollectTableStatistics == bCollectTableStatistics) return;

    if(!m_bCollectStatistics && bCollectTableStatistics) {
      throw new IllegalStateException("Collecting statistics must be true before collect table statistics can be made true");
    }

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SetCollectTableStatisticsUndoable(m_bCollectTableStatistics, bCollectTableStatistics));
    }

    m_bCollectTableStatistics = bCollectTableStatistics;

    fireModelChangedEvent("IJob:CollectTableStatisticsChanged", null);

  }

  public boolean isCollectingTableStatistics() { return m_bCollectTableStatistics; }


  /**
   * True when any of the job's condition action sets has the unique ID DIS_SETJOBSTATUS; a job
   * with no sets returns false.
   */
  public boolean isSendJobStatusEnabled() {

    IConditionActionSet[] conditionActions = this.getConditionActionSets();
    for (int i=0; i<conditionActions.length; i++) {
      if ("DIS_SETJOBSTATUS".equals(conditionActions[i].getUniqueIdentifier())) {
        return true;
      }
    }

    return false;
  }



  public IDataObject[] getDataObjects() {

      return (IDataObject[]) m_lDataObjects.toArray(new IDataObject[m_lDataObjects.size()]);

    }

  public List getDataObjectsList() { return m_lDataObjects; }


  public IServer getExecutionServer() { return m_executionServer; }

  /**
   * The server is compared by reference. The event carries the new server, and it may be null, in
   * which case getServerForStep falls back to its default.
   */
  public void setExecutionServer(IServer server) {

    if (m_executionServer == server) return;

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SetExecutionServerUndoable(m_executionServer, server));
    }

    m_executionServer = server;

    fireModelChangedEvent("IJob:ExecutionServerChanged", m_executionServer);

  }

  public String getSystemOptions() { return m_sSystemOptions; }

  /**
   * The current value must not be null here, because equals is called on it. The constructor
   * starts it as "", and the prompt listener turns a null option value into "".
   */
  public void setSystemOptions(String systemOptions) {

    if (m_sSystemOptions.equals(systemOptions)) return;

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SystemOptionsUndoable(m_sSystemOptions, systemOptions));
    }

    m_sSystemOptions =systemOptions;

    fireModelChangedEvent("IJob:SystemOptionsChanged", null);


  }



  public boolean isGeneratingMetadataMacroVariables() { return m_bGenerateMetadataMacroVariables; }

  public void setGenerateMetadataMacroVariables(boolean metadataMacroVariables) {

    if (m_bGenerateMetadataMacroVariables == metadataMacroVariables) return;

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new GenerateJobMacrosUndoable(m_bGenerateMetadataMacroVariables, metadataMacroVariables));
    }

    m_bGenerateMetadataMacroVariables = metadataMacroVariables;

    fireModelChangedEvent("IJob:GenerateMetadataMacroVariablesChanged", null);

  }

  public boolean isGeneratingParallelMacros() { return m_bGenerateParallelMacros; }

  public void setGenerateParallelMacros(boolean bGenerateParallelMacros) {

    if (m_bGenerateParallelMacros == bGenerateParallelMacros) return;

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new GenerateParallelMacrosUndoable(m_bGenerateParallelMacros, bGenerateParallelMacros));
    }

    m_bGenerateParallelMacros = bGenerateParallelMacros;

    fireModelChangedEvent("IJob:GenerateParallelMacrosChanged", null);

  }

  public boolean isGeneratingStatusHandlingLast() { return m_bGenerateStatusHandlingLast; }

  public void setGenerateStatusHandlingLast(boolean generateStatusHandlingLast) {

    if (m_bGenerateStatusHandlingLast == generateStatusHandlingLast) return;

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new GenerateStatusHandlingLastUndoable(m_bGenerateStatusHandlingLast, generateStatusHandlingLast));
    }

    m_bGenerateStatusHandlingLast = generateStatusHandlingLast;

    fireModelChangedEvent("IJob:GenerateStatusHandlingLastChanged", null);

  }

  public boolean isGenerateWarningOnMapping() {

    return m_bWarningOnMapping;

  }

  public void setGenerateWarningOnMapping(boolean bWarningOnMapping) {

    if (m_bWarningOnMapping == bWarningOnMapping) return;

    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SetWarningOnMappingTruncationUndoable(m_bWarningOnMapping, bWarningOnMapping));
    }

    m_bWarningOnMapping = bWarningOnMapping;

    fireModelChangedEvent("IJob:WarningOnMappingChanged", null);

  }



  public boolean isDeletingAlternateTemporaryTables() {
    return m_bDeleteAltTempTables;
  }


  public void setDeleteAlternateTemporaryTables(boolean bDeleteTempTables) {
    if (bDeleteTempTables == m_bDeleteAltTempTables) {
      return;
    }
    if (this.isUndoSupported()) {
      this.undoableEditHappened(new SetDeleteAlternateTemporaryTablesUndoable(m_bDeleteAltTempTables, bDeleteTempTables));
    }
    m_bDeleteAltTempTables = bDeleteTempTables;

    fireModelChangedEvent("IJob:DeleteAlternateTempTablesChanged", null);
  }


  public boolean isUsingNLSDateFormat() { return m_bUseNLSDateFormat; }


  public void setUseNLSDateFormat(boolean bUseNLSDateFormat) {

    if (m_bUseNLSDateFormat == bUseNLSDateFormat) return;

    if (isUndoSupported()) {
      undoableEditHappened(new SetUseNLSDateUndoable(m_bUseNLSDateFormat, bUseNLSDateFormat));

    }

    m_bUseNLSDateFormat = bUseNLSDateFormat;

    fireModelChangedEvent("IJob:UseNLSDateChanged", null);

  }


  /**
   * Delegates to the user-written code helper. When it is active, getBodyCode emits that code in
   * place of transform code, and the footer adds return-code calls.
   */
  public boolean isUsingUserWrittenCode() { return m_codeUserWritten.isActive(); }


  /**
   * Changes only the helper's flag; it records no undo edit and fires no event from this class.
   */
  public void setUseUserWrittenCode(boolean bUseUserWrittenCode) {
    
    m_codeUserWritten.setIsActive(bUseUserWrittenCode);

  }

  public ILibrary getAlternateTemporaryLibrary() { return m_alternateTemporaryLibrary; }

  public void setAlternateTemporaryLibrary(ILibrary altLibrary) {
    this.setAlternateTemporaryLibrary(altLibrary, true);
  }

  /**
   * The second argument has no effect on what this method does. Work tables are always re-pointed
   * through setAlternateWorkTableLibrary after the new library is stored and before the event
   * fires.
   */
  public void setAlternateTemporaryLibrary(ILibrary altLibrary, boolean changeWorkTables) {

    if (m_alternateTemporaryLibrary == altLibrary) return;

    if (isUndoSupported()) {
      undoableEditHappened(new SetAlternateTemporaryLibraryUndoable(m_alternateTemporaryLibrary, altLibrary));
    }

    m_alternateTemporaryLibrary = altLibrary;

    setAlternateWorkTableLibrary();
    fireModelChangedEvent("IJob:AlternateTempLibraryChanged", m_alternateTemporaryLibrary);

  }

  /**
   * Gives every work-table target of every data transform the job's current alternate library,
   * including null. All these changes form one compound undoable.
   */
  private void setAlternateWorkTableLibrary() {
    this.startCompoundUndoable();

    try{
      //point the work table targets of every data transform at the alternate library
      ITransform[] trns = this.getControlOrderedTransformsAndOthers();
      for(int i=0;i<trns.length;i++) {
        if(trns[i] instanceof IDataTransform){
          IDataTransform dTransform = (IDataTransform)trns[i];
          ITable[] targets = dTransform.getTargetTables();
          for(int j=0;j<targets.length;j++){
            if(targets[j] instanceof IWorkTable){
              ((IWorkTable)targets[j]).setAlternateJobLibrary(this.getAlternateTemporaryLibrary());
            }
          }
        }
      }
    }
    finally{
      this.endCompoundUndoable();
    }

  }

  public boolean isDisableCheckpoints() { return m_bDisableCheckpoints; }


  /**
   * The argument means disable: true turns checkpoints off.
   */
  public void setDisableCheckpoints(boolean bDisableCheckpoints) {

    if (m_bDisableCheckpoints == bDisableCheckpoints) return;

    if (isUndoSupported()) {
      undoableEditHappened(new SetDisableCheckpointsUndoable(m_bDisableCheckpoints, bDisableCheckpoints));
    }

    m_bDisableCheckpoints = bDisableCheckpoints;

    fireModelChangedEvent("IJob:DisableCheckpointsChanged", null);

  }

  public ILibrary getCheckpointStateLibrary() { return m_checkpointStateLibrary; }

  public void setCheckpointStateLibrary(ILibrary stateLibrary) {

    if (m_checkpointStateLibrary == stateLibrary) return;

    if (isUndoSupported()) {
      undoableEditHappened(new SetCheckpointStateLibraryUndoable(m_checkpointStateLibrary, stateLibrary));
    }

    m_checkpointStateLibrary = stateLibrary;

    fireModelChangedEvent("IJob:CheckpointStateLibraryChanged", m_checkpointStateLibrary);

  }

  /**
   * Records a marker edit even when undo is off by switching the model's undo support on briefly
   * and then restoring the previous setting. The edit holds no state, and its undo and redo change
   * nothing in the job.
   */
  private void setCleanUpRequired() {

    boolean bSupported = isUndoSupported();
    getModel().setUndoSupported(true);
    undoableEditHappened(new SetCleanUpRequiredUndoable());
    getModel().setUndoSupported(bSupported);

  }

  public IUserWrittenCodeContainer getUserWrittenCode() { return m_codeUserWritten; }

  public void setUserWrittenCode(ICodeSource code) { 
    
    m_codeUserWritten.setUserWrittenSourceCode(code);
    
  }
  
  /**
   * Jobs never saved have nothing in the repository. Otherwise the transforms are deleted first,
   * then the activity, then the user-written code, and the job itself last through the superclass.
   */
  public void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException {
    
    if (isNew()) return;
    
    for (int iTransform = 0; iTransform < m_lTransforms.size(); iTransform++) {
      
      ((ITransform) m_lTransforms.get(iTransform)).deleteFromOMR(omr);
      
    }

    if (m_sActivityID != null) omr.deleteOMRObject(m_sActivityID, "TransformationActivity");

    m_codeUserWritten.deleteFromOMR(omr);
    
    super.deleteFromOMR(omr);
  
  }

  /**
   * Skips the whole save when neither the job nor any part that isChanged checks has changed. On
   * success it clears the changed flag.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException {
    
    if (!isChanged()) return;
    
    super.saveToOMR(omr);
    
    // The activity ID is created on first save and reused afterwards, so repeated saves update one
    // activity rather than adding new ones.
    if (m_sActivityID == null) m_sActivityID = createIDForNewObject();
    
    Job mdoJob = (Job) omr.acquireOMRObject(this);

    // The repository stores the code-generation flag as 1 or 0; loadFromOMR reads 1 as enabled and
    // anything else as disabled.
    mdoJob.setIsActive(this.isCodeGenerationEnabled() ? 1 : 0);
      
    m_codeUserWritten.saveToOMR(omr);
    
    TransformationActivity mdoTA = (TransformationActivity) omr.acquireOMRObject(m_sActivityID, "TransformationActivity");
    mdoTA.setName("New Transformation Activity");
    
    List lActivities = mdoJob.getJobActivities(false);
    
    lActivities.clear(); //the job keeps exactly one activity, so the list is overwritten each time
    lActivities.add(mdoTA);

    // The steps are rebuilt from m_lTransforms each save, in add order. Each transform saves
    // itself first so its repository object exists before it is added as a step.
    List lSteps = mdoTA.getSteps(false);
    
    lSteps.clear();
    
    ITransform transform;

    for (int iTransform = 0; iTransform < m_lTransforms.size(); iTransform++) {
      
      transform = (ITransform) m_lTransforms.get(iTransform);
      //each transform is saved before it is added to the steps list
      transform.saveToOMR(omr);
      
      lSteps.add(omr.acquireOMRObject(transform));
      
    }
    
    // The data object list is written into the activity's transformation targets.
    m_lDataObjects.saveToOMR(omr, mdoTA.getTransformationTargets(false));
    
    // Clearing the custom associations drops the old control order and library lists. The calls
    // that follow write them again from current state.
    List lCustomAssociationToDelete = mdoJob.getCustomAssociations(false);
    
    lCustomAssociationToDelete.clear();//removes all custom associations hanging off of this job; they are saved again below
    
    saveCustomListToOMR(omr, CONTROL_ORDER_NAME, getControlOrderedTransforms());
    
    // Flags kept as job options rather than in the OPTIONS set. loadFromOMR reads them back with
    // its own defaults, for example true for statistics and false for diagnostics.
    saveBooleanOptionToOMR(omr, COLLECT_DIAGNOSTICS, m_bCollectDiagnostics);
    saveBooleanOptionToOMR(omr, COLLECT_STATISTICS, m_bCollectStatistics);
    saveBooleanOptionToOMR(omr, COLLECT_TABLE_STATISTICS, m_bCollectTableStatistics);
    saveBooleanOptionToOMR(omr, MAP_AUTOMATICALLY, m_bMapAutomatically);
    saveBooleanOptionToOMR(omr, PROPAGATE_AUTOMATICALLY, m_bPropagateAutomatically);
    saveBooleanOptionToOMR(omr, "GenerateDISHeaderFooter", m_bGenerateDISHeaderAndFooters);
    saveIntOptionToOMR(omr, AUTOMATIC_PROPAGATION_DIRECTION, m_eAutomaticPropagationDirection);
    saveBooleanOptionToOMR(omr, OPTION_DELETE_ALTERNATE_TEMPORARY_TABLES, isDeletingAlternateTemporaryTables());


    //runtime options in the OPTIONS property set:
    //SystemOptions, MACROS -> YES | NO, PARALLEL -> YES | NO, STATUSHANDLINGLAST -> YES | NO, DISABLECHECKPOINT -> YES | NO

    this.savePropertyToOMR(omr, OPTIONS_PROPERTYSET, OPTION_SYSTEMOPTIONS, OPTION_SYSTEMOPTIONS, OPTION_SYSTEMOPTIONS, this.getSystemOptions(), Types.VARCHAR, PROPERTY_IN_SET);
    // Each OPTIONS entry uses the option name as the property name and its two labels, and is
    // stored as a VARCHAR.
    this.savePropertyToOMR(omr, OPTIONS_PROPERTYSET, OPTION_METADATA_MACRO_VARIABLES, OPTION_METADATA_MACRO_VARIABLES, OPTION_METADATA_MACRO_VARIABLES, this.isGeneratingMetadataMacroVariables() ? YES : NO, Types.VARCHAR, PROPERTY_IN_SET);
    this.savePropertyToOMR(omr, OPTIONS_PROPERTYSET, OPTION_PARALLEL_MACROS, OPTION_PARALLEL_MACROS, OPTION_PARALLEL_MACROS, this.isGeneratingParallelMacros() ? YES : NO, Types.VARCHAR, PROPERTY_IN_SET);
    this.savePropertyToOMR(omr, OPTIONS_PROPERTYSET, OPTION_STATUS_HANDLINGLAST, OPTION_STATUS_HANDLINGLAST, OPTION_STATUS_HANDLINGLAST, this.isGeneratingStatusHandlingLast() ? YES : NO, Types.VARCHAR, PROPERTY_IN_SET);
    this.savePropertyToOMR(omr, OPTIONS_PROPERTYSET, OPTION_USENLSDATEFORMAT, OPTION_USENLSDATEFORMAT, OPTION_USENLSDATEFORMAT, this.isUsingNLSDateFormat() ? YES : NO, Types.VARCHAR, PROPERTY_IN_SET);
    this.savePropertyToOMR(omr, OPTIONS_PROPERTYSET, OPTION_MAPPING_WARNING, OPTION_MAPPING_WARNING, OPTION_MAPPING_WARNING, this.isGenerateWarningOnMapping() ? YES : NO, Types.VARCHAR, PROPERTY_IN_SET);

    // The disable-checkpoint flag is stored as a boolean option inside the OPTIONS set, not as
    // YES/NO text.
    saveBooleanOptionToOMR(omr, OPTIONS_PROPERTYSET, OPTION_DISABLE_CHECKPOINTS, isDisableCheckpoints());
    
    ILibrary lib = this.getCheckpointStateLibrary();
    
    // A library is saved as a custom list of zero or one objects; loadFromOMR takes its first
    // element, or null when the list is empty.
    saveCustomListToOMR(omr, OPTION_CHECKPOINT_STATE_LIBRARY, (lib != null ? new IPersistableObject[] {lib} : new IPersistableObject[0]));

    ILibrary alternateLibrary = getAlternateTemporaryLibrary();
    saveCustomListToOMR(omr,OPTION_ALTERNATE_TEMPORARY_LIBRARY,(alternateLibrary != null ? new IPersistableObject[] {alternateLibrary} : new IPersistableObject[0]));
    setChanged(false);
    
  }
  
  /**
   * The job counts as changed if its own state, any transform, the user-written code, or any of
   * its lists reports a change. This lets saveToOMR's early return notice edits made inside
   * transforms.
   */
  public boolean isChanged() {
    
    if (super.isChanged()) return true;
      
    for (int iTransform = 0; iTransform < m_lTransforms.size(); iTransform++) {
      
      ITransform transform = (ITransform) m_lTransforms.get(iTransform);
      
      if (transform.isChanged()) return true;
      
    }
      
    return m_codeUserWritten.isChanged() 
           || m_lDataObjects.isChanged() 
           || m_lOrderedTransforms.isChanged()
           || m_lInputJobPorts.isChanged() 
           || m_lOutputJobPorts.isChanged();

  }
  
  /**
   * Adds the option model's completeness to the superclass check. An option model that was never
   * built does not block completion.
   */
  public boolean isComplete() {

    if (!super.isComplete()) return false;
    
    if (m_optionModel != null && !m_optionModel.isComplete()) return false;
    
    return true;
    
  }
  
  /**
   * Transforms with code generation turned off are ignored. For example, an incomplete but
   * disabled transform still lets this return true.
   */
  public boolean isCompleteAndSubcomponents () {
    if (!isComplete()) return false;

    ITransform[] transforms = getControlOrderedTransformsAndOthers ();

    for (int i = 0; i < transforms.length; i++) {

      //If code generation is disabled for the transform, we can skip it.
      if (transforms[i].isComplete() || !transforms[i].isCodeGenerationEnabled ()) {
        // Transform is complete or Transform code generation is turned off.
        // Go to the next one.
      }
      else {
        // Transform is not complete and Transform code generation is turned on. Return false.
        return false;
      }

    }

    return true;
  }
  
  /**
   * The option model's reasons are appended to the superclass list that this method receives.
   */
  public List getReasonsIncomplete() {

    List lReasons = super.getReasonsIncomplete();
    
    if (m_optionModel != null) lReasons.addAll(m_optionModel.getReasonsIncomplete());
    
    return lReasons;
    
  }
  
  /**
   * Each reason from an incomplete, enabled transform gets the transform's name in front. Example:
   * transform "Extract" with reason "No source table" adds "Extract: No source table".
   */
  public List getReasonsIncompleteAndSubcomponents() {

    List lReasons = getReasonsIncomplete();
    
    ITransform[] transforms = getControlOrderedTransformsAndOthers ();  

    for (int i = 0; i < transforms.length; i++) {
      
      if (transforms[i].isComplete() || !transforms[i].isCodeGenerationEnabled ()) {
        // Transform is complete or code generation is not enabled. Go to the next one.
      }
      else {
        List lTransReasons = transforms[i].getReasonsIncomplete();

        for (int j = 0; j < lTransReasons.size(); j++) {

          String reason = (String) lTransReasons.get (j);
          
          reason = transforms[i].getName().concat (": ".concat (reason));
          
          lReasons.add (reason);
          
        } 
      }

    }
    return lReasons;
    
  }
  
  /**
   * Remaps the activity ID, the user-written code's IDs and each transform's IDs through the same
   * map after the superclass updates the job's own ID.
   */
  public void updateIDs(Map mapIDs) {
    
    super.updateIDs(mapIDs);

    m_sActivityID = updateSubordinateID(m_sActivityID, mapIDs);
      
    m_codeUserWritten.updateIds(mapIDs);
    
    for (int i = 0; i < m_lTransforms.size(); i++) {
      
      ((ITransform) m_lTransforms.get(i)).updateIDs(mapIDs);
      
    }
    
  }
  
  /**
   * Restores the job in dependency order: superclass state, alternate library, active flag, user
   * code, version, steps, data objects, control order, then options. It finishes by clearing the
   * changed flag, so the setter calls made while loading do not leave the job marked changed.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
    
    super.loadFromOMR(omr);
    
    Job mdoJob = (Job) omr.acquireOMRObject(this);

    // The alternate library is set before the transforms exist, so it re-points no work tables
    // yet. The call to setAlternateWorkTableLibrary near the end applies it once the transforms
    // are loaded.
    IPersistableObject[] altlibs = loadCustomListFromOMR(omr, OPTION_ALTERNATE_TEMPORARY_LIBRARY);
    ILibrary alternatelib = (altlibs.length > 0 ? (ILibrary) altlibs[0] : null);
    setAlternateTemporaryLibrary(alternatelib,false);

    setCodeGenerationEnabled(mdoJob.getIsActive() == 1);
    
    m_codeUserWritten.loadFromOMR(omr);
    
    // If the stored version text does not parse, m_dVersion keeps its earlier value; on a fresh
    // job that is null, so getDISVersion falls back to the application version.
    try {

      String version           = Double.toString(Workspace.getWorkspace().getApplicationVersionNumber());
      m_dVersion               = Double.parseDouble(loadPropertyFromOMR(omr, "DISVersion", "DISVersion", version, PROPERTY_ON_OBJECT));

    } catch (NumberFormatException exc) {
      //Bad value in saved job DIS version. We will just pretend that there is no DIS version. 
    }

    // Loops over every activity even though saveToOMR writes one. Each pass overwrites
    // m_sActivityID, so the last activity's ID is kept.
    List lActivities = mdoJob.getJobActivities();
    
    TransformationActivity mdoActivity;

    List lTransformsFQIDs = new ArrayList();
    
    for (int iActivity = 0; iActivity < lActivities.size(); iActivity++) {
      
      mdoActivity = (TransformationActivity) lActivities.get(iActivity);

      m_sActivityID = mdoActivity.getFQID();
      
      List steps = mdoActivity.getSteps ();

      // Steps without a Class property are dropped before the transform list loads them.
      steps = verifyEachStepHasClassProperty (steps);

      m_lTransforms.loadFromOMR(omr, steps);
      
      //now we need to find if any need to be cleaned up and if so register with the parent this has been cleaned up

      ITransform xfm;
      
      // Transforms that report a needed cleanup are recorded by ID and removed. Removal also drops
      // them from the control order through TransformsList.preRemove, and iTransform is stepped
      // back so the next element is not skipped. The IDs of kept transforms are collected to score
      // control orders.
      for (int iTransform = 0; iTransform < m_lTransforms.size(); iTransform++) {
        
        xfm = (ITransform) m_lTransforms.get(iTransform);
        
        if (xfm.isCleanUpRequired()) {
          
          this.getCleanedUpObjects().add(xfm.getID());
          
          setCleanUpRequired();

          m_lTransforms.remove(xfm);
          
          iTransform--; //we need to adjust after the remove
          
        } else {
          
          lTransformsFQIDs.add(xfm.getID());
          
        }
      }
      
      m_lDataObjects.loadFromOMR(omr, mdoActivity.getTransformationTargets());
      
    }

    // The control order is rebuilt only from the best-matching association below.
    m_lOrderedTransforms.clear();
    
    //the control order is matched against the transforms already loaded, keeping the custom association
    //that matches the most of them
    
    List lControlOrderCustomAssociations = this.findAllCustomAssociations(omr, mdoJob, CONTROL_ORDER_NAME);
    
    CustomAssociation bestControlOrderCustomAssociation = null;
    
    List bestControlOrderTransforms = null;
    
    int bestControlOrderCount = 0;
    
    // Each association scores one point per associated object whose FQID is among the loaded
    // transforms. Example: A matches 3 and then B matches 5. A becomes best at 3, then B replaces
    // it at 5 and A's FQID is queued for cleanup. A later association scoring 5 or less, including
    // 0, is cleaned up too.
    for (int i = 0; i < lControlOrderCustomAssociations.size(); i++) {
      
      CustomAssociation controlOrderCustomAssociation = (CustomAssociation) lControlOrderCustomAssociations.get(i);

      List controlOrderTransformations = controlOrderCustomAssociation.getAssociatedObjects();
      
      int count = 0;
      
      Root controlOrderTransform;
      
      for (int iControlOrderTransform = 0; iControlOrderTransform < controlOrderTransformations.size(); iControlOrderTransform++) {
        
        controlOrderTransform = (Root) controlOrderTransformations.get(iControlOrderTransform);
        
        if (lTransformsFQIDs.contains(controlOrderTransform.getFQID())) count++;
        
      }
      
      if (count > bestControlOrderCount) {
        
        //if we have a bestControl we are replacing we need to delete it at this point as it has a score lower than the best
        
        if (bestControlOrderCustomAssociation != null) { //we are getting rid of it
          
          getCleanedUpObjects().add(bestControlOrderCustomAssociation.getFQID());
          setCleanUpRequired();
          
        }
        
        bestControlOrderCustomAssociation = controlOrderCustomAssociation;
        
        bestControlOrderTransforms = controlOrderTransformations;
        
        bestControlOrderCount = count;
        
      } else { //this is a bad one and needs to be nuked
        
        getCleanedUpObjects().add(controlOrderCustomAssociation.getFQID());
        setCleanUpRequired();
        
      }
    }
    
    // When no association scores above zero, the control order stays empty and
    // getControlOrderedTransformsAndOthers returns the transforms in add order.
    if (bestControlOrderCustomAssociation != null) {
      
      // Records which association holds the control order.
      this.getCustomAssocationMap().put(CONTROL_ORDER_NAME, bestControlOrderCustomAssociation.getFQID());
      
      bestControlOrderTransforms = verifyEachStepHasClassProperty (bestControlOrderTransforms);
      
      for (int iControlOrderTransform = 0; iControlOrderTransform < bestControlOrderTransforms.size(); iControlOrderTransform++) {

        Root mdoControlOrderTransform = (Root) bestControlOrderTransforms.get(iControlOrderTransform);
        
        ITransform transform = (ITransform) omr.acquireObject(mdoControlOrderTransform);
        
        if (transform.isCleanUpRequired()) {
          
          getCleanedUpObjects().add(transform.getID());
          setCleanUpRequired();
          
        } else {
          
          // An ordered transform that was not among the loaded steps is added to m_lTransforms
          // too. This keeps the control order a subset of the transform list.
          if (!lTransformsFQIDs.contains(mdoControlOrderTransform.getFQID())) m_lTransforms.add(transform);
          
          m_lOrderedTransforms.add(transform);
          
        }
        
      }
      
    }

    // Statistics are loaded before table statistics, because setCollectTableStatistics refuses
    // true while statistics are off.
    setCollectDiagnostics(loadBooleanOptionFromOMR(omr, COLLECT_DIAGNOSTICS, false));
    setCollectStatistics(loadBooleanOptionFromOMR(omr, COLLECT_STATISTICS, true));
    setCollectTableStatistics(loadBooleanOptionFromOMR(omr, COLLECT_TABLE_STATISTICS, true));
    setMapAutomatically(loadBooleanOptionFromOMR(omr, MAP_AUTOMATICALLY, true));
    setPropagateAutomatically(loadBooleanOptionFromOMR(omr, PROPAGATE_AUTOMATICALLY, true));
    setGenerateDISHeaderAndFooters(loadBooleanOptionFromOMR(omr, "GenerateDISHeaderFooter", true));
    // The current direction is the default, so a job saved without this option keeps the direction
    // it already had.
    setAutomaticPropagationDirection(loadIntOptionFromOMR(omr, AUTOMATIC_PROPAGATION_DIRECTION, m_eAutomaticPropagationDirection));

    //load runtime options
    this.setSystemOptions(loadPropertyFromOMR(omr, OPTIONS_PROPERTYSET, OPTION_SYSTEMOPTIONS, "", PROPERTY_IN_SET));

    // The defaults differ per option. A missing MACROS or PARALLEL entry reads as NO, while
    // STATUSHANDLINGLAST, USENLSDATEFORMAT and the mapping warning read as YES.
    String sGenerateJobMacros = loadPropertyFromOMR(omr, OPTIONS_PROPERTYSET, OPTION_METADATA_MACRO_VARIABLES, NO, PROPERTY_IN_SET);
    this.setGenerateMetadataMacroVariables(YES.equals(sGenerateJobMacros));

    String sGenerateParallelMacros = loadPropertyFromOMR(omr, OPTIONS_PROPERTYSET, OPTION_PARALLEL_MACROS, NO, PROPERTY_IN_SET);
    this.setGenerateParallelMacros(YES.equals(sGenerateParallelMacros));

    String sGenerateStatusHandlingLast = loadPropertyFromOMR(omr, OPTIONS_PROPERTYSET, OPTION_STATUS_HANDLINGLAST, YES, PROPERTY_IN_SET);
    this.setGenerateStatusHandlingLast(YES.equals(sGenerateStatusHandlingLast));

    String sUseNLSFormats = loadPropertyFromOMR(omr, OPTIONS_PROPERTYSET, OPTION_USENLSDATEFORMAT, YES, PROPERTY_IN_SET);
    this.setUseNLSDateFormat(YES.equals(sUseNLSFormats));

    this.setGenerateWarningOnMapping(YES.equals(loadPropertyFromOMR(omr, OPTIONS_PROPERTYSET, OPTION_MAPPING_WARNING, YES, PROPERTY_IN_SET)));

    IPersistableObject[] libs = loadCustomListFromOMR(omr, OPTION_CHECKPOINT_STATE_LIBRARY);

    ILibrary lib = (libs.length > 0 ? (ILibrary) libs[0] : null);

    this.setCheckpointStateLibrary(lib);

    this.setDisableCheckpoints(loadBooleanOptionFromOMR(omr, OPTIONS_PROPERTYSET, OPTION_DISABLE_CHECKPOINTS, false));

    // The transforms now exist, so their work tables can finally be pointed at the alternate
    // library set earlier.
    this.setAlternateWorkTableLibrary();
    
    this.setDeleteAlternateTemporaryTables(loadBooleanOptionFromOMR(omr, OPTION_DELETE_ALTERNATE_TEMPORARY_TABLES, true));
    
    this.setChanged(false);

  }

  /**
   * Keeps the steps that carry a property named Class, in their original order. A null list comes
   * back as null. For each rejected step, its name goes to the bad-steps list, its FQID goes to
   * the cleaned-up objects, and a cleanup marker edit is recorded.
   */
  private List verifyEachStepHasClassProperty (List steps) throws MdException, RemoteException {
		if(steps == null) { return null; }

		List goodSteps = new ArrayList();

		Root mdo;

		for (int i = 0; i < steps.size(); i++) {

		  mdo = (Root) steps.get (i);

		  List lProperties = mdo.getProperties ();

		  boolean isFound = false;

		  Property mdoProperty;

		  for (int iProperty = 0; iProperty < lProperties.size(); iProperty++) {

		    mdoProperty = (Property) lProperties.get(iProperty);

		    if (mdoProperty.getPropertyName().equals("Class")) {

		      isFound = true;

		      break;

		    }

		  }

		  if (!isFound) {

		    m_lBadTransformationSteps.add(mdo.getName ());

		    this.getCleanedUpObjects().add(mdo.getFQID());
		    setCleanUpRequired();


		  } else {
		    goodSteps.add(mdo);
		  }
		}

		return goodSteps;

  }
  
  public String getOMRType() {
    return "Job";
  }

  public String getPublicType() {
    return "Job";
  }

  /** Returns the architectural version number supported by this class
   */
  public UsageVersion getArchitectureVersionNumber() {
      return new UsageVersion(1, 0); //Major=1, Minor=0
  }
  
  /**
   * Extends the superclass load template. It adds the JobActivities association to the superclass
   * entry for this OMR type, which must already exist. It also adds a TransformationActivity entry
   * with Steps and TransformationTargets, the associations loadFromOMR reads.
   */
  public Map getOMRLoadTemplateMap() {
    
    Map map = super.getOMRLoadTemplateMap();
    
    List lAssociations = (List) map.get(this.getOMRType());
    
    lAssociations.add("JobActivities");
    
    lAssociations = new ArrayList();
    lAssociations.add("Steps");
    lAssociations.add("TransformationTargets");

    map.put("TransformationActivity", lAssociations);
    
    // The user-written code helper adds the associations it needs to the same map.
    m_codeUserWritten.getOMRLoadTemplateMap(map);
    
    return map;

  }
  
  public Map getOMRCopyTemplateMap() {
    
    return null;
    
  }
  
  public Map getOMRExportTemplateMap() {
    
    return null;
    
  }
  
  public Map getOMRCheckOutTemplateMap() {
    
    return null;
    
  }
  
  /**
   * Writes the superclass dump followed by each transform's dump, in add order, between Transforms
   * tags.
   */
  public void dump(PrintStream strm) {
    super.dump(strm);
    strm.println("<Transforms>");
    
    for (int iTransform = 0; iTransform < m_lTransforms.size(); iTransform++) {
    	
    	((ITransform) m_lTransforms.get(iTransform)).dump(strm);
    }
    strm.println("</Transforms>");

  }
  
  /**
   * Writes only the transforms' XML, in control order first and then the rest; the job's own
   * fields are not written.
   */
  public void dumpXML(PrintStream stream) {

	  ITransform[] transforms = this.getControlOrderedTransformsAndOthers();

	  for( int iTransform = 0; iTransform < transforms.length; iTransform++ ) {

		    transforms[iTransform].dumpObjectToXML(stream);
	  }


  }


  /**
   * Undo and redo pass the stored old or new value back through the public setter, so the setter's
   * event firing and prompt syncing also happen on undo. The other boolean undoables below follow
   * this same shape.
   */
  private class GenerateJobMacrosUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldGenerateJobMacros;
    private boolean m_bNewGenerateJobMacros;
    
    public GenerateJobMacrosUndoable(boolean bOldGenerateJobMacros, boolean bNewGenerateJobMacros) {
      m_bOldGenerateJobMacros = bOldGenerateJobMacros;
      m_bNewGenerateJobMacros = bNewGenerateJobMacros;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setGenerateMetadataMacroVariables(m_bOldGenerateJobMacros);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setGenerateMetadataMacroVariables(m_bNewGenerateJobMacros);
    }
    
  }
  
  private class GenerateParallelMacrosUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldGenerateParallelMacros;
    private boolean m_bNewGenerateParallelMacros;
    
    public GenerateParallelMacrosUndoable(boolean bOldGenerateParallelMacros, boolean bNewGenerateParallelMacros) {
      m_bOldGenerateParallelMacros = bOldGenerateParallelMacros;
      m_bNewGenerateParallelMacros = bNewGenerateParallelMacros;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setGenerateParallelMacros(m_bOldGenerateParallelMacros);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setGenerateParallelMacros(m_bNewGenerateParallelMacros);
    }
    
  }

  private class GenerateStatusHandlingLastUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldGenerateStatusHandlingLast;
    private boolean m_bNewGenerateStatusHandlingLast;
    
    public GenerateStatusHandlingLastUndoable(boolean bOldGenerateStatusHandlingLast, boolean bNewGenerateStatusHandlingLast) {
      m_bOldGenerateStatusHandlingLast = bOldGenerateStatusHandlingLast;
      m_bNewGenerateStatusHandlingLast = bNewGenerateStatusHandlingLast;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setGenerateStatusHandlingLast(m_bOldGenerateStatusHandlingLast);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setGenerateStatusHandlingLast(m_bNewGenerateStatusHandlingLast);
    }
    
  }

  private class SetCollectDiagnosticsUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldCollectDiagnostics;
    private boolean m_bNewCollectDiagnostics;
    
    public SetCollectDiagnosticsUndoable(boolean bOldCollectDiagnostics, boolean bNewCollectDiagnostics) {
      m_bOldCollectDiagnostics = bOldCollectDiagnostics;
      m_bNewCollectDiagnostics = bNewCollectDiagnostics;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setCollectDiagnostics(m_bOldCollectDiagnostics);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setCollectDiagnostics(m_bNewCollectDiagnostics);
    }
    
  }

  private class SetCollectStatisticsUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldCollectStatistics;
    private boolean m_bNewCollectStatistics;
    
    public SetCollectStatisticsUndoable(boolean bOldCollectStatistics, boolean bNewCollectStatistics) {
      m_bOldCollectStatistics = bOldCollectStatistics;
      m_bNewCollectStatistics = bNewCollectStatistics;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setCollectStatistics(m_bOldCollectStatistics);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setCollectStatistics(m_bNewCollectStatistics);
    }
    
  }
  
  private class SetCollectTableStatisticsUndoable extends AbstractUndoableEdit {
	    
	    private boolean m_bOldCollectTableStatistics;
	    private boolean m_bNewCollectTableStatistics;
	    
	    public SetCollectTableStatisticsUndoable(boolean bOldCollectTableStatistics, boolean bNewCollectTableStatistics) {
	      m_bOldCollectTableStatistics = bOldCollectTableStatistics;
	      m_bNewCollectTableStatistics = bNewCollectTableStatistics;
	    }
	    

	    public void undo() {
	      super.undo();
	      
	      BaseJob.this.setCollectTableStatistics(m_bOldCollectTableStatistics);
	    }
	    
	    public void redo() {
	      super.redo();
	      
	      BaseJob.this.setCollectTableStatistics(m_bNewCollectTableStatistics);
	    }
	    
	  }

  private class SetMapAutomaticallyUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldMapAutomatically;
    private boolean m_bNewMapAutomatically;
    
    public SetMapAutomaticallyUndoable(boolean bOldMapAutomatically, boolean bNewMapAutomatically) {
      m_bOldMapAutomatically = bOldMapAutomatically;
      m_bNewMapAutomatically = bNewMapAutomatically;
    }
    
    public void undo() {
      super.undo();
      
      BaseJob.this.setMapAutomatically(m_bOldMapAutomatically);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setMapAutomatically(m_bNewMapAutomatically);
    }
    
  }

  private class SetWarningOnMappingTruncationUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldValue;
    private boolean m_bNewValue;
    
    public SetWarningOnMappingTruncationUndoable(boolean bOldValue, boolean bNewValue) {
      m_bOldValue = bOldValue;
      m_bNewValue = bNewValue;
    }
    
    public void undo() {
      super.undo();
      
      BaseJob.this.setGenerateWarningOnMapping(m_bOldValue);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setGenerateWarningOnMapping(m_bNewValue);
    }
    
  }

  private class SetDeleteAlternateTemporaryTablesUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldValue;
    private boolean m_bNewValue;
    
    public SetDeleteAlternateTemporaryTablesUndoable(boolean bOldValue, boolean bNewValue) {
      m_bOldValue = bOldValue;
      m_bNewValue = bNewValue;
    }
    
    public void undo() {
      super.undo();
      
      BaseJob.this.setDeleteAlternateTemporaryTables(m_bOldValue);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setDeleteAlternateTemporaryTables(m_bNewValue);
    }
    
  }

  
  private class SetPropagateAutomaticallyUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldPropagateAutomatically;
    private boolean m_bNewPropagateAutomatically;
    
    public SetPropagateAutomaticallyUndoable(boolean bOldPropagateAutomatically, boolean bNewPropagateAutomatically) {
      m_bOldPropagateAutomatically = bOldPropagateAutomatically;
      m_bNewPropagateAutomatically = bNewPropagateAutomatically;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setPropagateAutomatically(m_bOldPropagateAutomatically);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setPropagateAutomatically(m_bNewPropagateAutomatically);
    }
    
  }

  private class SetGenerateDISHeaderAndFooters extends AbstractUndoableEdit {
    
    private boolean m_bOldGenerateDISHeaderAndFooters;
    private boolean m_bNewGenerateDISHeaderAndFooters;
    
    public SetGenerateDISHeaderAndFooters(boolean bOldGenerateDISHeaderAndFooters, boolean bNewGenerateDISHeaderAndFooters) {
      m_bOldGenerateDISHeaderAndFooters = bOldGenerateDISHeaderAndFooters;
      m_bNewGenerateDISHeaderAndFooters = bNewGenerateDISHeaderAndFooters;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setGenerateDISHeaderAndFooters(m_bOldGenerateDISHeaderAndFooters);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setGenerateDISHeaderAndFooters(m_bNewGenerateDISHeaderAndFooters);
    }
    
  }

  private class SetAutomaticPropagationDirectionUndoable extends AbstractUndoableEdit {
    
    private int m_eOldPropagationDirection;
    private int m_eNewPropagationDirection;
    
    public SetAutomaticPropagationDirectionUndoable(int eOldPropagationDirection, int eNewPropagationDirection) {
      m_eOldPropagationDirection = eOldPropagationDirection;
      m_eNewPropagationDirection = eNewPropagationDirection;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setAutomaticPropagationDirection(m_eOldPropagationDirection);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setAutomaticPropagationDirection(m_eNewPropagationDirection);
    }
    
  }

  private class SetDisableCheckpointsUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldDisableCheckpoints;
    private boolean m_bNewDisableCheckpoints;
    
    public SetDisableCheckpointsUndoable(boolean bOldDisableCheckpoints, boolean bNewDisableCheckpoints) {
      m_bOldDisableCheckpoints = bOldDisableCheckpoints;
      m_bNewDisableCheckpoints = bNewDisableCheckpoints;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setDisableCheckpoints(m_bOldDisableCheckpoints);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setDisableCheckpoints(m_bNewDisableCheckpoints);
    }
    
  }

  private class SetCheckpointStateLibraryUndoable extends AbstractUndoableEdit {
    
    private ILibrary m_libraryOld;
    private ILibrary m_libraryNew;
    
    public SetCheckpointStateLibraryUndoable(ILibrary libraryOld, ILibrary libraryNew) {
      m_libraryOld = libraryOld;
      m_libraryNew = libraryNew;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setCheckpointStateLibrary(m_libraryOld);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setCheckpointStateLibrary(m_libraryNew);
    }
    
    /**
     * Drops the library references when the undo manager discards the edit.
     */
    public void die() {
      super.die();
      m_libraryNew = null;
      m_libraryOld = null;
    }
    
  }

  private class SetAlternateTemporaryLibraryUndoable extends AbstractUndoableEdit {
    
    private ILibrary m_libraryOld;
    private ILibrary m_libraryNew;
    
    public SetAlternateTemporaryLibraryUndoable(ILibrary libraryOld, ILibrary libraryNew) {
      m_libraryOld = libraryOld;
      m_libraryNew = libraryNew;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setAlternateTemporaryLibrary(m_libraryOld);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setAlternateTemporaryLibrary(m_libraryNew);
    }
    
    public void die() {
      super.die();
      m_libraryNew = null;
      m_libraryOld = null;
    }
    
  }
  
  private class SetUseNLSDateUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldUseNLSDateFormat;
    private boolean m_bNewUseNLSDateFormat;
    
    public SetUseNLSDateUndoable(boolean bOldUseNLSDateFormat, boolean bNewUseNLSDateFormat) {
      m_bOldUseNLSDateFormat = bOldUseNLSDateFormat;
      m_bNewUseNLSDateFormat = bNewUseNLSDateFormat;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setUseNLSDateFormat(m_bOldUseNLSDateFormat);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setUseNLSDateFormat(m_bNewUseNLSDateFormat);
    }
    
  }
  
  private class SystemOptionsUndoable extends AbstractUndoableEdit {
    
    private String m_sOldSystemOptions;
    private String m_sNewSystemOptions;
    
    public SystemOptionsUndoable(String sOldSystemOptions, String sNewSystemOptions) {
      m_sOldSystemOptions = sOldSystemOptions;
      m_sNewSystemOptions = sNewSystemOptions;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setSystemOptions(m_sOldSystemOptions);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setSystemOptions(m_sNewSystemOptions);
    }
    
  }

  private class SetExecutionServerUndoable extends AbstractUndoableEdit {
    
    private IServer m_serverOld;
    private IServer m_serverNew;
    
    public SetExecutionServerUndoable(IServer serverOld, IServer serverNew) {
      m_serverOld = serverOld;
      m_serverNew = serverNew;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setExecutionServer(m_serverOld);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setExecutionServer(m_serverNew);
    }
    
  }

  private class SetCodeGenerationEnabledUndoable extends AbstractUndoableEdit {
    
    private boolean m_bOldEnabled;
    private boolean m_bNewEnabled;
    
    public SetCodeGenerationEnabledUndoable(boolean bOldEnabled, boolean bNewEnabled) {
      m_bOldEnabled = bOldEnabled;
      m_bNewEnabled = bNewEnabled;
    }
    

    public void undo() {
      super.undo();
      
      BaseJob.this.setCodeGenerationEnabled(m_bOldEnabled);
    }
    
    public void redo() {
      super.redo();
      
      BaseJob.this.setCodeGenerationEnabled(m_bNewEnabled);
    }
    
  }

  /**
   * A marker edit with no state, recorded by setCleanUpRequired; undo and redo only update the
   * base edit state.
   */
  private class SetCleanUpRequiredUndoable extends AbstractUndoableEdit {
    
    public SetCleanUpRequiredUndoable() {}
      
    public void undo() {
      super.undo();
    }
      
    public void redo() {
      super.redo();
    }
      
  }

  /**
   * Owning, persisted list of the job's transforms that keeps each transform's job link in step
   * with membership. Loading and adding set the transform's job to this one, and removal clears
   * it.
   */
  private class TransformsList extends AbstractPrimaryModelList {
    
    public TransformsList() {
      super(BaseJob.this, new String[] {
        "Job:TransformAdded", "Job:TransformRemoved"
      }, ModelList.OWNING | ModelList.PERSISTED, ITransform.class);
    }
    
    protected void preLoad(Object obj) {

     super.preLoad(obj);
      ((ITransform) obj).setJob(BaseJob.this);
    }

    protected void addTo(Object secondary) {

      ((ITransform) secondary).setJob(BaseJob.this);

    }

    protected void removeFrom(Object secondary) {

      ((ITransform) secondary).setJob(null);

    }

    /**
     * Removing a transform from the job also removes it from the control order, which keeps the
     * control order a subset of the transform list.
     */
    protected void preRemove(Object obj) {
    if (BaseJob.this.getControlOrderedTransformsList().contains(obj)) {
        BaseJob.this.getControlOrderedTransformsList().remove(obj);
      }
    }
  }

  private static class DataObjectsAddFilter implements IFilter {
    
    /**
     * Work tables are IDataObjects too, so they are excluded explicitly and never become job-level
     * data objects.
     */
    public boolean pass(Object obj) { return obj instanceof IDataObject && !(obj instanceof IWorkTable); }

  }

  private List m_lCleanedUpObjects; //all objects that got cleaned up while loading the job
   
  /**
   * Declared after the constructor but set up by field initializers, which run before the
   * constructor body.
   */
  private ModelList m_lTransforms =  new TransformsList();

  private IServer m_executionServer;

  /**
   * Holds the control order. Flag 0 means the list neither owns nor persists its elements;
   * saveToOMR writes it as the ControlOrder association.
   */
  private ModelList m_lOrderedTransforms = new ModelList(this, new String[] {
    "Job:TransformAddedToExecutionOrder", "Job:TransformRemovedFromExecutionOrder"
  }, 0, ITransform.class);

  /**
   * Prompt-based view of the job's options. setValuesFromModel copies job values into option
   * values, JobModelChangeListener updates single options when job events fire, and
   * JobValueChangedListener writes user edits back into the job.
   */
  protected class cJobOptionModel extends BasePromptModel implements IPromptModel {

    public cJobOptionModel(IModel model, IObject owner) throws IOException, ParserConfigurationException, SAXException, FileNotFoundException, RemoteException,
        MdException, ServiceException, ServerConnectionException {

      super(model, owner);

    }

    public IPromptValueChangeListener createChangeListener() {
        return new JobValueChangedListener((IJob) getOwner(), this);
    }

    protected IModelListener createModelListener() {


      return new JobModelChangeListener(getOwner(), this);
    }

    /**
     * Boolean job settings become YES or NO option values, and libraries and the system options
     * string are passed as they are.
     */
    protected void setValuesFromModel() throws RemoteException, MdException, ServerConnectionException, ServiceException {

      super.setValuesFromModel();

      IJob job = (IJob) getOwner();

      this.setOptionValue(OPTION_SYSTEMOPTIONS, job.getSystemOptions());
      this.setOptionValue(OPTION_METADATA_MACRO_VARIABLES, (job.isGeneratingMetadataMacroVariables() ? YES : NO));
      this.setOptionValue(OPTION_PARALLEL_MACROS, (job.isGeneratingParallelMacros() ? YES : NO));
      this.setOptionValue(OPTION_STATUS_HANDLINGLAST, (job.isGeneratingStatusHandlingLast() ? YES : NO));
      this.setOptionValue(OPTION_USENLSDATEFORMAT, (job.isUsingNLSDateFormat() ? YES : NO));
      this.setOptionValue(OPTION_MAPPING_WARNING, (job.isGenerateWarningOnMapping() ? YES : NO));
      this.setOptionValue(OPTION_CHECKPOINT_STATE_LIBRARY, job.getCheckpointStateLibrary());
      this.setOptionValue(OPTION_DISABLE_CHECKPOINTS, (job.isDisableCheckpoints() ? YES : NO));
      this.setOptionValue(COLLECT_DIAGNOSTICS, (job.isCollectingDiagnostics() ? YES : NO));
      this.setOptionValue(COLLECT_STATISTICS, (job.isCollectingStatistics() ? YES : NO));
      this.setOptionValue(COLLECT_TABLE_STATISTICS, (job.isCollectingTableStatistics() ? YES : NO));
      this.setOptionValue(OPTION_ALTERNATE_TEMPORARY_LIBRARY,job.getAlternateTemporaryLibrary());
      this.setOptionValue(OPTION_DELETE_ALTERNATE_TEMPORARY_TABLES, job.isDeletingAlternateTemporaryTables() ? YES : NO);
    }

    /**
     * Job options come from a template resource beside this class and are combined with the base
     * prompt group; the job group is passed first.
     */
    protected PromptGroupInterface getPromptGroup() throws IOException, ParserConfigurationException, SAXException, FileNotFoundException {
      PromptGroupInterface grp = super.getPromptGroup();
      PromptGroupInterface jobOptionsGroup = createPromptGroup(cJobOptionModel.class.getResource("res/Options_Job_Template.xml"));
      return combinePromptGroups(jobOptionsGroup,grp);
    }

    private class JobModelChangeListener extends BasePromptModelListener {

      public JobModelChangeListener(IObject modelObject, IPromptModel promptModel) {

        super(modelObject, promptModel);

      }

      /**
       * Reacts only to events from its own job. Listening is turned off on the prompt model while
       * option values are written and turned back on in finally, even if a write throws; write
       * errors are logged, not rethrown.
       */
      public void modelChanged(ModelEvent ev) {

        if (ev.getModelObject() != this.getModelObject()) return;

        super.modelChanged(ev);

        this.getPromptModel().setListeningForChanges(false);

        String type = ev.getType();

        try {

          if ("IJob:SystemOptionsChanged".equals(type)) {

            cJobOptionModel.this.setOptionValue(OPTION_SYSTEMOPTIONS, BaseJob.this.getSystemOptions());

          } else if ("IJob:GenerateMetadataMacroVariablesChanged".equals(type)) {

            cJobOptionModel.this.setOptionValue(OPTION_METADATA_MACRO_VARIABLES,
                                                (BaseJob.this.isGeneratingMetadataMacroVariables() ? YES : NO));

          } else if ("IJob:GenerateParallelMacrosChanged".equals(type)) {

            cJobOptionModel.this.setOptionValue(OPTION_PARALLEL_MACROS, (BaseJob.this.isGeneratingParallelMacros() ? YES : NO));

          } else if ("IJob:GenerateStatusHandlingLastChanged".equals(type)) {

            cJobOptionModel.this.setOptionValue(OPTION_STATUS_HANDLINGLAST,
                                                (BaseJob.this.isGeneratingStatusHandlingLast() ? YES : NO));

          } else if ("IJob:UseNLSDateChanged".equals(type)) {

            cJobOptionModel.this.setOptionValue(OPTION_USENLSDATEFORMAT,
                                                (BaseJob.this.isUsingNLSDateFormat() ? YES : NO));

          } else if ("IJob:WarningOnMappingChanged".equals(type)) {

	          cJobOptionModel.this.setOptionValue(OPTION_MAPPING_WARNING,
	                                              (BaseJob.this.isGenerateWarningOnMapping() ? YES : NO));

			} else if ("IJob:CheckpointStateLibraryChanged".equals(type)) {

	          // The library comes from the event data, which setCheckpointStateLibrary fills with
	          // the new library, possibly null.
	          cJobOptionModel.this.setOptionValue(OPTION_CHECKPOINT_STATE_LIBRARY, ev.getData());

			}  else if ("IJob:DisableCheckpointsChanged".equals(type)) {

	          cJobOptionModel.this.setOptionValue(OPTION_DISABLE_CHECKPOINTS,
	                                              (BaseJob.this.isDisableCheckpoints() ? YES : NO));

	        } else if ("IJob:CollectDiagnosticsChanged".equals(type)) {

	          cJobOptionModel.this.setOptionValue(COLLECT_DIAGNOSTICS,
	                                              (BaseJob.this.isCollectingDiagnostics() ? YES : NO));

			} else if ("IJob:CollectStatisticsChanged".equals(type)) {

	          // After a statistics change, the table-statistics default follows statistics, YES or
	          // NO, before the table-statistics value itself is refreshed.
	          cJobOptionModel.this.setOptionValue(COLLECT_STATISTICS,
	                                              (BaseJob.this.isCollectingStatistics() ? YES : NO));
	          //set table statistics right now -- if statistics is yes table needs a default
	          cJobOptionModel.this.setOptionDefaultValue(COLLECT_TABLE_STATISTICS,
				                                         (BaseJob.this.isCollectingStatistics() ? YES : NO));
	          cJobOptionModel.this.setOptionValue(COLLECT_TABLE_STATISTICS,
		                                      (BaseJob.this.isCollectingTableStatistics() ? YES : NO));

			}  else if ("IJob:CollectTableStatisticsChanged".equals(type)) {

	          cJobOptionModel.this.setOptionValue(COLLECT_TABLE_STATISTICS,
	                                              (BaseJob.this.isCollectingTableStatistics() ? YES : NO));
			} else if("IJob:AlternateTempLibraryChanged".equals(type)){
					cJobOptionModel.this.setOptionValue(OPTION_ALTERNATE_TEMPORARY_LIBRARY,ev.getData());
			} else if("IJob:DeleteAlternateTempTablesChanged".equals(type)){
				cJobOptionModel.this.setOptionValue(OPTION_DELETE_ALTERNATE_TEMPORARY_TABLES, BaseJob.this.isDeletingAlternateTemporaryTables()? YES : NO);
			}
        } catch (RemoteException exc) {
          ModelLogger.getDefaultLogger().error("RemoteException", exc);
        } catch (MdException exc) {
          ModelLogger.getDefaultLogger().error("MdException", exc);
        } catch (ServerConnectionException exc) {
          ModelLogger.getDefaultLogger().error("ServerConnectionException", exc);
        } catch (ServiceException exc) {
          ModelLogger.getDefaultLogger().error("ServiceException", exc);
        } finally { this.getPromptModel().setListeningForChanges(true); }

      }

    }

    /**
     * Writes user changes to option values back into the job through the job's setters.
     */
    private class JobValueChangedListener extends BasePromptValueChangedListener {

      public JobValueChangedListener(IJob job, IPromptModel promptModel) {

        super(job, promptModel);

      }

      public void promptValueChanged(PromptValueChangeEventInterface event) {

        if (!this.isListeningForChanges()) return;

        // The base handling and the job setter run in one compound undoable. A cascade such as
        // setCollectStatistics(false) also clearing table statistics therefore undoes as one step.
        this.getOwner().getModel().startCompoundUndoable();

        try {

      		super.promptValueChanged(event);

      		PromptDefinitionInterface def = event.getPromptDefinition();

      		String optionName = def.getPromptName();

      		Object value = this.m_model.getOptionValue(def.getPromptName());

      		// Option values are matched with YES.equals, which is case-sensitive, so "yes" reads
      		// as false here. The disable-checkpoint option uses equalsIgnoreCase instead.
      		if (OPTION_SYSTEMOPTIONS.equals(optionName)) {
                  
              // A null value becomes "" because setSystemOptions calls equals on its current
              // value.
              BaseJob.this.setSystemOptions(value != null ? value.toString() : "");

      		} else if (OPTION_METADATA_MACRO_VARIABLES.equals(optionName)) {

                  BaseJob.this.setGenerateMetadataMacroVariables(YES.equals(value));

      		} else if (OPTION_PARALLEL_MACROS.equals(optionName)) {

                  BaseJob.this.setGenerateParallelMacros(YES.equals(value));

      		} else if (OPTION_STATUS_HANDLINGLAST.equals(optionName)) {

                  BaseJob.this.setGenerateStatusHandlingLast(YES.equals(value));

      		} else if (OPTION_USENLSDATEFORMAT.equals(optionName)) {

                  BaseJob.this.setUseNLSDateFormat(YES.equals(value));

            } else if (OPTION_MAPPING_WARNING.equals(optionName)) {
	
	              BaseJob.this.setGenerateWarningOnMapping(YES.equals(value));

			}  else if (OPTION_CHECKPOINT_STATE_LIBRARY.equals(optionName)) {

	              BaseJob.this.setCheckpointStateLibrary((ILibrary) value);

			}  else if (OPTION_DISABLE_CHECKPOINTS.equals(optionName)) {

	              BaseJob.this.setDisableCheckpoints(YES.equalsIgnoreCase(value.toString()));

	        } else if (COLLECT_DIAGNOSTICS.equals(optionName)) {

	               BaseJob.this.setCollectDiagnostics(YES.equals(value));

			} else if (COLLECT_STATISTICS.equals(optionName)) {

	               BaseJob.this.setCollectStatistics(YES.equals(value));

			} else if (COLLECT_TABLE_STATISTICS.equals(optionName)) {

	               BaseJob.this.setCollectTableStatistics(YES.equals(value));

			} else if(OPTION_ALTERNATE_TEMPORARY_LIBRARY.equals(optionName)) {
					BaseJob.this.setAlternateTemporaryLibrary((ILibrary) value);
			} else if(OPTION_DELETE_ALTERNATE_TEMPORARY_TABLES.equals(optionName)){
				BaseJob.this.setDeleteAlternateTemporaryTables(YES.equals(value));
			}

        } finally { this.getOwner().getModel().endCompoundUndoable(); }

      }

    }

  }

  /**
   * Transforms call these during a generation pass. Each pass clears the list when it starts, so
   * entries last only for that pass.
   */
  public final void addTransformsToSkipCodeGeneration(ITransform transform) { m_lTransformsToSkip.add(transform); }

  public final void clearTransformsToSkipCodeGeneration() { m_lTransformsToSkip.clear(); }

  /**
   * Uses the job's execution server when one is set; otherwise it returns the caller's default.
   */
  public IServer getServerForStep(IServer defaultServer) throws BadServerDefinitionException, BadLibraryDefinitionException {

    IServer server = getExecutionServer();

    return (server != null ? server : defaultServer);

  }

  public final ICodeSegment getCompleteCode(ICodeGenerationEnvironment environment) throws CodegenException, MdException,
      RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException {

    return getCompleteCode(environment.createNewCodeSegment(this));
  }

  /**
   * A disabled job returns the segment unchanged. An incomplete job gets the job comment and one
   * comment line per reason. A complete job gets header, body and footer. Every listed exception
   * is first passed to the segment's handleException and then rethrown unchanged.
   */
  public final ICodeSegment getCompleteCode(ICodeSegment codeSegment) throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException {

    try {

      if (isCodeGenerationEnabled()) {

        if (isComplete()) {
          
          // When checkpoint-restart job code is needed, the header goes into the main segment
          // itself. Otherwise it goes into a child segment built from the pre-process code
          // container.
          if (isGenerateDISHeaderAndFooters()) {
            
            //if checkpoint restart code is needed, the header goes into the main code segment
            if (isCPRJobCodeNeeded(false)) {
              
              getGeneratedCodeHeader(codeSegment, codeSegment.getCurrentServer(), false, false);
              
            } else {
              
              //our preprocess code is just another codeseg
              
              ICodeSegment header = codeSegment.createNewCodeSegment(this.getPreProcessCode());
              getGeneratedCodeHeader(header, codeSegment.getCurrentServer(), false, false);
              
            }
            
          }

          // The body is generated between the header and footer; the footer follows the same
          // main-segment or child-segment choice as the header.
          getBodyCode(codeSegment);

          if (isGenerateDISHeaderAndFooters()) {

            //if checkpoint restart code is needed, the footer goes into the main code segment
            if (isCPRJobCodeNeeded(false)) {
              
              getGeneratedCodeFooter(codeSegment, codeSegment.getCurrentServer(), false, false);
              
            } else {
              
              ICodeSegment footer = codeSegment.createNewCodeSegment(this.getPostProcessCode());
              getGeneratedCodeFooter(footer, codeSegment.getCurrentServer(), false, false);
              
            }
            
          }
          
        } else {

          getJobComment(codeSegment);
          
          List inc = getReasonsIncomplete();
          
          for (int i = 0; i < inc.size(); i++) {

            codeSegment.addCommentLine(inc.get(i).toString());

          }

          codeSegment.addSourceCode("\n");

        }
      }

      return codeSegment;

    } catch (CodegenException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (MdException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (RemoteException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (BadServerDefinitionException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (BadLibraryDefinitionException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (ServerException e) {

      codeSegment.handleException(e);

      throw e;

    }

  }

  public final ICodeSegment getBodyCode(ICodeGenerationEnvironment environment) throws CodegenException, RemoteException, MdException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException {

    return getBodyCode (environment.createNewCodeSegment(this));

  }

  /**
   * Produces one segment per transform, each from its own new environment segment, in the given
   * order. The skip list is cleared first, so only transforms added to it during this loop are
   * left out.
   */
  public ICodeSegment[] getTransformCodeSegments(ICodeGenerationEnvironment environment, ITransform[] transforms) throws CodegenException, MdException,
  RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException {

	  List segments = new ArrayList ();

	  m_lTransformsToSkip.clear ();

	  for (int i = 0; i < transforms.length; i += 1) {

		  if (m_lTransformsToSkip.contains (transforms[i])) {

			  continue;

		  }

		  ICodeSegment seg = environment.createNewCodeSegment (transforms [i]);
		  segments.add (transforms[i].getCompleteCode (seg));

	  }

	  return (ICodeSegment[]) segments.toArray (new ICodeSegment[segments.size ()]);

  }

  /**
   * Clears the skip list and then either emits the user-written code or walks every transform in
   * control order, each into its own child segment. An incomplete job gets its reasons as comments
   * instead. Exceptions not listed are wrapped in a CodegenException after handleException.
   */
  public final ICodeSegment getBodyCode(ICodeSegment codeSegment) throws CodegenException, RemoteException, MdException,
      BadServerDefinitionException, BadLibraryDefinitionException, ServerException {

    m_lTransformsToSkip.clear();

    try {

      if (isCodeGenerationEnabled()) {

        if (!isUsingUserWrittenCode()) {

          if (isComplete()) {

            ITransform[] transforms = getControlOrderedTransformsAndOthers();

            for (int i = 0; i < transforms.length; i++) {

              // A transform generated earlier in the loop may have added later ones to the skip
              // list, and those are passed over here.
              if (m_lTransformsToSkip.contains(transforms[i])) continue;

              ICodeSegment seg = codeSegment.createNewCodeSegment(transforms[i]);

              transforms[i].getCompleteCode(seg);

            }

          } else {

            List inc = getReasonsIncomplete();

            for (int i = 0; i < inc.size(); i++) {

              codeSegment.addCommentLine(inc.get(i).toString());

            }

            codeSegment.addSourceCode("\n");

          }

        } else {


          codeSegment.addSourceCode(getUserWrittenCode().getCode());
        }

      }

      return codeSegment;

    } catch (CodegenException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (MdException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (RemoteException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (BadServerDefinitionException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (BadLibraryDefinitionException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (ServerException e) {

      codeSegment.handleException(e);

      throw e;

    } catch (Exception e) {

      codeSegment.handleException(e);

      throw new CodegenException(e, this);

    }

  }

  public final boolean isCPRJobCodeNeeded() { return  isCPRJobCodeNeeded(false); }

  /**
   * Checkpoint-restart setup is complete only when checkpoints are not disabled, a state library
   * is set, and code generation is on.
   */
  public final boolean isCPRJobSetupComplete() { return !isDisableCheckpoints() && getCheckpointStateLibrary() != null && isCodeGenerationEnabled(); }

  /**
   * Returns true at once when setup is complete and the caller already knows a checkpointed
   * transform exists. Otherwise it asks each transform, in control order, whether it needs
   * checkpoint step code. This clears the skip list as a side effect.
   */
  public final boolean isCPRJobCodeNeeded(boolean bIKnowOneTransformHasCheckpointOn) {

    if (isCPRJobSetupComplete()) {
      
      if (bIKnowOneTransformHasCheckpointOn) return true;
      
      m_lTransformsToSkip.clear();
      
      ITransform[] transforms = getControlOrderedTransformsAndOthers();
      
      for (int i = 0; i < transforms.length; i++) {
        
        if (m_lTransformsToSkip.contains(transforms[i])) continue;
        
        if (transforms[i].isCPRStepCodeNeeded(true)) return true;
        
      }
    }
    
    return false;
  
  }
  /**
   * Collects alternate-library work-table names across all data transforms without repeats, in
   * first-seen order. Example: transforms giving [T1, T2] and [T2, T3] yield [T1, T2, T3].
   */
  public final List getAltLibTableNamesInJob(ICodeSegment codeSegment) {

	  List lAltLibTableNames = new ArrayList();

	  m_lTransformsToSkip.clear();

	  ITransform[] transforms = getControlOrderedTransformsAndOthers();

	  for (int i = 0; i < transforms.length; i++) {
		  if (m_lTransformsToSkip.contains(transforms[i])) continue;
		  if(transforms[i] instanceof IDataTransform){
			  List lPossibleAltLibTableNames = getAltLibTableNamesInTransform(codeSegment,(IDataTransform) transforms[i]);
			  for(int j=0;j<lPossibleAltLibTableNames.size();j++) {
				  if(!lAltLibTableNames.contains(lPossibleAltLibTableNames.get(j))){
					  lAltLibTableNames.add(lPossibleAltLibTableNames.get(j));
				  }
			  }
		  }

	  }

	  return lAltLibTableNames;

  }

  /**
   * Keeps only work-table targets whose location type is JobAlternate and that have an alternate
   * library. The names are quoted or not to match the segment's quoting mode.
   */
  public final List getAltLibTableNamesInTransform(ICodeSegment codeSegment,IDataTransform transform) {

	  List lAltTableNames = new ArrayList();
	  ITable[] targets = transform.getTargetTables();

	  for (int i = 0; i < targets.length; i++) {
		  if(targets[i] instanceof IWorkTable) {
			  IWorkTable table	= (IWorkTable) targets[i];
			  if("JobAlternate".equals(table.getLocationType())) {
				  if(table.getAlternateJobLibrary()!=null) {
					  lAltTableNames.add(table.getTableName(codeSegment.isQuoting()));
				  }
			  }
		  }
	  }
	  return lAltTableNames;
  }

  public final ICodeSegment getJobComment(ICodeSegment codeSegment) throws CodegenException, BadLibraryDefinitionException {

    String divider = codeSegment.repeat("*", 75);
    
    ICodeGenerationEnvironment environment = codeSegment.getCodeGenerationEnvironment();

    codeSegment.addSourceCode("/*")
               .addSourceCode(divider)
               .addSourceCode(" \n");

    codeSegment.genCommentLine(codeSegment.getCommentLabelForJob(), this);
    
    String description = getDescription();
    codeSegment.genCommentLine(codeSegment.getCommentLabelForDescription(), description, "");
    
    codeSegment.genCommentLine();

    WorkspaceFile file = Workspace.getWorkspace().getWorkspaceFile();

    // Host and port come from the open workspace file, not from the job.
    codeSegment.genCommentLine( codeSegment.getCommentLabelForMetadataServer(), file.getPropertyString("host"), "");

    codeSegment.genCommentLine(codeSegment.getCommentLabelForPort(), file.getPropertyString("port"), "");

    IFolder folder = getFolder();
    
    // A job with no folder gets an empty location.
    codeSegment.genCommentLine(codeSegment.getCommentLabelForLocation(), (folder != null ? folder.getURLtoFolder() : ""), "");

    codeSegment.genCommentLine();

    // The server line joins the name and host with no separator and passes the server ID as the
    // line's third value.
    IServer server = environment.getCurrentServer();
    codeSegment.genCommentLine(codeSegment.getCommentLabelForServer(),
                               server.getName() + server.getHost(),
                               server.getID());
    
    // Code to check whether job is user written 
    codeSegment.genCommentUserWrittenLine    (this,
                                              codeSegment.getCommentLabelForUserWritten());
    
    codeSegment.genCommentLine();

    IDataObject[] sources = getDataSources();
    
    IDataObject[] targets = getDataTargets();
    
    codeSegment.genCommentTableLine(sources, codeSegment.getCommentLabelForSource(), codeSegment.getCommentLabelForSources());
    
    codeSegment.genCommentTableLine(targets, codeSegment.getCommentLabelForTarget(), codeSegment.getCommentLabelForTargets());

    if (sources.length > 0 || targets.length > 0) codeSegment.genCommentLine();

    // The generation time is formatted in the full date and time style of the default locale.
    String date = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(Calendar.getInstance().getTime());

    codeSegment.genCommentLine( codeSegment.getCommentLabelForGeneratedOn(), date, "");

    codeSegment.genCommentLine( codeSegment.getCommentLabelForGeneratedBy(), environment.getUserName(), "");
    
    String version = environment.getApplicationVersion();
    
    // The version line appears only when the environment reports a non-empty version.
    if (version != null && version.length() > 0) {
      
      codeSegment.genCommentLine(codeSegment.getCommentLabelForVersion(), version, "");
      
    }
    
    codeSegment.genCommentNotesLine(this, divider);
    
    // Disabled jobs get an extra not-active notice inside the banner.
    if (!isCodeGenerationEnabled()) codeSegment.genCommentNotActive(divider);
    
    codeSegment.addSourceCode(" *")
               .addSourceCode(divider)
               .addSourceCode("/ \n\n");

    return codeSegment;

  }

  /**
   * Collects the sources of every data transform, in add order, leaving out objects whose OMR type
   * is WorkTable. An object used by two transforms appears twice.
   */
  protected IDataObject[] getDataSources() {
    List sources = new ArrayList();
    
    ITransform[] transforms = this.getTransforms();
    
    for (int i = 0; i < transforms.length; i++) {
      if (transforms[i] instanceof IDataTransform) {
        IDataTransform dt = (IDataTransform)transforms[i];
        IDataObject[] src = dt.getDataSources();
        for (int j = 0; j < src.length; j++) {
          // Check to see if source is WorkTable. If so 'continue'
          // else add it to the list of sources of the job.
          if (src[j].getOMRType().equals("WorkTable")) { continue; }
          else { sources.add(src[j]); }
        }
      }
    }
    
    return (IDataObject[]) sources.toArray(new IDataObject[sources.size()]);
    
  }
  
  /**
   * Does the same as getDataSources for targets, with the same WorkTable exclusion and without
   * removing repeats.
   */
  protected IDataObject[] getDataTargets() {
    List targets = new ArrayList();
    
    ITransform[] transforms = this.getTransforms();
    
    for (int i = 0; i < transforms.length; i++) {
      if (transforms[i] instanceof IDataTransform) {
        IDataTransform dt = (IDataTransform)transforms[i];
        IDataObject[] tar = dt.getDataTargets();
        for (int j = 0; j < tar.length; j++) {
          // Check to see if target is WorkTable. If so 'continue'
          // else add it to the list of targets of the job.
          if (tar[j].getOMRType().equals("WorkTable")) { continue; }
          else { targets.add(tar[j]); }
        }
      }
    }
    
      return (IDataObject[]) targets.toArray(new IDataObject[targets.size()]);
  }
  
  /**
   * Emits the job epilogue in order: return-code calls for user-written code, then post-process
   * code and condition actions, then checkpoint-restart post code, alternate temp-table deletion,
   * and end of performance statistics.
   */
  public ICodeSegment getGeneratedCodeFooter(ICodeSegment codeSegment, IServer defaultServer, boolean isRemote, boolean isValidate) throws CodegenException, MdException,
      RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException {
	 //set the return codes after user written code
	 if(isUsingUserWrittenCode()){
		 	// Sets the return code from the system error and SQL return code after user-written
		 	// code runs.
		 	codeSegment.genRCSetCall("&syserr", false); 
	    	codeSegment.genRCSetCall("&sqlrc"); 
	 }    	      
    
    //status handling goes either after or before the postprocess code
    if (isGeneratingStatusHandlingLast()) {
      
      // With status handling last, the post-process user code runs before the condition actions.
      // Otherwise the actions run first, so the post-process code can see their effects.
      ICodeSource postprocess = getPostProcessCode().getUserWrittenSourceCode();
      if (isUsingPostProcessCode() && postprocess!=null) codeSegment.genCodeSource(postprocess, ICodeSegment.POSTPROCESS_START_COMMENT, ICodeSegment.POSTPROCESS_END_COMMENT);
      genConditionActionSet(codeSegment);
      
    } else {
      
      genConditionActionSet(codeSegment);
      ICodeSource postprocess = getPostProcessCode().getUserWrittenSourceCode();
      if (isUsingPostProcessCode() && postprocess!=null) codeSegment.genCodeSource(postprocess, ICodeSegment.POSTPROCESS_START_COMMENT, ICodeSegment.POSTPROCESS_END_COMMENT);
      
    }

    if (isCPRJobCodeNeeded(false)) {
      
      new CheckpointRestart(this).getCheckpointRestartPostJobCode(codeSegment);
      
    }
    
    // Deletion is generated after the checkpoint code, and it emits nothing unless an alternate
    // library is set, deletion is on, and alternate tables exist.
    genDeleteAlternateTemporaryTables(codeSegment);

    if(codeSegment.isRunStatisticsEnabled()){
    	codeSegment.genEndPerformanceStatistics(codeSegment.getCurrentServer());
    }
    return codeSegment;

  }

  /**
   * Stamps the job end time into a macro variable, then emits each condition action set.
   */
  private ICodeSegment genConditionActionSet(ICodeSegment codeSegment) {
    
    //set etls_endTime macro var now
    codeSegment.addSourceCode("%let etls_endTime = %sysfunc(datetime(),datetime.);\n\n");
      
    List lConditionActionSets = this.getConditionActionSetsList();
    
    for (int i = 0; i < lConditionActionSets.size(); i++) {
      
      IConditionActionSet caSet = (IConditionActionSet) lConditionActionSets.get(i);
      
      //every condition except the JOB STATUS condition
      if (!caSet.getCondition().getUniqueIdentifier().equals("DIS_CJOBSTATUS")) {
        
        // Each ordinary set is wrapped in an etls_jobRCChk macro that tests its condition against
        // job_rc and runs its actions. The macro is defined and called at once, so each
        // redefinition runs its own set's body.
        codeSegment.addCommentLine("Check return code for job")
                   .addSourceCode("%macro etls_jobRCChk; \n")
                   .indent();

        codeSegment.addSourceCode(caSet.getCondition().getConditionMacroCall("job_rc"));
        
        codeSegment.addSourceCode("\n")
                   .addSourceCode("%do; \n")
                   .indent();
                   
        // The same action generator serves both branches; the job-status set gets a section
        // comment instead of a macro wrapper.
        codeSegment.genActionCodeConditionCheck(this.isUsingNLSDateFormat(), codeSegment, caSet, null, null);
      
        codeSegment.unIndent()
                   .addSourceCode("%end; \n")
                   .unIndent()
                   .addSourceCode("%mend etls_jobRCChk; \n")
                   .addSourceCode("%etls_jobRCChk; \n\n");

      } else {
        
        //special case for just this action set
        codeSegment.addSectionComment(RB.getStringResource("BaseJob.JobStatusCode.msg.txt"));
                    
        codeSegment.genActionCodeConditionCheck(this.isUsingNLSDateFormat(), codeSegment, caSet, null, null);
        
      }
        
    }

    return codeSegment;
  
  }
  
  /**
   * Starts the start-time and record-count variables at zero so the footer's condition actions can
   * read them even when no step sets them.
   */
  protected void doJobStatusSetup(ICodeSegment codeSegment) {
    
    codeSegment.addCommentLine( RB.getStringResource("BaseJob.JobStatusSetup.msg.txt") )
               .addSourceCode("%let etls_startTime = %sysfunc(datetime(),datetime.);\n")
               .addSourceCode("%let etls_recordsBefore = 0;\n")
               .addSourceCode("%let etls_recordsAfter = 0;\n")
               .addSourceCode("%let etls_lib = 0;\n")
               .addSourceCode("%let etls_table = 0;\n\n");
      
  }
  
  /**
   * Emits the job prologue in order: banner, job ID variables, return-code and performance setup,
   * default parameters, optional metadata macros, status variables, debug macro, pre-process code,
   * alternate temp library, parallel macros, system options, and checkpoint-restart pre code.
   */
  public ICodeSegment getGeneratedCodeHeader(ICodeSegment codeSegment, IServer defaultServer, boolean isRemote, boolean isValidate) throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException {

    getJobComment(codeSegment);
    
    ICodeGenerationEnvironment env = codeSegment.getCodeGenerationEnvironment();
    
    codeSegment.addCommentLine(RB.getStringResource("BaseJob.GeneralMacroVariables.comment.txt"));
    
    this.getJobIdMacrovarCode(codeSegment, true);
    
    codeSegment.addSourceCode("\n");
    
    // Return-code and performance setup comes before the status variables and user code that may
    // depend on it.
    codeSegment.genReturnCodeAndPerformanceSetup ()
    .addSourceCode ("\n");
    
    getGeneratedDefaultParameterCode(codeSegment);
    
    if (this.isGeneratingMetadataMacroVariables()) {
      
      codeSegment.genMetadataMacrosAndOptions(this, env.getCurrentServer(), false, null, null);
      
    }
    
    doJobStatusSetup(codeSegment);
    
    // Declares etls_debug as global and turns MPRINT on when its value is not 0. It is then
    // registered as a remote macro variable so remote sessions get it too.
    codeSegment.addSourceCode("%global etls_debug; \n")
               .addSourceCode("%macro etls_setDebug; \n")
               .indent()
               .addSourceCode("%if %str(&etls_debug) ne 0 %then \n")
               .indent()
               .addSourceCode("OPTIONS MPRINT%str(;); \n")
               .unIndent()
               .unIndent()
               .addSourceCode("%mend; \n")
               .addSourceCode("%etls_setDebug; \n\n");
    
    codeSegment.addRemoteMacroVariable("etls_debug");
    
    ICodeSource preprocess = this.getPreProcessCode().getUserWrittenSourceCode();
    
    // Pre-process user code runs after the job variables and debug setup are in place and before
    // the alternate library assignment.
    if (isUsingPreProcessCode() && preprocess != null) codeSegment.genCodeSource(preprocess, ICodeSegment.PREPROCESS_START_COMMENT, ICodeSegment.PREPROCESS_END_COMMENT);
    
    // The alternate temp library assignment comes before parallel macros, system options and
    // checkpoint code.
    if(this.getAlternateTemporaryLibrary() != null)
    {
    	codeSegment.addSourceCode(getTemporaryLibraryCode(codeSegment));
    }
    if (this.isGeneratingParallelMacros()) {
      
      codeSegment.genParallelMacros(env.getCurrentServer(), true);
      
    }
    
    String systemOptions = getSystemOptions();
    
    // Empty or null system options emit nothing.
    if (systemOptions != null && systemOptions.length() > 0) codeSegment.genSystemOptions(systemOptions);
    
        
    
    if (isCPRJobCodeNeeded(false)) {
      
      new CheckpointRestart(this).getCheckpointRestartPreJobCode(codeSegment);
      
    }
    return codeSegment;

  }

  /**
   * Returns the alternate library's access code, with a directory-creation macro placed just
   * before its LIBNAME statement when the library has a first directory. Repository and server
   * errors while building the access path are wrapped in CodegenException.
   */
  private StringBuffer getTemporaryLibraryCode(ICodeSegment codeSegment) throws CodegenException
  {
	  ILibrary altTempLib = getAlternateTemporaryLibrary();
	  if(altTempLib == null){
		  return new StringBuffer("");
	  }
	  String sAltTempLibref = altTempLib.getLibref();
	  String sTempPathCode = "";
	  if(altTempLib!=null) {
		  codeSegment.formatObjectIDForMacroVar(this);
		  try{
			  // The statistics flags and runtime statistics connect macros are passed to the
			  // library, and the library is added to the environment's context list after its
			  // access path is built.
			  sTempPathCode = altTempLib.getAccessPath(codeSegment.getCodeGenerationEnvironment(), codeSegment.getCodeGenerationEnvironment().isGenerateRCSetCalls(), codeSegment.getRuntimeStatsConnectMacros(codeSegment, true),
				  isCollectingStatistics(), isCollectingTableStatistics(), false).toString();
	          codeSegment.getCodeGenerationEnvironment().addLibraryToContextList(altTempLib);
		  }
		  catch(MdException ex){
			  throw new CodegenException(ex, this);
		  }
		  catch(RemoteException ex){
			  throw new CodegenException(ex, this);
		  }
		  catch(BadLibraryDefinitionException ex){
			  throw new CodegenException(ex, this);
		  }
		  catch(BadServerDefinitionException ex){
			  throw new CodegenException(ex, this);
		  }
		  //lets allow for an alternate temp path
		  String sDirectory = altTempLib.getFirstDirectory();
		  // Example: directory "/data/tmp/job1" gives child "job1" and parent "/data/tmp". The
		  // macro creates the child if it is missing and prints a warning if it still does not
		  // exist.
		  if((sDirectory!=null)&&!"".equals(sDirectory))
		  {
			  File fDirectory = new File(sDirectory);
			  String sChildDirectory = fDirectory.getName();
			  String sParentDirectory = fDirectory.getParent();
			  //create a temp code segment and get its results
			  ICodeSegment subdirCodeSegment = new CodeSegment(codeSegment.getCodeGenerationEnvironment(),this);
			  subdirCodeSegment.addSourceCode("/* Assign Alternate Temporary library. */ \n")
				  .indent()
				  .addSourceCode("%macro etls_createAltDir(fullpath, parentdir, childname);\n")
				  .indent()
				  .addSourceCode("%if %sysfunc(fileexist(&fullpath)) eq 0 %then\n")
				  .indent()
				  .addSourceCode("%let fullpath = %sysfunc(dcreate(&childname,&parentdir));\n")
				  .unIndent()
				  .addSourceCode("%if %sysfunc(fileexist(&fullpath)) eq 0 %then\n")
				  .indent()
				  .genPercentPutStatement("Alternate temporary library does not exist and could not be created.","WARNING%QUOTE(:)")
				  .unIndent()
				  .unIndent()
				  .addSourceCode("%mend etls_createAltDir;\n")
				  .addSourceCode("%etls_createAltDir(" + sDirectory + "," + sParentDirectory + "," + sChildDirectory + ");\n\n");
			  // The macro text is spliced in front of every "LIBNAME <libref>" in the access code,
			  // so the directory exists before the library is assigned.
			  sTempPathCode = sTempPathCode.replace("LIBNAME " + sAltTempLibref, subdirCodeSegment.toString() + "   " + "LIBNAME " + sAltTempLibref);
			  codeSegment.unIndent();
		  }
	  }
	  return new StringBuffer(sTempPathCode);
  }

  /**
   * Emits a macro that deletes the job's alternate-library tables. It runs only when job_rc is
   * below 5, the OBS option is not 0, and etls_runningInteractive is not 1.
   */
  private ICodeSegment genDeleteAlternateTemporaryTables(ICodeSegment codeSegment) throws CodegenException, BadServerDefinitionException {
	  ILibrary altTempLib = getAlternateTemporaryLibrary();
	  if(altTempLib != null && isDeletingAlternateTemporaryTables()) {
		  String sAltTempLibRef = altTempLib.getLibref();
		  // An empty libref or an empty table list produces no code.
		  if(sAltTempLibRef.length()>0) {
			  List lAltLibTableNames = this.getAltLibTableNamesInJob(codeSegment);
			  if(lAltLibTableNames.size()>0) {
				  IServer defaultServer = codeSegment.getDefaultServer();
		          IServer altLibServer = altTempLib.getBestServer(defaultServer);
		          // The delete runs in a remote submit block when the library's best server
		          // differs from the segment's default server.
		          boolean bIsRemote = !ObjectComparator.isEqual(defaultServer, altLibServer);
		          // if temp files exist delete them if statuscode is not 5 or higher
		          codeSegment.addSourceCode("%global etls_runningInteractive;\n")
			  	             .addCommentLine("Delete alt temp tables on successful run if run-interactive flag is not 1")
		                     .addSourceCode("%macro etls_clearAltTempLib(); \n")
		                     .indent()
		                     .addSourceCode("%if (&job_rc < 5  AND %sysfunc(getoption(OBS)) NE 0 ) and &etls_runningInteractive ne 1 %then\n")
		                     .addSourceCode("%do;\n")
		                     .indent();
		          boolean bResetQuoting = false;
		          ISASClientConnection conn = altLibServer.getConnectClient();
		          if(bIsRemote) {
		        	  // A remote library server without a client connection stops generation with
		        	  // a CodegenException that names the server.
		        	  if(conn == null)
		        	  {
		        		  throw new CodegenException(MessageFormat.format(RB.getStringResource("Connect.MissingConnection.txt"),
		                          new String[] {altLibServer.getName()}), this);
		        	  }
		        	  conn.genStartSubmit("sysrputsync = yes",codeSegment, false, codeSegment.isRunStatisticsEnabled(), codeSegment.isRunTableStatisticsEnabled());
		        	  codeSegment.indent();
		        	  // Under quoting, the valid variable name option is set to any inside the
		        	  // remote block and reset before the block ends, so quoted table names work.
		        	  if(codeSegment.isQuoting()) {
		        		  bResetQuoting = true;
		        		  codeSegment.genValidvarnameOptionAny(true);
		        	  }
		          }
		          // Example output: "delete T1" and, on the next line, 7 spaces before "T2", then
		          // ";". The 7 spaces line the names up under the text after "delete ".
		          codeSegment.addSourceCode("proc datasets lib=" + sAltTempLibRef + " nolist nowarn;\n")
		                     .indent()
		                     .addSourceCode("delete ");
		          for (int i=0; i < lAltLibTableNames.size(); i++) {
		              if (i > 0) codeSegment.addSourceCode("       ");
		              codeSegment.addSourceCode(lAltLibTableNames.get(i) + "\n");
		          }
		          codeSegment.addSourceCode(";\n")
		                     .unIndent()
		                     .addSourceCode("quit;\n");
		          if(bIsRemote) {
		        	  if(bResetQuoting) {
		        		  codeSegment.genValidvarnameOptionReset();
		        	  }
		        	  codeSegment.unIndent();
		        	  conn.genEndSubmit(codeSegment);
		          }
		          codeSegment.unIndent()
		                     .addSourceCode("%end;\n")
		                     .unIndent()
		                     .addSourceCode("%mend;\n")
		                     .addSourceCode("%etls_clearAltTempLib(); \n\n");
			  }
		  }
	  }
	  return codeSegment;
  }



  /**
   * Sets jobID, and etls_jobName with the name escaped for macro use; when asked, etls_userID is
   * set from the environment's user name.
   */
  public ICodeSegment getJobIdMacrovarCode(ICodeSegment codeSegment, boolean bIncludeUserid) {
    
    codeSegment.addSourceCode("%let jobID = %quote(")
               .addSourceCode(this.getID())
               .addSourceCode(");\n")
               .addSourceCode("%let etls_jobName = %nrquote(" + codeSegment.getEscapedMacroValue(this.getName()) + ");\n");
    
    if (bIncludeUserid) {
      codeSegment.addSourceCode("%let etls_userID = %nrquote(" + codeSegment.getCodeGenerationEnvironment().getUserName() + ");\n");
    }
    
    return codeSegment;

  }

  /**
   * Copies the job variables to a remote session named remoteName. They must already be set
   * locally, as getJobIdMacrovarCode does.
   */
  public ICodeSegment getJobIdSyslputCode(ICodeSegment codeSegment, String remoteName, boolean bIncludeUserid) {
    
    codeSegment.addSourceCode("%syslput jobID = &jobID / remote = ")
               .addSourceCode(remoteName)
               .addSourceCode("; \n")
               .addSourceCode("%syslput etls_jobName = &etls_jobName / remote = ")
               .addSourceCode(remoteName)
               .addSourceCode("; \n");
    
    if (bIncludeUserid) {
      codeSegment.addSourceCode("%syslput etls_userID = &etls_userID / remote = ")
                 .addSourceCode(remoteName)
                 .addSourceCode("; \n");
    }
    
    return codeSegment;

  }

  private boolean m_bCodeGenerationEnabled;

  public boolean isCodeGenerationEnabled() { return m_bCodeGenerationEnabled; }

  /**
   * Follows the shared setter pattern. The flag is saved as the job's active value and gates all
   * code generation paths.
   */
  public void setCodeGenerationEnabled(boolean bEnabled) {

    if (m_bCodeGenerationEnabled == bEnabled) return;

    if (isUndoSupported()) {
      undoableEditHappened(new SetCodeGenerationEnabledUndoable(m_bCodeGenerationEnabled, bEnabled));
    }

    m_bCodeGenerationEnabled = bEnabled;

    fireModelChangedEvent("IJob:CodeGenerationEnabledChanged", null);

  }

  public IJob getJob() { return this; }

  /**
   * Returns null when headers and footers are off. Otherwise it builds the header in a named
   * segment made from the pre-process code container.
   */
  public final ICodeSegment getPreJobCode(ICodeGenerationEnvironment environment) throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException {

    if (isGenerateDISHeaderAndFooters()) {

      ICodeSegment segment = environment.createNewCodeSegment(this.getPreProcessCode());
      segment.setName(RB.getStringResource("BaseJob.PreCodeSegment.Name.txt"));

      return getGeneratedCodeHeader(segment, environment.getCurrentServer(), false, false);

    }

    return null;

  }

  /**
   * Returns null when headers and footers are off. Otherwise it builds the footer in a named
   * segment made from the post-process code container.
   */
  public final ICodeSegment getPostJobCode(ICodeGenerationEnvironment environment) throws CodegenException, MdException, RemoteException, BadServerDefinitionException,
      BadLibraryDefinitionException, ServerException {

    if (isGenerateDISHeaderAndFooters()) {
      ICodeSegment segment = environment.createNewCodeSegment(this.getPostProcessCode());
      segment.setName(RB.getStringResource("BaseJob.PostCodeSegment.Name.txt"));

      return getGeneratedCodeFooter(segment, environment.getCurrentServer(), false, false);

    }

    return null;

  }

  /**
   * Returns the job as separate segments. A complete job gives pre code, then one segment per
   * transform or a single body segment, then post code. An incomplete job gives one segment with
   * the banner and reasons.
   */
  public final ICodeSegment[] getCodeSegments(ICodeGenerationEnvironment environment) throws CodegenException, MdException, RemoteException, BadServerDefinitionException,
      BadLibraryDefinitionException, ServerException {

    m_lTransformsToSkip.clear();

    List segments = new ArrayList();

    ICodeSegment chkpRestartSegment;

    // The call also clears the skip list. The flag is then set to false, so every piece becomes
    // its own entry in the returned array and the merge-into-first-segment branches are not taken.
    boolean bRunCodeInOneSegment = isCPRJobCodeNeeded(false);
    bRunCodeInOneSegment = false;


    if (isComplete()) {
      
      chkpRestartSegment = null;
      
      if (bRunCodeInOneSegment) {
        
        chkpRestartSegment = getCheckpointRestartJobSegment(environment);

        //the main segment takes the first position and receives all the code
        segments.add(chkpRestartSegment);
        
      }

      ICodeSegment preCode = this.getPreJobCode(environment);
      
      if (preCode != null) {
        
        if (!bRunCodeInOneSegment) {
          
          segments.add(preCode);
          
        } else {
          
          //add to main segment (1st position)
          ((ICodeSegment) segments.get(0)).addSourceCode(preCode);
          
        }
        
      }

      // isComplete was already checked above, so only the user-written flag decides this branch.
      if (!isUsingUserWrittenCode() && isComplete()) {

        ITransform[] transforms  = getControlOrderedTransformsAndOthers();
        
        for (int i = 0; i < transforms.length; i++) {
          
          // Transforms a previous transform added to the skip list during this pass get no
          // segment.
          if (!m_lTransformsToSkip.contains(transforms[i])) {
            
            ICodeSegment nextSegment = transforms[i].getCompleteCode(environment);

            if (bRunCodeInOneSegment && !segments.isEmpty()) {
              
              //add to main segment (first one) here
              ((ICodeSegment) segments.get(0)).addSourceCode(nextSegment);
              
            } else {
              
              segments.add(nextSegment);
              
            }
            
          }
          
        }
        
      } else {
        
        // User-written jobs, and complete jobs taking this path, get one job segment that holds
        // the body code.
        ICodeSegment jobCode = environment.createNewCodeSegment(this);
        jobCode.addSourceCode(this.getBodyCode(environment));
        
        if (bRunCodeInOneSegment && !segments.isEmpty()) {

          //add to main segment (first one) here
          ((ICodeSegment) segments.get(0)).addSourceCode(jobCode);
          
        } else {
          
          segments.add(jobCode);
          
        }
        
      }

      ICodeSegment postCode = getPostJobCode(environment);
      
      if (postCode != null) {
        
        if (bRunCodeInOneSegment && !segments.isEmpty()) {

          //add to main segment (first one) here
          ((ICodeSegment) segments.get(0)).addSourceCode(postCode);
          
        } else {
          
          segments.add(postCode);
          
        }
        
      }
      
    } else {
      
      // With no pre or post code, the incomplete job's segment is the only entry in the result.
      ICodeSegment codeSegment = environment.createNewCodeSegment(this);
      
      getJobComment(codeSegment);
      
      List inc = getReasonsIncomplete();
      
      for (int i = 0; i < inc.size(); i++) {
        
        codeSegment.addCommentLine(inc.get(i).toString());
        
      }
      
      codeSegment.addSourceCode("\n");

      if (bRunCodeInOneSegment && !segments.isEmpty()) {

        //add to main segment (first one) here
        ((ICodeSegment) segments.get(0)).addSourceCode(codeSegment);
        
      } else {
        
        segments.add(codeSegment);
        
      }
      
    }

    return (ICodeSegment[]) segments.toArray(new ICodeSegment[segments.size()]);

  }

  /**
   * Creates an empty segment named after the job plus " Checkpoint enabled"; the caller fills it.
   */
  public final ICodeSegment getCheckpointRestartJobSegment(ICodeGenerationEnvironment environment) throws CodegenException, MdException,
      RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException {

    ICodeSegment segment = new CodeSegment(environment, this);
    segment.setName(this.getName() + " Checkpoint enabled");

    return segment;

  }

  /**
   * Builds the restart-pending code for the given macro variable inside a fresh checkpoint
   * segment.
   */
  public ICodeSegment getRestartPendingCode(ICodeGenerationEnvironment environment, String macrovarName) throws CodegenException, MdException,
      RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException {

    return new CheckpointRestart(this).getRestartPendingCode(getCheckpointRestartJobSegment(environment), macrovarName);

  }

}
