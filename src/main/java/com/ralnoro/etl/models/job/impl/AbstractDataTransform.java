package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.INotifyListener;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.NotifyEvent;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeGenerationEnvironment;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.ICodeSource;
import com.ralnoro.etl.models.job.IDataTransform;
import com.ralnoro.etl.models.job.IJob;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.etl.models.job.ITransformTableOptions;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.ICondition;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TransformationStep;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The base of the steps of a job: the job it belongs to, the tables it reads and writes, the
 * column mappings between them, the options of its tables, and the whole code of the step around
 * the code a subclass generates. A step is kept in the repository as a TransformationStep with a
 * ClassifierMap.
 */
public abstract class AbstractDataTransform extends AbstractPrePostCodeContainer implements IDataTransform, INotifyListener
{
  public static final String SOURCE_ADDED = "IDataTransform:SourceAdded";
  public static final String SOURCE_REMOVED = "IDataTransform:SourceRemoved";
  public static final String TARGET_ADDED = "IDataTransform:TargetAdded";
  public static final String TARGET_REMOVED = "IDataTransform:TargetRemoved";
  public static final String MAPPING_ADDED = "IDataTransform:MappingAdded";
  public static final String MAPPING_REMOVED = "IDataTransform:MappingRemoved";
  public static final String CODE_GENERATION_ENABLED_CHANGED = "ITransform:CodeGenerationEnabledChanged";

  private static final String CLASS_PROPERTY = "Class";
  private static final String CODE_GENERATION_ENABLED = "CodeGenerationEnabled";
  private static final String TABLE_OPTIONS_PROPERTY_SET = "TABLE_OPTIONS";
  private static final String INPUT = "INPUT";
  private static final String OUTPUT = "OUTPUT";

  private IJob m_job;
  /**
   * isChanged does not consult this list, unlike the target and mapping lists.
   */
  private TablesList m_lSourceTables = new TablesList(new String[] {SOURCE_ADDED, SOURCE_REMOVED}, 0);
  private TablesList m_lTargetTables = new TablesList(new String[] {TARGET_ADDED, TARGET_REMOVED}, ModelList.PERSISTED);
  private ModelList m_lMappings = new ModelList(this, new String[] {MAPPING_ADDED, MAPPING_REMOVED},
                                                ModelList.OWNING | ModelList.PERSISTED, IMapping.class);
  private List m_lTableOptions = new ArrayList();
  private String m_sClassifierMapID;
  private boolean m_bCodeGenerationEnabled = true;
  private boolean m_bCleanUpRequired;

  /**
   * A list of tables of the step; the step listens to the changes of every table in it.
   */
  private class TablesList extends ModelList
  {
    public TablesList(String[] events, int iMode)
    {
      super(AbstractDataTransform.this, events, iMode, ITable.class);
    }

    protected void preLoad(Object obj)
    {
      // Tables that come in through a load are listened to as well, not only those added by edits.
      super.preLoad(obj);
      ((ITable) obj).addNotifyListener(AbstractDataTransform.this);
    }

    protected void addTo(Object obj)
    {
      ((ITable) obj).addNotifyListener(AbstractDataTransform.this);
    }

    protected void removeFrom(Object obj)
    {
      ((ITable) obj).removeNotifyListener(AbstractDataTransform.this);
    }
  }

  private class SetCodeGenerationEnabledUndoable extends AbstractUndoableEdit
  {
    private boolean m_bOld;
    private boolean m_bNew;

    public SetCodeGenerationEnabledUndoable(boolean bOld, boolean bNew)
    {
      m_bOld = bOld;
      m_bNew = bNew;
    }

    public void undo()
    {
      super.undo();
      setCodeGenerationEnabled(m_bOld);
    }

    public void redo()
    {
      super.redo();
      setCodeGenerationEnabled(m_bNew);
    }
  }

  /**
   * @param sID the ID of the step.
   * @param model the model the step belongs to.
   */
  public AbstractDataTransform(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the role of the step's TransformationStep, for example "LOOP".
   */
  protected abstract String getTransformRole();

  /**
   * Returns the transform class: the transform type ID that the factory makes this step from.
   */
  protected abstract String getTransformClass();

  public String getOMRType()
  {
    return "TransformationStep";
  }

  /**
   * Returns the kind of the step as shown to the user; here its transform role.
   */
  public String getDisplayType()
  {
    return getTransformRole();
  }

  /**
   * Returns the name under which the step's run-time statistics are kept; here its display type.
   */
  public String getAbsoluteName()
  {
    return getDisplayType();
  }

  /**
   * Gives a new step its default settings: the condition action set templates.
   */
  public void addDefaultSettings() throws MdException, RemoteException
  {
    loadConditionActionSetTemplatesFromOMR();
  }

  /**
   * Returns true when a step without sources is not complete.
   */
  protected boolean doesNoSourcesMeanIncomplete()
  {
    return true;
  }

  /**
   * Returns true when a step without mappings is not complete.
   */
  protected boolean doesNoMappingsMeanIncomplete()
  {
    return true;
  }

  /**
   * Returns the metadata type of the step's classifier map.
   */
  protected String getClassifierMapType()
  {
    return "ClassifierMap";
  }

  public IJob getJob()
  {
    return m_job;
  }

  public void setJob(IJob job)
  {
    m_job = job;
  }

  /**
   * Returns the server the step runs on: the job's server for its steps, or the given server when
   * the step is in no job.
   */
  protected IServer getServerForStep(IServer currentServer) throws BadServerDefinitionException, BadLibraryDefinitionException
  {
    return (m_job != null ? m_job.getServerForStep(currentServer) : currentServer);
  }

  /**
   * Returns true when the names of one of the step's tables must be quoted, so names are compared
   * with regard to case.
   */
  protected boolean isQuotingNeeded()
  {
    // Quoting by any one table, source or target, makes names case-sensitive for the whole step.
    List lTables = getTables();
    for (int i = 0; i < lTables.size(); i++)
    {
      if (((ITable) lTables.get(i)).isQuotingNeeded()) return true;
    }
    return false;
  }

  public boolean isCodeGenerationEnabled()
  {
    return m_bCodeGenerationEnabled;
  }

  /**
   * Switches the code generation of the step on or off; the change is undoable.
   */
  public void setCodeGenerationEnabled(boolean bEnabled)
  {
    // A call that sets the current value records no undo and fires no event.
    if (m_bCodeGenerationEnabled == bEnabled) return;
    // The undo is recorded with the old value before the field changes.
    if (isUndoSupported()) undoableEditHappened(new SetCodeGenerationEnabledUndoable(m_bCodeGenerationEnabled, bEnabled));
    m_bCodeGenerationEnabled = bEnabled;
    fireModelChangedEvent(CODE_GENERATION_ENABLED_CHANGED, null);
  }

  public boolean isCleanUpRequired()
  {
    return m_bCleanUpRequired;
  }

  /**
   * Returns true when the step's code runs through the checkpoint macro of its job: its code
   * generation is on and its job's checkpoint setup is complete.
   *
   * @param bJobSetupComplete true when the caller already found the job's checkpoint setup
   *     complete, so the job is not asked again.
   */
  public boolean isCPRStepCodeNeeded(boolean bJobSetupComplete)
  {
    // When the caller passes true, the job is not asked. With no job, the result is always false.
    return isCodeGenerationEnabled() && m_job != null && (bJobSetupComplete || m_job.isCPRJobSetupComplete());
  }

  /* Tables ------------------------------------------------------------------------------------ */

  /**
   * Returns the tables the step reads.
   */
  public ITable[] getSourceTables()
  {
    return (ITable[]) m_lSourceTables.toArray(new ITable[m_lSourceTables.size()]);
  }

  /**
   * Returns the live list of the tables the step reads; adding and removing are undoable.
   */
  public List getSourceTablesList()
  {
    return m_lSourceTables;
  }

  public ITable[] getTargetTables()
  {
    return (ITable[]) m_lTargetTables.toArray(new ITable[m_lTargetTables.size()]);
  }

  /**
   * Returns a new list of the tables the step reads, then those it writes.
   */
  private List getTables()
  {
    // A new list, so callers may change it without touching the step.
    List lTables = new ArrayList(m_lSourceTables);
    lTables.addAll(m_lTargetTables);
    return lTables;
  }

  public IDataObject[] getDataSources()
  {
    return getSourceTables();
  }

  public IDataObject[] getDataTargets()
  {
    return getTargetTables();
  }

  /**
   * Makes a new work table, without columns, through the object factory and adds it as a target.
   */
  public IWorkTable addNewWorkTable()
  {
    IWorkTable table = getModel().getObjectFactory().createNewWorkTable(getID());
    m_lTargetTables.add(table);
    return table;
  }

  /**
   * Replaces a source table. The mappings take, for each column of the old table, the column the
   * map gives or else the new column of the same name; a mapping loses a source column that has
   * neither. One undo restores it all.
   */
  public void replaceSourceTable(ITable oldTable, ITable newTable, Map columnsMap)
  {
    startCompoundUndoable();
    try
    {
      IColumn[] newColumns = newTable.getColumns();
      IMapping[] mappings = getMappings();
      for (int i = 0; i < mappings.length; i++)
      {
        IColumn[] sources = mappings[i].getSources();
        for (int j = 0; j < sources.length; j++)
        {
          if (sources[j].getTable() != oldTable) continue;
          IColumn newColumn = (columnsMap != null ? (IColumn) columnsMap.get(sources[j]) : null);
          // A column from the map wins; the name search runs only when the map gives none, and
          // stops at the first match. The quoting rule is taken from the step's tables at this
          // moment, which still hold the old table and not yet the new one.
          for (int k = 0; newColumn == null && k < newColumns.length; k++)
          {
            if (sources[j].equalsName(newColumns[k], isQuotingNeeded())) newColumn = newColumns[k];
          }
          // The old column is removed even when no replacement is found, so the mapping then reads
          // one column less.
          mappings[i].removeSource(sources[j]);
          if (newColumn != null) mappings[i].addSource(newColumn);
        }
      }
      // The tables are swapped only after the mappings, so the whole replacement falls inside one
      // compound undo.
      m_lSourceTables.remove(oldTable);
      m_lSourceTables.add(newTable);
    }
    finally
    {
      // The compound undo is closed even when a step in between throws.
      endCompoundUndoable();
    }
  }

  /**
   * Removes a source, after preRemoveDataSource; one undo restores it all.
   */
  public void removeDataSource(IDataObject source)
  {
    startCompoundUndoable();
    try
    {
      // The mappings are removed while the source is still in the list, inside the same compound
      // undo as the removal.
      preRemoveDataSource(source);
      m_lSourceTables.remove(source);
    }
    finally
    {
      endCompoundUndoable();
    }
  }

  /**
   * Called before a source is removed: removes the mappings from the columns of a source table.
   */
  protected void preRemoveDataSource(IDataObject source)
  {
    // A source that is not a table keeps all mappings.
    if (!(source instanceof ITable)) return;
    IColumn[] columns = ((ITable) source).getColumns();
    for (int i = 0; i < columns.length; i++)
    {
      IMapping[] mappings = getOrdinaryMappingsForSourceColumn(columns[i]);
      for (int j = 0; j < mappings.length; j++)
      {
        removeMapping(mappings[j]);
      }
    }
  }

  /**
   * Told of the changes of the step's tables: when a column is removed from one of them, the
   * mappings that use the column are removed.
   */
  public void notify(NotifyEvent ev)
  {
    ModelEvent modelEvent = ev.getModelEvent();
    // Only a column removal matters here; all other events are ignored.
    if (modelEvent == null || !"Table:ColumnRemoved".equals(modelEvent.getType())) return;
    // Events from tables that are not sources or targets of this step are ignored.
    if (!m_lSourceTables.contains(modelEvent.getModelObject()) && !m_lTargetTables.contains(modelEvent.getModelObject())) return;
    IColumn column = (IColumn) modelEvent.getData();
    IMapping[] mappings = getMappings();
    for (int i = 0; i < mappings.length; i++)
    {
      // The whole mapping goes when the removed column is among its sources or its targets, unlike
      // replaceSourceTable, which removes only the column.
      if (Arrays.asList(mappings[i].getSources()).contains(column) || Arrays.asList(mappings[i].getTargets()).contains(column))
      {
        removeMapping(mappings[i]);
      }
    }
  }

  /* Mappings ---------------------------------------------------------------------------------- */

  /**
   * Returns the column mappings of the step.
   */
  public IMapping[] getMappings()
  {
    return (IMapping[]) m_lMappings.toArray(new IMapping[m_lMappings.size()]);
  }

  /**
   * Adds a column mapping; the change is undoable.
   */
  public void addMapping(IMapping mapping)
  {
    // A mapping already in the list is not added a second time.
    if (!m_lMappings.contains(mapping)) m_lMappings.add(mapping);
  }

  /**
   * Removes a column mapping; the change is undoable.
   */
  public void removeMapping(IMapping mapping)
  {
    m_lMappings.remove(mapping);
  }

  /**
   * Returns the mappings that read the column.
   */
  public IMapping[] getOrdinaryMappingsForSourceColumn(IColumn column)
  {
    List lFound = new ArrayList();
    for (int i = 0; i < m_lMappings.size(); i++)
    {
      IMapping mapping = (IMapping) m_lMappings.get(i);
      if (Arrays.asList(mapping.getSources()).contains(column)) lFound.add(mapping);
    }
    return (IMapping[]) lFound.toArray(new IMapping[lFound.size()]);
  }

  /**
   * Gives the columns of the target table that the source columns are mapped to the name,
   * description, length, type and format of their source column; one undo restores them.
   */
  public void updateMappedColumnsToTargetTable(IColumn[] sourceColumns, ITable targetTable)
  {
    startCompoundUndoable();
    try
    {
      for (int i = 0; i < sourceColumns.length; i++)
      {
        IColumn source = sourceColumns[i];
        IMapping[] mappings = getOrdinaryMappingsForSourceColumn(source);
        for (int j = 0; j < mappings.length; j++)
        {
          IColumn[] targets = mappings[j].getTargets();
          for (int k = 0; k < targets.length; k++)
          {
            // Targets in other tables keep their attributes, even when they are mapped from the
            // same source.
            if (!targetTable.containsColumn(targets[k])) continue;
            targets[k].setName(source.getName());
            targets[k].setDescription(source.getDescription());
            targets[k].setLength(source.getLength());
            targets[k].setType(source.getType());
            targets[k].setFormat(source.getFormat());
          }
        }
      }
    }
    finally
    {
      endCompoundUndoable();
    }
  }

  /* Table options ----------------------------------------------------------------------------- */

  /**
   * Returns the options the step gives the table for reading (input) or writing; options are
   * made and added when the step has none yet.
   */
  protected ITransformTableOptions getTableOptionObject(ITable table, boolean bInput)
  {
    int iIndex = indexOfTableOptions(table, bInput);
    // Asking for options makes and keeps them, so merely reading options for a table adds an entry
    // that saveToOMR writes.
    if (iIndex >= 0) return (ITransformTableOptions) m_lTableOptions.get(iIndex);
    ITransformTableOptions options = new BaseTransformTableOptions(table, bInput);
    addTransformTableOption(options);
    return options;
  }

  /**
   * Keeps the options, in place of the options the step had for the same table and access.
   */
  protected void addTransformTableOption(ITransformTableOptions options)
  {
    int iIndex = indexOfTableOptions(options.getTable(), options.isAccessTypeInput());
    // This keeps at most one entry per table and access; a replaced entry moves to the end of the
    // list.
    if (iIndex >= 0) m_lTableOptions.remove(iIndex);
    m_lTableOptions.add(options);
  }

  /** Returns the index of the options kept for the table and access (at most one), or -1. */
  private int indexOfTableOptions(ITable table, boolean bInput)
  {
    for (int i = 0; i < m_lTableOptions.size(); i++)
    {
      ITransformTableOptions options = (ITransformTableOptions) m_lTableOptions.get(i);
      // Tables are compared by identity, not by ID.
      if (options.getTable() == table && options.isAccessTypeInput() == bInput) return i;
    }
    return -1;
  }

  /* Metadata ---------------------------------------------------------------------------------- */

  /**
   * Returns the step's classifier map, of type getClassifierMapType, made when it does not exist
   * yet.
   */
  protected ClassifierMap getClassifierMapObject(OMRAdapter omr) throws MdException, RemoteException
  {
    // The ID is made once and kept, so later saves write to the same classifier map.
    if (m_sClassifierMapID == null) m_sClassifierMapID = createIDForNewObject();
    return (ClassifierMap) omr.acquireOMRObject(m_sClassifierMapID, getClassifierMapType());
  }

  /**
   * Returns true when the step or what is saved with it changed, its target tables and mappings too.
   * Adding or removing a source marks the step itself changed.
   */
  public boolean isChanged()
  {
    // Source tables are left out; adding or removing a source marks the step itself changed.
    return super.isChanged() || m_lTargetTables.isChanged() || m_lMappings.isChanged();
  }

  public void updateIDs(Map mapIDs)
  {
    super.updateIDs(mapIDs);
    m_sClassifierMapID = updateSubordinateID(m_sClassifierMapID, mapIDs);
    for (int i = 0; i < m_lMappings.size(); i++)
    {
      ((IOMRPersistable) m_lMappings.get(i)).updateIDs(mapIDs);
    }
    for (int i = 0; i < m_lTargetTables.size(); i++)
    {
      // Among the targets, only work tables have their IDs updated or are deleted with the step;
      // other target tables are left alone.
      if (m_lTargetTables.get(i) instanceof IWorkTable) ((IWorkTable) m_lTargetTables.get(i)).updateIDs(mapIDs);
    }
  }

  /**
   * Writes the TransformationStep: its role, the property "Class" holding the transform class, its
   * classifier map (association "Transformations"), its source and target tables (associations
   * "TransformationSources" and "TransformationTargets"), the mappings (association
   * "FeatureMaps" of the map), the table options (property set "TABLE_OPTIONS" of the map) and
   * what the base writes.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.saveToOMR(omr);
    TransformationStep step = (TransformationStep) omr.acquireOMRObject(this);
    step.setTransformRole(getTransformRole());
    savePropertyToOMR(omr, step, null, CLASS_PROPERTY, CLASS_PROPERTY, CLASS_PROPERTY, getTransformClass(), Types.VARCHAR, PROPERTY_ON_OBJECT);
    saveBooleanOptionToOMR(omr, CODE_GENERATION_ENABLED, m_bCodeGenerationEnabled);

    ClassifierMap map = getClassifierMapObject(omr);
    map.setName(getName());
    map.setTransformRole(getTransformRole());
    // The association is cleared first, so it holds exactly this one map.
    List lMaps = step.getAssociation("Transformations");
    lMaps.clear();
    lMaps.add(map);

    m_lSourceTables.saveToOMR(omr, step.getTransformationSources(false));
    m_lTargetTables.saveToOMR(omr, step.getAssociation("TransformationTargets"));
    m_lMappings.saveToOMR(omr, map.getAssociation("FeatureMaps"));

    PropertySet optionSet = findPropertySet(omr, map, TABLE_OPTIONS_PROPERTY_SET, PROPERTY_IN_SET);
    // The whole set is deleted and written again, so options removed since the last save do not
    // stay in the repository.
    if (optionSet != null) optionSet.delete();
    for (int i = 0; i < m_lTableOptions.size(); i++)
    {
      ITransformTableOptions options = (ITransformTableOptions) m_lTableOptions.get(i);
      // The key is the access and the table ID joined by one space, for example "INPUT T1".
      // loadFromOMR splits it at that first space.
      String sKey = (options.isAccessTypeInput() ? INPUT : OUTPUT) + " " + options.getTable().getID();
      // Options of any other class are kept with empty text.
      String sText = (options instanceof BaseTransformTableOptions ? ((BaseTransformTableOptions) options).getOptionsText() : "");
      savePropertyToOMR(omr, map, TABLE_OPTIONS_PROPERTY_SET, sKey, sKey, sKey, sText, Types.VARCHAR, PROPERTY_IN_SET);
    }
    // This comes last, after everything has been written.
    setChanged(false);
  }

  /**
   * Reads back what saveToOMR wrote; the tables and mappings are acquired through the adapter. A
   * step without its classifier map cannot be made whole and asks to be cleaned up.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    TransformationStep step = (TransformationStep) omr.acquireOMRObject(this);
    m_bCodeGenerationEnabled = loadBooleanOptionFromOMR(omr, CODE_GENERATION_ENABLED, true);

    List lMaps = step.getAssociation("Transformations");
    // A step whose TransformationStep has no classifier map is marked for cleanup. The load still
    // goes on, and getClassifierMapObject makes an ID when the step has none.
    m_bCleanUpRequired = lMaps.isEmpty();
    if (!lMaps.isEmpty()) m_sClassifierMapID = ((Root) lMaps.get(0)).getFQID();
    ClassifierMap map = getClassifierMapObject(omr);

    m_lSourceTables.loadFromOMR(omr, step.getTransformationSources());
    m_lTargetTables.loadFromOMR(omr, step.getAssociation("TransformationTargets"));
    m_lMappings.loadFromOMR(omr, map.getAssociation("FeatureMaps"));

    // The options are cleared first, so a reload does not add to the options of an earlier load.
    m_lTableOptions.clear();
    PropertySet optionSet = findPropertySet(omr, map, TABLE_OPTIONS_PROPERTY_SET, PROPERTY_IN_SET);
    List lProperties = (optionSet != null ? optionSet.getSetProperties() : new ArrayList());
    for (int i = 0; i < lProperties.size(); i++)
    {
      Property property = (Property) lProperties.get(i);
      String sKey = property.getPropertyName();
      // The table ID is whatever follows the first space, so "OUTPUT T7" gives "T7", and an ID
      // that holds spaces survives. A key without a space yields the whole key, which matches no
      // table.
      String sTableID = sKey.substring(sKey.indexOf(' ') + 1);
      // This runs after the tables are loaded, because findTable searches the loaded source and
      // target lists. Options for a table the step no longer has are dropped.
      ITable table = findTable(sTableID);
      if (table == null) continue;
      // "OUTPUT" does not start with "INPUT", so the prefix alone tells the access apart.
      BaseTransformTableOptions options = new BaseTransformTableOptions(table, sKey.startsWith(INPUT));
      options.setTableOptions(property.getDefaultValue());
      addTransformTableOption(options);
    }
    // This comes last, because loading the lists and options goes through the same add paths that
    // edits use.
    setChanged(false);
  }

  private ITable findTable(String sID)
  {
    List lTables = getTables();
    for (int i = 0; i < lTables.size(); i++)
    {
      if (((ITable) lTables.get(i)).getID().equals(sID)) return (ITable) lTables.get(i);
    }
    return null;
  }

  /**
   * Deletes the mappings, the work tables the step writes, its classifier map and what the base
   * deletes.
   */
  public void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // The mappings and the work tables are deleted before the classifier map and the step itself.
    for (int i = 0; i < m_lMappings.size(); i++)
    {
      ((IOMRPersistable) m_lMappings.get(i)).deleteFromOMR(omr);
    }
    for (int i = 0; i < m_lTargetTables.size(); i++)
    {
      if (m_lTargetTables.get(i) instanceof IWorkTable) ((IWorkTable) m_lTargetTables.get(i)).deleteFromOMR(omr);
    }
    // A null ID means the map was never made, so there is nothing to delete.
    if (m_sClassifierMapID != null) omr.deleteOMRObject(m_sClassifierMapID, getClassifierMapType());
    super.deleteFromOMR(omr);
  }

  /**
   * Takes the step out of the model: it stops listening to its tables and drops its listeners.
   */
  public void delete()
  {
    // getTables returns a new list of sources then targets, so this loop is not disturbed by
    // changes to the step's lists.
    List lTables = getTables();
    for (int i = 0; i < lTables.size(); i++)
    {
      ((ITable) lTables.get(i)).removeNotifyListener(this);
    }
    dispose();
  }

  /* Code generation --------------------------------------------------------------------------- */

  public ICodeSegment getCompleteCode(ICodeGenerationEnvironment environment) throws CodegenException, MdException, RemoteException,
      BadServerDefinitionException, BadLibraryDefinitionException, ServerException
  {
    return getCompleteCode(environment.createNewCodeSegment(this));
  }

  /**
   * Writes the whole code of the step when its code generation is on: for a complete step its
   * comment, its run-time statistics, getGeneratedCode, the post-process code and the checks of
   * its condition action sets; for an incomplete step a comment with the reasons.
   */
  public ICodeSegment getCompleteCode(ICodeSegment codeSegment) throws CodegenException, MdException, RemoteException,
      BadServerDefinitionException, BadLibraryDefinitionException, ServerException
  {
    // With code generation off, nothing is written, not even the header comment.
    if (!isCodeGenerationEnabled()) return codeSegment;
    ICodeGenerationEnvironment environment = codeSegment.getCodeGenerationEnvironment();
    String sDivider = codeSegment.repeat("*", 75);
    codeSegment.addSourceCode("/*").addSourceCode(sDivider).addSourceCode(" \n");
    codeSegment.genCommentLine(environment.getCommentLabelForStep(), this);
    // An incomplete step gets only its header and the reasons as comments, and no executable code.
    if (!isComplete())
    {
      codeSegment.addSourceCode(" *").addSourceCode(sDivider).addSourceCode("/ \n");
      List lReasons = getReasonsIncomplete();
      for (int i = 0; i < lReasons.size(); i++)
      {
        codeSegment.addCommentLine(lReasons.get(i).toString());
      }
      codeSegment.addSourceCode("\n");
      return codeSegment;
    }
    codeSegment.genCommentLine(environment.getCommentLabelForTransform(), getDisplayType(), "");
    codeSegment.genCommentLine(codeSegment.getCommentLabelForDescription(), getDescription(), "");
    codeSegment.genCommentTableLine(getDataSources(), codeSegment.getCommentLabelForSource(), codeSegment.getCommentLabelForSources());
    codeSegment.genCommentTableLine(getDataTargets(), codeSegment.getCommentLabelForTarget(), codeSegment.getCommentLabelForTargets());
    codeSegment.addSourceCode(" *").addSourceCode(sDivider).addSourceCode("/ \n\n");

    // With checkpoints the step's code is a macro that the job's etls_cprRunStep runs unless a
    // restart skips the step; the steps inside a loop are run by the loop's macro instead.
    String sStepMacro = (isCPRStepCodeNeeded(false) && codeSegment.getLoopCount() == 0
                         ? "etls_step" + codeSegment.formatObjectIDForMacroVar(this) : null);
    // The indent is undone together with the %mend below; both depend on sStepMacro being set.
    if (sStepMacro != null) codeSegment.addSourceCode("%macro " + sStepMacro + ";\n").indent();
    getRuntimeStatistics(codeSegment);
    getGeneratedCode(codeSegment);
    getRuntimeStatisticsComplete(codeSegment);

    // The post-process code is written after the statistics are stopped and before the status
    // checks.
    ICodeSource postProcess = getPostProcessCode().getUserWrittenSourceCode();
    if (isUsingPostProcessCode() && postProcess != null)
    {
      codeSegment.genCodeSource(postProcess, ICodeSegment.POSTPROCESS_START_COMMENT, ICodeSegment.POSTPROCESS_END_COMMENT);
    }
    // The status checks are written inside the step macro when one is made.
    getStatusHandlingCode(codeSegment);
    if (sStepMacro != null)
    {
      // The runner gets the step ID and the macro name, so the macro must be defined before this
      // call.
      codeSegment.unIndent().addSourceCode("%mend " + sStepMacro + ";\n")
                 .addSourceCode("%etls_cprRunStep(" + getID() + ", " + sStepMacro + ");\n\n");
    }
    return codeSegment;
  }

  /**
   * Writes the code all steps share before their own: the reset of the step's return code and
   * start time, the parameter defaults when the environment asks for them, and the pre-process
   * code. A subclass calls it first and then writes its own code.
   */
  protected ICodeSegment getGeneratedCode(ICodeSegment codeSegment) throws CodegenException, MdException, RemoteException,
      BadServerDefinitionException, BadLibraryDefinitionException, ServerException
  {
    // trans_rc is what getReturnCodeMacroVariable returns here, so the status checks written later
    // see 0 unless the step's code sets it.
    codeSegment.addSourceCode("%let trans_rc = 0;\n")
               .addSourceCode("%let etls_stepStartTime = %sysfunc(datetime(), datetime20.);\n\n");
    if (codeSegment.getCodeGenerationEnvironment().isGenerateParameterDefaultSetting())
    {
      getGeneratedDefaultParameterCode(codeSegment);
    }
    ICodeSource preProcess = getPreProcessCode().getUserWrittenSourceCode();
    if (isUsingPreProcessCode() && preProcess != null)
    {
      codeSegment.genCodeSource(preProcess, ICodeSegment.PREPROCESS_START_COMMENT, ICodeSegment.PREPROCESS_END_COMMENT);
    }
    return codeSegment;
  }

  /**
   * Returns the macro variable that holds the return code the step's status handling checks.
   */
  protected String getReturnCodeMacroVariable()
  {
    return "trans_rc";
  }

  /**
   * Writes, for each condition action set of the step, a check of its condition on the step's
   * return code that takes the set's first action.
   */
  protected ICodeSegment getStatusHandlingCode(ICodeSegment codeSegment)
  {
    // Without a job, dates are not written in the NLS format.
    boolean bNLSDate = (m_job != null && m_job.isUsingNLSDateFormat());
    IConditionActionSet[] sets = getConditionActionSets();
    for (int i = 0; i < sets.length; i++)
    {
      ICondition condition = sets[i].getCondition();
      // A set without a condition writes no check.
      if (condition == null) continue;
      // Every set defines a macro of the same name and calls it at once, so each definition
      // replaces the last before it runs.
      codeSegment.addSourceCode("%macro etls_stepRCChk; \n").indent()
                 .addSourceCode(condition.getConditionMacroCall(getReturnCodeMacroVariable())).addSourceCode("\n")
                 .addSourceCode("%do; \n").indent();
      codeSegment.genActionCodeConditionCheck(bNLSDate, codeSegment, sets[i], null, null);
      codeSegment.unIndent().addSourceCode("%end; \n")
                 .unIndent().addSourceCode("%mend etls_stepRCChk; \n")
                 .addSourceCode("%etls_stepRCChk; \n\n");
    }
    return codeSegment;
  }

  /**
   * Starts the run-time statistics of the step when the code collects them.
   */
  public ICodeSegment getRuntimeStatistics(ICodeSegment codeSegment) throws CodegenException
  {
    if (codeSegment.isRunStatisticsEnabled())
    {
      // transformID is set before %perfstrt, and the name is escaped so that it can stand in a
      // macro value.
      codeSegment.addSourceCode("%let transformID = %quote(").addSourceCode(getID()).addSourceCode(");\n")
                 .addSourceCode("%perfstrt(txnname=%nrquote(").addSourceCode(codeSegment.getEscapedMacroValue(getAbsoluteName()))
                 .addSourceCode("));\n\n");
    }
    return codeSegment;
  }

  /**
   * Ends the run-time statistics of the step when the code collects them.
   */
  public ICodeSegment getRuntimeStatisticsComplete(ICodeSegment codeSegment) throws CodegenException
  {
    // This is paired with %perfstrt under the same flag, so starts and stops match.
    if (codeSegment.isRunStatisticsEnabled()) codeSegment.addSourceCode("%perfstop;\n\n");
    return codeSegment;
  }

  /* Completeness and debugging ---------------------------------------------------------------- */

  public boolean isComplete()
  {
    // The base's check runs first, and the step's own reasons are built only when it passes.
    return super.isComplete() && getOwnReasonsIncomplete().isEmpty();
  }

  public List getReasonsIncomplete()
  {
    // The base's reasons come first, then those of this step.
    List lReasons = super.getReasonsIncomplete();
    lReasons.addAll(getOwnReasonsIncomplete());
    return lReasons;
  }

  private List getOwnReasonsIncomplete()
  {
    List lReasons = new ArrayList();
    // Subclasses that may run without sources or mappings override the two does... methods to
    // return false.
    if (doesNoSourcesMeanIncomplete() && m_lSourceTables.isEmpty())
    {
      lReasons.add(RB.getStringResource("AbstractDataTransform.NoSources.txt"));
    }
    if (doesNoMappingsMeanIncomplete() && m_lMappings.isEmpty())
    {
      lReasons.add(RB.getStringResource("AbstractDataTransform.NoMappings.txt"));
    }
    return lReasons;
  }

  /**
   * Prints the step and its source and target tables.
   */
  public void dump(PrintStream ps)
  {
    super.dump(ps);
    ITable[] sources = getSourceTables();
    for (int i = 0; i < sources.length; i++)
    {
      ps.println("  Source " + sources[i].getID() + " " + sources[i].getName());
    }
    ITable[] targets = getTargetTables();
    for (int i = 0; i < targets.length; i++)
    {
      ps.println("  Target " + targets[i].getID() + " " + targets[i].getName());
    }
  }

  /**
   * Prints the step and its source and target tables as XML.
   */
  public void dumpObjectToXML(PrintStream ps)
  {
    ps.println("<Transform ID=\"" + getID() + "\" Name=\"" + getName() + "\" Class=\"" + getTransformClass() + "\">");
    ITable[] sources = getSourceTables();
    for (int i = 0; i < sources.length; i++)
    {
      ps.println("  <Source ID=\"" + sources[i].getID() + "\" Name=\"" + sources[i].getName() + "\"/>");
    }
    ITable[] targets = getTargetTables();
    for (int i = 0; i < targets.length; i++)
    {
      ps.println("  <Target ID=\"" + targets[i].getID() + "\" Name=\"" + targets[i].getName() + "\"/>");
    }
    ps.println("</Transform>");
  }
}
