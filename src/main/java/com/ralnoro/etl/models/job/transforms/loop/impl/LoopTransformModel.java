/*
 * Models a loop step in a job: it stores iteration settings and parameter mappings, and generates
 * the macro code that runs the steps between this loop and its matching loop end once per row of a
 * control table. Every setter skips equal values, records an undoable edit when undo is supported,
 * and fires a model-changed event. saveToOMR and loadFromOMR keep the settings as properties of
 * one property set and the mappings as another. A new loop gets a work table with six status
 * columns, which the generated code fills with one row per iteration. getGeneratedCode finds the
 * inner steps by walking the job's control order, writes their code into a per-iteration macro,
 * and drives the iterations either one after another or in remote sessions.
 */
package com.ralnoro.etl.models.job.transforms.loop.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.NotifyEvent;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.data.impl.BaseColumn;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeGenerationEnvironment;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.IJob;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.etl.models.job.ITransformTableOptions;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.job.transforms.loop.IParameterMapping;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IConditionAction;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.rmi.RemoteException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The overridden hooks either add the parameter-mapping list and loop-end check to the inherited
 * behaviour, or switch off superclass checks that do not apply to a loop, such as requiring a
 * source or a mapping.
 */
public class LoopTransformModel extends AbstractDataTransform
{

  /**
   * getTransformTypeID and getTransformClass both return this value, so the static lookup and the
   * instance method always agree.
   */
  private static final String TRANSFORMATION_CLASS = "com.ralnoro.wadmin.transforms.control.Loop";
  private static final String TRANSFORMATION_ROLE = "LOOP";
  private static final String ARM_DISPLAY_NAME = "Loop";
  /**
   * Names of the two macros that genStandardActions defines. The check macro scans a range of
   * status rows, and the error macro runs the standard actions for one iteration.
   */
  private static final String RETURN_CODE_MACRO_CHECK = "etls_loopRCCheck";
  private static final String RETURN_CODE_MACRO_ERROR = "etls_loopRCError";
  /**
   * Passed as startingColumnNumber both to the parameter-names macro and to the parameter-values
   * macro, so both read the parameter table from the same column.
   */
  private static final int STARTING_COLUMN_FOR_PARAMETER_TABLE = 1;
  /**
   * Defined only in parallel mode. The remote job calls it last to send its job_rc and end time
   * back to the local session under names suffixed with the handle.
   */
  public static final String CLIENT_SIDE_STATUS_MACRO_NAME = "etls_setClientSideStatus";
  /**
   * Written as statusUnknownReturnCode in the etls_waitFor calls when error-on-unknown-status is
   * on. When it is off, a "." is written instead.
   */
  public static final int UNKNOWN_STATUS_ERROR_RC = 99;

  /**
   * Used both as the name and as the role of the property set that holds one property per
   * parameter mapping.
   */
  public static final String PARAMETER_PROPERTY_SET = "PARAMETERPROPERTYSET";
  
  /**
   * Event type strings for fireModelChangedEvent. The workload, maximum-concurrent-setting and
   * signon-options events carry the new value as data, the others carry null, and the mapping
   * events carry the mapping.
   */
  public static final String EXECUTE_IN_PARALLEL_CHANGED = "LoopTransformModel:ExecuteinParallelChanged";
  public static final String LOCATION_OF_LOG_AND_OUTPUT_CHANGED = "LoopTransformModel:LogAndOutputLocationChanged";
  public static final String WORKLOAD_CHANGED = "LoopTransformModel:WorkloadChanged";
  public static final String WAIT_FOR_PROCESSES_CHANGED = "LoopTransformModel:WaitForProcessesChanged";
  public static final String MAXIMUM_CONCURRENT_PROCESSES_SETTING_CHANGED = "LoopTransformModel:ConcurrentProcessesChanged";
  public static final String NUMBER_OF_MAXIMUM_CONCURRENT_PROCESSES_CHANGED = "LoopTransformModel:NumberofMaximumConcurrentProcessesChanged";
  public static final String SIGNON_OPTIONS_CHANGED = "LoopTransformModel:SignonOptionsChanged";
  public static final String NUMBER_OF_SIGNON_RETRIES_CHANGED = "LoopTransformModel:SignonRetriesChanged";
  public static final String ERROR_ON_UNKNOWN_STATUS_CHANGED = "LoopTransformModel:ErrorOnUnknownStatusChanged";
  public static final String PARAMETER_MAPPING_ADDED = "LoopTransformModel:ParameterMappingAdded";
  public static final String PARAMETER_MAPPING_REMOVED = "LoopTransformModel:ParameterMappingRemoved";
  
  /**
   * Every iteration option is saved in this property set, and each property name below is passed
   * three times to savePropertyToOMR.
   */
  private static final String ITERATION_PROPERTY_SET = "ITERATION_OPTIONS";
  private static final String EXECUTE_PROPERTY_NAME = "EXECUTEPARALLEL";
  private static final String WAITFOR_PROPERTY_NAME = "WAITFOR";
  private static final String LOG_OUTPUT_PROPERTY_NAME = "LOGOUTPUTLOCATION";
  private static final String WORKLOAD_PROPERTY_NAME = "WORKLOAD";
  private static final String MAX_CONCURRENT_PROPERTY_NAME = "MAXIMUMCONCURRENTPROCESSES";
  private static final String ADDITIONAL_SIGNON_OPTIONS_PROPERTY_NAME = "ADDITIONALSIGNONOPTIONS";
  private static final String SIGNON_RETRIES_PROPERTY_NAME = "SIGNONRETRIES";
  private static final String UNKNOWN_STATUS_ERROR_PROPERTY_NAME = "UNKNOWNSTATUSERROR";
  /**
   * The initial numeric maximum, which is also kept when a new maximum setting is not an integer.
   */
  private static final int CONCURRENT_DEFAULT = 1;
  /**
   * Together with any integer, NNODES and ALL are the only values
   * setMaximumConcurrentProcessesSetting accepts. YES and NO are how the boolean options are
   * stored.
   */
  public static final String VALUE_NNODES = "NNODES";
  public static final String VALUE_ALL = "ALL";
  private static final String VALUE_NO = "NO";
  private static final String VALUE_YES = "YES";
  
  /**
   * Also the fallback when the stored retries property is missing on load.
   */
  public static final int DEFAULT_SIGNON_RETRIES = 3;
  
  //undoables
  private class SetExecuteInParallelUndoable extends AbstractUndoableEdit
  {
  	/**
  	 * Holds the values before and after one change. undo and redo go back through the public
  	 * setter, so listeners get the same change event as for a user edit.
  	 */
  	private boolean m_oldExecuteInParallel;
  	private boolean m_newExecuteInParallel;
  	
  	public SetExecuteInParallelUndoable(boolean oldExecuteInParallel, boolean newExecuteInParallel)
  	{
  		m_oldExecuteInParallel = oldExecuteInParallel;
  		m_newExecuteInParallel = newExecuteInParallel;
  	}
  	
  	public void undo()
  	{
  		// AbstractUndoableEdit.undo throws CannotUndoException unless the edit is in an undoable
  		// state, so the setter runs only after that check passes and the state flips.
  		super.undo();
  		setExecuteInParallel(m_oldExecuteInParallel);
  	}
  	
  	public void redo()
  	{
  		super.redo();
  		setExecuteInParallel(m_newExecuteInParallel);
  	}
  }
  
  
  /**
   * Same pattern for the log and output directory string. The setter throws on null, so both
   * stored values must be non-null strings for undo and redo to succeed.
   */
  private class SetLocationOfLogAndOutputDirectoryUndoable extends AbstractUndoableEdit
  {
  	private String m_oldLocationOfLogAndOutputDirectory;
  	private String m_newLocationOfLogAndOutputDirectory;
  	
  	public SetLocationOfLogAndOutputDirectoryUndoable(String oldLocationOfLogAndOutputDirectory, String newLocationOfLogAndOutputDirectory)
  	{
  		m_oldLocationOfLogAndOutputDirectory = oldLocationOfLogAndOutputDirectory;
  		m_newLocationOfLogAndOutputDirectory = newLocationOfLogAndOutputDirectory;
  	}
  	
  	public void undo()
  	{
  		super.undo();
  		setLocationOfLogAndOutputDirectory(m_oldLocationOfLogAndOutputDirectory);
  	}
  	
  	public void redo()
  	{
  		super.redo();
  		setLocationOfLogAndOutputDirectory(m_newLocationOfLogAndOutputDirectory);
  	}
  }
  
  
  /**
   * Restores the workload string through setWorkload, which also rejects null.
   */
  private class SetWorkloadUndoable extends AbstractUndoableEdit
  {
  	private String m_oldWorkload;
  	private String m_newWorkload;
  	
  	public SetWorkloadUndoable(String oldWorkload, String newWorkload)
  	{
  		m_oldWorkload = oldWorkload;
  		m_newWorkload = newWorkload;
  	}
  	
  	public void undo()
  	{
  		super.undo();
  		setWorkload(m_oldWorkload);
  	}
  	
  	public void redo()
  	{
  		super.redo();
  		setWorkload(m_newWorkload);
  	}
  }

  /**
   * Restores the error-on-unknown-status flag, which decides whether the generated wait calls get
   * 99 or "." for an unknown status.
   */
  private class SetErrorOnUnknownStatusUndoable extends AbstractUndoableEdit
  {
  	private boolean m_oldErrorOnUnknownStatus;
  	private boolean m_newErrorOnUnknownStatus;
  	
  	public SetErrorOnUnknownStatusUndoable(boolean oldErrorOnUnknownStatus, boolean newErrorOnUnknownStatus)
  	{
  		m_oldErrorOnUnknownStatus = oldErrorOnUnknownStatus;
  		m_newErrorOnUnknownStatus = newErrorOnUnknownStatus;
  	}
  	
  	public void undo()
  	{
  		super.undo();
  		setErrorOnUnknownStatus(m_oldErrorOnUnknownStatus);
  	}
  	
  	public void redo()
  	{
  		super.redo();
  		setErrorOnUnknownStatus(m_newErrorOnUnknownStatus);
  	}
  }
  
  /**
   * Restores the flag that makes the generated code wait for all parallel iterations after the
   * loop.
   */
  private class SetWaitForProcessesToCompleteToContinueUndoable extends AbstractUndoableEdit
  {
  	private boolean m_oldWaitForProcessesToCompleteToContinue;
  	private boolean m_newWaitForProcessesToCompleteToContinue;
  	
  	public SetWaitForProcessesToCompleteToContinueUndoable(boolean oldWaitForProcessesToCompleteToContinue, boolean newWaitForProcessesToCompleteToContinue)
  	{
  		m_oldWaitForProcessesToCompleteToContinue = oldWaitForProcessesToCompleteToContinue;
  		m_newWaitForProcessesToCompleteToContinue = newWaitForProcessesToCompleteToContinue;
  	}
  	
  	public void undo()
  	{
  		super.undo();
  		setWaitForProcessesToCompleteToContinue(m_oldWaitForProcessesToCompleteToContinue);
  	}
  	
  	public void redo()
  	{
  		super.redo();
  		setWaitForProcessesToCompleteToContinue(m_newWaitForProcessesToCompleteToContinue);
  	}
  }
  
  
  /**
   * Undo passes the old setting string back through setMaximumConcurrentProcessesSetting. That
   * method recomputes the numeric maximum only when the string is an integer, so restoring NNODES
   * or ALL leaves the numeric value as it is.
   */
  private class SetMaximumConcurrentProcessesSettingUndoable extends AbstractUndoableEdit
  {
  	private String m_oldMaximumConcurrentProcessSetting;
  	private String m_newMaximumConcurrentProcessSetting;
  	
  	public SetMaximumConcurrentProcessesSettingUndoable(String oldMaximumConcurrentProcessSetting, String newMaximumConcurrentProcessSetting)
  	{
  		m_oldMaximumConcurrentProcessSetting = oldMaximumConcurrentProcessSetting;
  		m_newMaximumConcurrentProcessSetting = newMaximumConcurrentProcessSetting;
  	}
  	
  	public void undo()
  	{
  		super.undo();
  		setMaximumConcurrentProcessesSetting(m_oldMaximumConcurrentProcessSetting);
  	}
  	
  	public void redo()
  	{
  		super.redo();
  		setMaximumConcurrentProcessesSetting(m_newMaximumConcurrentProcessSetting);
  	}
  }

  
  /**
   * Restores the additional signon options string written into the parallel loop code.
   */
  private class SetSignonOptionsUndoable extends AbstractUndoableEdit
  {
  	private String m_oldSignonOptions;
  	private String m_newSignonOptions;
  	
  	public SetSignonOptionsUndoable(String oldSignonOptions, String newSignonOptions)
  	{
  		m_oldSignonOptions = oldSignonOptions;
  		m_newSignonOptions = newSignonOptions;
  	}
  	
  	public void undo()
  	{
  		super.undo();
  		setSignonOptions(m_oldSignonOptions);
  	}
  	
  	public void redo()
  	{
  		super.redo();
  		setSignonOptions(m_newSignonOptions);
  	}
  }

  
  /**
   * Restores the signon retry count. setNumberOfSignonRetries accepts any int.
   */
  private class SetNumberOfRetriesUndoable extends AbstractUndoableEdit
  {
  	private int m_oldNumberOfRetries;
  	private int m_newNumberOfRetries;
  	
  	public SetNumberOfRetriesUndoable(int oldNumberOfRetries, int newNumberOfRetries)
  	{
  		m_oldNumberOfRetries = oldNumberOfRetries;
  		m_newNumberOfRetries = newNumberOfRetries;
  	}
  	
  	public void undo()
  	{
  		super.undo();
  		setNumberOfSignonRetries(m_oldNumberOfRetries);
  	}
  	
  	public void redo()
  	{
  		super.redo();
  		setNumberOfSignonRetries(m_newNumberOfRetries);
  	}
  }
  
  
  /**
   * Goes through the protected numeric setter, which fires an event but records no undo edit of
   * its own.
   */
  private class SetNumberOfMaximumConcurrentProcessingUndoable extends AbstractUndoableEdit
  {
  	private int m_oldNumberOfMaximumConcurrentProcessing;
  	private int m_newNumberOfMaximumConcurrentProcessing;
  	
  	public SetNumberOfMaximumConcurrentProcessingUndoable(int oldNumberOfMaximumConcurrentProcessing, int newNumberOfMaximumConcurrentProcessing)
  	{
  		m_oldNumberOfMaximumConcurrentProcessing = oldNumberOfMaximumConcurrentProcessing;
  		m_newNumberOfMaximumConcurrentProcessing = newNumberOfMaximumConcurrentProcessing;
  	}
  	
  	public void undo()
  	{
  		super.undo();
  		setNumberofMaximumConcurrentProcessing(m_oldNumberOfMaximumConcurrentProcessing);
  	}
  	
  	public void redo()
  	{
  		super.redo();
  		setNumberofMaximumConcurrentProcessing(m_newNumberOfMaximumConcurrentProcessing);
  	}
  }
  
  /**
   * Undo removes the mapping, which also puts it on the deleted-objects list. Redo re-adds it and
   * takes it off that list again, so a save then writes or deletes it to match.
   */
  private class AddParameterMappingUndoable extends AbstractUndoableEdit
  {
  	private IParameterMapping m_parametermapping;
  	
  	public AddParameterMappingUndoable(IParameterMapping parametermapping)
  	{
  		m_parametermapping = parametermapping;
  	}
  	
  	public void undo()
  	{
  		removeParameterMapping(m_parametermapping);
  	}
  	
  	public void redo()
  	{
  		addParameterMapping(m_parametermapping);
  	}
  }
  
  /**
   * The inverse of the add edit: undo re-adds the mapping and redo removes it again.
   */
  private class RemoveParameterMappingUndoable extends AbstractUndoableEdit
  {
  	private IParameterMapping m_parametermapping;
  	
  	public RemoveParameterMappingUndoable(IParameterMapping parametermapping)
  	{
  		m_parametermapping = parametermapping;
  	}
  	
  	public void undo()
  	{
  		addParameterMapping(m_parametermapping);
  	}
  	
  	public void redo()
  	{
  		removeParameterMapping(m_parametermapping);
  	}
  }
  
  /**
   * Pairs an ordinary column mapping with the target column it created, so both are undone
   * together.
   */
  private class AddMappingUndoable extends AbstractUndoableEdit
  {
  	private IMapping			m_mapping;
  	private IColumn			m_targetColumn;

  	public AddMappingUndoable(IMapping mapping, IColumn targetColumn)
  	{
  		m_mapping = mapping;
  		m_targetColumn = targetColumn;
  	}

  	public void undo()
  	{
  		removeMapping(m_mapping);
		// The column is removed from the first target table only. If the job has no target table,
		// only the mapping goes away.
		ITable targetTable = getTargetTable(); 
		if(targetTable != null)
		{
			targetTable.removeColumn(m_targetColumn);
		}
  	}

  	public void redo()
  	{
  		addMapping(m_mapping);
		ITable targetTable = getTargetTable(); 
		// The column is re-added only when absent, so a redo after a partial restore does not put
		// it in the table twice.
		if(targetTable != null && !targetTable.containsColumn(m_targetColumn))
		{
			targetTable.addColumn(m_targetColumn);
		}
		m_mapping.addTarget(m_targetColumn);
  	}
  }

  /**
   * Mirror of AddMappingUndoable: undo restores the mapping, column and target link, and redo
   * removes them again.
   */
  private class RemoveMappingUndoable extends AbstractUndoableEdit
  {
  	private IMapping			m_mapping;
  	private IColumn				m_targetColumn;

  	public RemoveMappingUndoable(IMapping mapping, IColumn targetColumn)
  	{
  		m_mapping = mapping;
  		m_targetColumn = targetColumn;
  	}

  	public void undo()
  	{
  		addMapping(m_mapping);
  		ITable targetTable = getTargetTable(); 
		if(targetTable != null && !targetTable.containsColumn(m_targetColumn))
		{
			targetTable.addColumn(m_targetColumn);
		}
		// getTargets returns an array, so it is wrapped to test membership and avoid attaching the
		// same target twice.
		if(!Arrays.asList(m_mapping.getTargets()).contains(m_targetColumn))
		{
			m_mapping.addTarget(m_targetColumn);
		}
  	}

  	public void redo()
  	{
  		removeMapping(m_mapping);
		ITable targetTable = getTargetTable(); 
		if(targetTable != null)
		{
			targetTable.removeColumn(m_targetColumn);
		}
  	}
  }

  
  private boolean m_bExecuteInParallel;
  private String m_strLocationLogOutputFiles;
  private String m_strWorkload;
  private boolean m_bWaitForComplete;
  private String m_strMaxConcurrentSetting;
  /**
   * The numeric maximum. It changes only when the maximum setting string parses as an integer;
   * NNODES and ALL keep the previous number.
   */
  private int m_intMaxConcurrentSetting;
  private String m_strSignonOptions;
  private int m_intSignonRetries;
  private boolean m_bErrorOnUnknownStatus;
  /**
   * Parameter mappings in insertion order. addParameterMapping ignores a mapping already in the
   * list, so there are no duplicates.
   */
  private List m_lstParameterMappings;

  /**
   * The status columns of the target table that this loop owns. addNewWorkTableColumns and
   * updateLoopColumnList fill it, and isLoopColumn answers from it.
   */
  private List m_lstLoopColumns;
  
  /**
   * Upper-cased names of the six status columns, so updateLoopColumnList can match loaded columns
   * whatever their case.
   */
  private List m_lstLoopNames;

  /**
   * The status column names. They are used both for the work table columns and for the column
   * arguments of the generated handle and wait macro calls, so they must stay in step.
   */
  private static final String HANDLE = "etls_handleName";
  private static final String MACHINE = "etls_machineId";
  private static final String STARTTIME = "etls_startTime";
  private static final String ENDTIME = "etls_endTime";
  private static final String STATUS = "etls_status";
  private static final String JOBRC = "etls_jobRC";

  public LoopTransformModel(String sID, IModel model)
  	{
  		super(sID, model);

  		// Registers the condition-action set ID before any defaults are loaded, so a later
  		// addDefaultSettings can load that template.
  		createConditionActionSetTemplates();
  
  		// The workload and the maximum concurrent setting start from the workspace defaults file,
  		// falling back to "" and NNODES. The other settings start from fixed values.
  		WorkspaceFile file = Workspace.getWorkspace().getAppDefaultsFile();
  
  		m_bExecuteInParallel = false;
  		m_strLocationLogOutputFiles = "";
  		m_strWorkload = file.getPropertyString("Workspace.DefaultWorkload", "");
  		m_bWaitForComplete = true;
  		m_strMaxConcurrentSetting = file.getPropertyString("Workspace.DefaultMaxConcurrentProcesses", VALUE_NNODES);
  		m_intMaxConcurrentSetting = CONCURRENT_DEFAULT;
  		m_strSignonOptions = "";
  		m_intSignonRetries = DEFAULT_SIGNON_RETRIES;
  		m_bErrorOnUnknownStatus = false;
  		m_lstParameterMappings = new ArrayList();
  		
  		m_lstLoopColumns = new ArrayList();
  		m_lstLoopNames = new ArrayList();
  		// The names are stored upper-cased, and updateLoopColumnList upper-cases each column name
  		// too, so the match is case-insensitive.
  		m_lstLoopNames.add(HANDLE.toUpperCase());
  		m_lstLoopNames.add(MACHINE.toUpperCase());
  		m_lstLoopNames.add(STARTTIME.toUpperCase());
  		m_lstLoopNames.add(ENDTIME.toUpperCase());
  		m_lstLoopNames.add(STATUS.toUpperCase());
  		m_lstLoopNames.add(JOBRC.toUpperCase());
  	}

	
	public static String getTransformTypeID()
	{
	    // Static so the type can be identified without an instance. It returns the same string as
	    // getTransformClass.
	    return TRANSFORMATION_CLASS;
	}
	
	protected String getTransformRole()
	{
	    return TRANSFORMATION_ROLE;
	}
	
	protected String getTransformClass()
	{
	    return TRANSFORMATION_CLASS;
	}

  	/**
  	 * Replace the source table with the new table.
  	 * @param oldTable The original table used in the transform.
  	 * @param newTable The replacement table.
  	 * @param columnsMap A map of old columns mapping to new columns.
  	 * If a column is missing from this map or set to null, then
  	 * it will try to find a column with the same name.
  	 */
  	public void replaceSourceTable(ITable oldTable, ITable newTable, Map columnsMap)
  	{
  		// Both steps run in one compound edit, so a single undo reverts the rebinding of parameter
  		// mappings and the table swap. The finally block closes the edit even if either step
  		// throws.
  		startCompoundUndoable();
  		try
  		{
  			// Mappings are matched by identity against oldTable, then rebound to the mapped column
  			// or to a same-named column of newTable.
  			replaceParameterMappings(oldTable, columnsMap, newTable.getColumns());
  			super.replaceSourceTable(oldTable, newTable, columnsMap);
  		}
  		finally
  		{
  			endCompoundUndoable();
  		}
  	}
  
  
  public void removeDataSource(IDataObject source)
  {
  	startCompoundUndoable();
  	try
  	{
		// An empty column array and a null map leave no possible match, so every mapping that
		// points at a column of this table ends with a null source column. The cast means source
		// must be a table, or a ClassCastException is thrown.
		replaceParameterMappings((ITable) source, null, new IColumn[0]);
  		super.removeDataSource(source);
  	}
  	finally
  	{
  		endCompoundUndoable();
  	}
  }
	/**
	 * Mappings with no source column, or with a column from another table, are left alone. For the
	 * rest, a non-null entry in columnsMap wins. Otherwise the first new column whose name matches
	 * is used, and otherwise the column becomes null. For example, a mapping on oldTable.CUST_ID
	 * with no map entry is rebound to newTable's CUST_ID if that exists, and cleared if it does
	 * not.
	 */
	protected void replaceParameterMappings(ITable oldTable, Map columnsMap, IColumn[] newColumns)
	{
		IParameterMapping[] mappings = getParameterMappings();
		for(int i=0; i<mappings.length; i++)
		{
			IParameterMapping mapping = mappings[i];
			IColumn col = mapping.getSourceColumn();
			if(col == null)
			{
				continue;
			}
			if(col.getTable() == oldTable)
			{
				boolean found = false;
				if(columnsMap != null)
				{
					IColumn newCol = (IColumn)columnsMap.get(col);
					if(newCol != null)
					{
						mapping.setSourceColumn((IColumn)columnsMap.get(col));
						found = true;
						continue;
					}
				}
				for(int j=0; j<newColumns.length; j++)
				{
					// Names are compared using this transform's quoting rule, so quoted and
					// unquoted names are treated as the generated code would treat them.
					if(col.equalsName(newColumns[j], isQuotingNeeded()))
					{
						mapping.setSourceColumn(newColumns[j]);
						found = true;
						break;
					}
				}
				if(!found)
				{
					mapping.setSourceColumn(null);
				}
			}
		}
	}

	protected String getDefaultName()
	{
		return RB.getStringResource("LoopTransformModel.Name.txt");
	}

	public String getDisplayType()
	{
		return RB.getStringResource("LoopTransformModel.DisplayType.txt");
	}

	/**
	 * A fixed string rather than a resource, so it does not change with the locale as the default
	 * name and display type can.
	 */
	public String getAbsoluteName()
	{
		return ARM_DISPLAY_NAME;
	}

	protected void createConditionActionSetTemplates()
	{
		// Only this ID is added to the list of defined condition-action sets.
		// loadConditionActionSetTemplatesFromOMR in addDefaultSettings then loads its template.
		getDefinedConditionActionSetUniqueIds().add("DIS_SETERRORINPROC");
	}
  
	public void addDefaultSettings() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
	{
		// The work table, with its six status columns, is created before the templates are loaded,
		// so a new loop always has a status table target.
		addNewWorkTable();
		loadConditionActionSetTemplatesFromOMR();
	}
  
  public IWorkTable addNewWorkTable()
  {
  	// The table and its columns form one compound edit, so undoing a new loop's work table also
  	// removes the columns.
  	startCompoundUndoable();
  	try
  	{
  		IWorkTable table = super.addNewWorkTable();
  		addNewWorkTableColumns(table);
  		return table;
  	}
  	finally
  	{
  		endCompoundUndoable();
  	}
  }
  
	protected void addNewWorkTableColumns(IWorkTable table)
	{
		startCompoundUndoable();
		try
		{
			// Six status columns are created in a fixed order and tracked in m_lstLoopColumns.
			// They are named with the name constants the generated status-table code uses.
			m_lstLoopColumns.add(createColumn(table, HANDLE, 32, BaseColumn.TYPE_CHARACTER, ""));
			m_lstLoopColumns.add(createColumn(table, MACHINE, 32, BaseColumn.TYPE_CHARACTER, ""));
			// The two time columns are numeric with a format, and the job return code column is
			// numeric. The handle, machine and status columns are character with length 32.
			m_lstLoopColumns.add(createColumn(table, STARTTIME, 8, BaseColumn.TYPE_NUMERIC, "nldatmap."));
			m_lstLoopColumns.add(createColumn(table, ENDTIME, 8, BaseColumn.TYPE_NUMERIC, "nldatmap."));
			m_lstLoopColumns.add(createColumn(table, STATUS, 32, BaseColumn.TYPE_CHARACTER, ""));
			m_lstLoopColumns.add(createColumn(table, JOBRC, 8, BaseColumn.TYPE_NUMERIC, ""));
		}
		finally
		{
			endCompoundUndoable();
		}
	}

  private IColumn createColumn(IWorkTable table, String name, int length, int type, String format)
  {
  	// The column gets a new ID under the table's ID. Its description is looked up under a key
  	// built from the column name, for example LoopTransformModel.Column.etls_status.desc.txt, and
  	// it is added to the table before being returned.
  	IObjectFactory factory = getModel().getObjectFactory();
  	IColumn column = factory.createNewColumn(table.getID());
  	column.setName(name);
  	column.setDescription(RB.getStringResource("LoopTransformModel.Column."+name+".desc.txt"));
  	column.setLength(length);
  	column.setType(type);
  	column.setFormat(format);
  	table.addColumn(column);
    return column;
  }
  
  
	public boolean isChanged()
	{
		if(super.isChanged())
		{
			return true;
		}

		// check mappings
		IParameterMapping[] mappings = getParameterMappings();
		for(int i=0; i<mappings.length; i++)
		{
			if(mappings[i].isChanged())
			{
				return true;
			}
		}
		return false;
	}
	
  protected ITable getTargetTable()
  {
  	// Returns the first target table, or null when there is none. The undoable edits rely on that
  	// null to skip column work.
  	ITable target = null;
  	ITable[] targetTables = getTargetTables();
  	if(targetTables.length > 0)
  	{
  		target = targetTables[0];
  	}
  	return target;
  }

	public void notify(NotifyEvent ev)
	{
	  // Only model events are handled here. Every event, handled or not, is passed on to
	  // super.notify at the end.
	  ModelEvent modelEv = ev.getModelEvent();
	  if(modelEv != null)
	  {
	  	IObject modelObject = modelEv.getModelObject();
	  	ITable[] sourceTables = getSourceTables();
	  	ITable[] targetTables = getTargetTables();
	  	// Column syncing needs both a source and a target table, and only the first of each is
	  	// used.
	  	if(sourceTables.length > 0 && targetTables.length > 0)
	  	{
	  		ITable targetTable = targetTables[0];
	  		ITable sourceTable = sourceTables[0];
	  		// A change to one of the source table's columns is pushed to the target columns mapped
	  		// from it.
	  		if(Arrays.asList(sourceTable.getColumns()).contains(modelObject))
	  		{        
  				updateMappedColumnsToTargetTable(new IColumn[]{(IColumn) modelObject}, targetTable);
	  		}
	  		else
	  		{
	  			// When a column is removed, the event's object is the table itself and the removed
	  			// column comes as the event data. Only the first target of its first ordinary
	  			// mapping is removed from the target table.
	  			if("Table:ColumnRemoved".equals(modelEv.getType()) && modelObject == sourceTable)
	  			{
	  				IColumn column = (IColumn) modelEv.getData();
	  				IMapping[] mappings = getOrdinaryMappingsForSourceColumn(column);
	  				if(mappings.length > 0)
	  				{
	  					IMapping mapping = mappings[0];
	  					IColumn[] cols = mapping.getTargets();
	  					if(cols.length > 0)
	  					{
	  						targetTable.removeColumn(cols[0]);
	  					}
	  				}
	  			}
	  		}
	  	}
	  	// since the isComplete method depends on the Loop End Transform, add a listener on job and if there is a loop and loop end, then fire event to update the status icon.
	  	if(modelObject == getJob())
	  	{
		  	// Adding or removing a transform, or changing the execution order, can move or remove
		  	// the matching loop end. That changes the result of isComplete even though the loop
		  	// itself did not change.
		  	if("Job:TransformAdded".equals(modelEv.getType()) || "Job:TransformRemoved".equals(modelEv.getType()) || "Job:TransformAddedToExecutionOrder".equals(modelEv.getType()) || "Job:TransformRemovedFromExecutionOrder".equals(modelEv.getType()))
	  		{
	  			// Only the status is refreshed: the event leaves the loop unchanged, since nothing it saves changed.
	  			getModel().fireModelChangedEvent(new ModelEvent(this, "ITransform:TransformChanged", this));
	  		}
	  	}
	  }
	  super.notify(ev);
	}
	
	protected void preRemoveDataSource(IDataObject source)
	{
		// The compound edit is opened only when undo is supported, and the finally block closes it
		// under the same test, so the two calls always pair up.
		if(isUndoSupported())
		{
			startCompoundUndoable();
		}
		try
		{
			// remove columns in target when source table is removed.
			ITable[] targetTables = getTargetTables();
			// Every target of every ordinary mapping from any of the source's columns is removed
			// from the first target table. A null source or a job with no target table removes
			// nothing.
			if(source != null && targetTables.length > 0)
			{
				IColumn[] cols = ((ITable)source).getColumns();
				ITable targetTable = targetTables[0];
				for(int i=0;i<cols.length;i++)
				{
					IMapping[] maps = getOrdinaryMappingsForSourceColumn(cols[i]);
					for(int j=0; j<maps.length;j++)
					{
						IColumn[] targets = maps[j].getTargets();
						for(int k=0; k<targets.length;k++)
						{
							targetTable.removeColumn(targets[k]);
						}
					}
				}
			}
		}
		finally
		{
			if(isUndoSupported())
			{
				endCompoundUndoable();
			}
		}
		// Called after the compound edit closes, so the superclass's own removal is not part of
		// the column-removal edit.
		super.preRemoveDataSource(source);
	}	
  
  	protected boolean doesNoSourcesMeanIncomplete()
  	{
	  // A loop without a source table is still complete. The generated code then runs the inner
	  // steps once, with one parameter row of defaults.
	  return false;
  	}
  
  	protected boolean doesNoMappingsMeanIncomplete()
  	{
	  return false;
  	}
  	
  	public boolean isComplete()
  	{
  		// Even with every inherited check passing, the loop is incomplete until getLoopEnd finds a
  		// matching loop end.
  		return super.isComplete() && hasLoopEnd();
  	}
  
  	public List getReasonsIncomplete()
  	{
  		// Adds the same message that getGeneratedCode throws when the loop end is missing, so the
  		// listed reason and the code generation error agree.
  		List lReasons = super.getReasonsIncomplete();

  		if(!hasLoopEnd())
  		{
  			lReasons.add(RB.getStringResource("LoopCodegen.NoLoopEndFound.txt"));
  		}

  		return lReasons;
  	}
  
	protected String getClassifierMapType()
	{
		return "ClassifierMap";
	}
	
	public void deleteFromOMR(OMRAdapter omr) throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
	{
		// A new loop was never stored, so there is nothing to delete. Otherwise each mapping is
		// deleted before the loop itself.
		if(isNew())
		{
			return;
		}
	
		IParameterMapping[] mappings = getParameterMappings();
		for(int i=0; i<mappings.length; i++)
		{
			mappings[i].deleteFromOMR(omr);
		}
			
		super.deleteFromOMR(omr);
	}

	public void delete()
	{
		// Mappings are deleted first, while the loop still lists them.
		IParameterMapping[] mappings = getParameterMappings();
		for(int i=0; i<mappings.length; i++)
		{
			mappings[i].delete();
		}
			
		super.delete();
	}
	
	public void setJob(IJob job)
	{
		// The listener moves with the job, so notify receives the transform-added,
		// transform-removed and execution-order events of the current job only.
		IJob oldJob = getJob();
		if(oldJob != null)
		{
			oldJob.removeNotifyListener(this);
		}
		super.setJob(job);
		if(job != null)
		{
			job.addNotifyListener(this);
		}
	}
	
	public void updateIDs(Map mapIDs)
	{
		// Mapping IDs are remapped after the loop's own IDs, using the same map.
		super.updateIDs(mapIDs);
		
		IParameterMapping[] mappings = getParameterMappings();
		for(int i=0; i<mappings.length; i++)
		{
			mappings[i].updateIDs(mapIDs);
		}
	}
	
	/* ###########################################################################################
	 * loopTransformModel specific methods
	 * ###########################################################################################
	 */
 	public IParameterMapping createNewParameterMapping(IPromptDefinitionValue definition)
 	{
 		// The mapping takes a new ID and the parameter's name. The lookups between mappings and
 		// parameters match by name, ignoring case, so the name is the only link between them.
 		startCompoundUndoable();
 		try
 		{
 			IParameterMapping mapping = new BaseParameterMapping(createIDForNewObject(), getModel());
 			mapping.setName(definition.getName());
 			addParameterMapping(mapping);
 			return mapping;
 		}
 		finally
 		{
 			endCompoundUndoable();
 		}
 	}
 	/*
 	 * If the loop transform is filled out correctly, there should be one and only one loopEnd transform with the loop.  The
 	 * structure of a loop containing multiple loops would look like:
 	 * Loop
 	 * Loop
 	 * LoopEnd
 	 * LoopEnd
 	 */ 	
 	protected LoopEndTransformModel getLoopEnd()
 	{
 		// Depth counting over the control order: each loop after this one raises the count, and
 		// each loop end lowers it, until a loop end is met at depth zero. For the order A, B, X,
 		// End1, End2: from A, B raises the count to 1 and End1 lowers it to 0, so End2 is
 		// returned; from B, End1 is returned. With no job, or no matching end, the result is null.
 		IJob job = getJob();
 		if(job != null)
 		{
 			List transforms = Arrays.asList(job.getControlOrderedTransformsAndOthers());
 			// If this transform is not in the list, indexOf gives -1 and the scan starts at the
 			// first transform.
 			int index = transforms.indexOf(this);
			int loopsCnt = 0; 			
 			for(int i = index + 1; i < transforms.size(); i++)
 			{
 				ITransform trans = (ITransform)transforms.get(i);
				if(trans instanceof LoopTransformModel)
 				{
 					loopsCnt++;
 				}
 				if(trans instanceof LoopEndTransformModel)
 				{
 					if(loopsCnt > 0)
 					{
 						loopsCnt--;
 					}
 					else
 					{
 						return (LoopEndTransformModel) trans;
 					}
 				}
 			}
 		}
 		return null; 	
 	}
 	
 	protected boolean hasLoopEnd()
 	{
 		return getLoopEnd() != null;
 	}
 	/*
 	 * Retrieves the list of transforms within the loop.
 	 */
 	protected ITransform[] getInnerSteps()
 	{
 		// Collects the transforms after this loop up to, but not including, its matching loop end.
 		// Nested loops and their ends are included. If there is no loop end, everything after this
 		// loop is returned. A job must be set, because getJob is dereferenced without a check.
 		List steps = new ArrayList();
 		IJob job = getJob();
 		ITransform[] arrTransforms = job.getControlOrderedTransformsAndOthers();
 		List transforms = Arrays.asList(arrTransforms);
 		int index = transforms.indexOf(this);
 		LoopEndTransformModel loopEnd = getLoopEnd();
 		for(int i = index + 1; i < arrTransforms.length; i++)
 		{
 			ITransform trans = arrTransforms[i];
 			if(loopEnd == trans)
 			{
 				break;
 			}
 			steps.add(trans);
 		}
 		return (ITransform[]) steps.toArray(new ITransform[steps.size()]);
 	}

 	/*
	 * Returns all the parameters contained in the steps that this Loop controls.
	 * Looks from this Loop Transform to the next End Loop Transform found.
 	 */
 	public IPromptDefinitionValue[] getInnerParameters()
 	{
 		// The parameters of all inner steps are concatenated in step order. Two steps with
 		// parameters of the same name both contribute, and the name-based lookups take the first.
 		List parameters = new ArrayList();
 		ITransform[] transforms = getInnerSteps();
 		for(int i = 0; i < transforms.length; i++)
 		{
 			parameters.addAll(Arrays.asList(transforms[i].getParameters(true)));
 		}
 		return (IPromptDefinitionValue[]) parameters.toArray(new IPromptDefinitionValue[parameters.size()]);
 	}

 	public IParameterMapping[] getParameterMappings()
 	{
 		// A new array on each call, so callers can add or remove mappings while iterating over the
 		// result.
 		return (IParameterMapping[]) m_lstParameterMappings.toArray(new IParameterMapping[m_lstParameterMappings.size()]);
 	}
 
 	public void addParameterMapping(IParameterMapping mapping)
 	{
 		// The edit is recorded before the list changes. removeFromDeletedObjects means a mapping
 		// that was removed and then re-added is no longer deleted on save. loadParameterMappings
 		// also uses this method, so loading fires add events.
 		if(m_lstParameterMappings.contains(mapping))
 		{
 			return;
 		}
 		if(isUndoSupported())
 		{
 			undoableEditHappened(new AddParameterMappingUndoable(mapping));
 		}
 		removeFromDeletedObjects(mapping);
 		m_lstParameterMappings.add(mapping);
 
 		fireModelChangedEvent(PARAMETER_MAPPING_ADDED, mapping);
 	}
 
 	public void removeParameterMapping(IParameterMapping mapping)
 	{
 		// A mapping not in the list is ignored. Otherwise it goes on the deleted-objects list and
 		// is no longer written under the parameter property set on save.
 		if(!m_lstParameterMappings.contains(mapping))
 		{
 			return;
 		}
 		if(isUndoSupported())
 		{
 			undoableEditHappened(new RemoveParameterMappingUndoable(mapping));
 		}
 		addToDeletedObjects(mapping);
 		m_lstParameterMappings.remove(mapping);

 		fireModelChangedEvent(PARAMETER_MAPPING_REMOVED, mapping);
 	}
 
 	public void setExecuteInParallel(boolean executeInParallel)
	{
		// Equal values return early, so no undo edit or event is produced for a no-op.
		if(m_bExecuteInParallel == executeInParallel)
		{
			return;
		}
	
		if(isUndoSupported())
		{
			undoableEditHappened(new SetExecuteInParallelUndoable(m_bExecuteInParallel, executeInParallel));
		}
	
		m_bExecuteInParallel = executeInParallel;
	
		fireModelChangedEvent(EXECUTE_IN_PARALLEL_CHANGED, null);
	}
	
	public boolean isExecuteInParallel()
	{
		return m_bExecuteInParallel;
	}
	
	public void setLocationOfLogAndOutputDirectory(String directory)
	{
		// The equality test runs before the null check. The current value is never null, so
		// setLocationOfLogAndOutputDirectory(null) reaches the check and throws
		// NullPointerException instead of returning.
		if(m_strLocationLogOutputFiles.equals(directory))
		{
			return;
		}
	
		if(directory == null)
		{
			throw new NullPointerException("directory value cannot be null");
		}
	
		if(isUndoSupported())
		{
			undoableEditHappened(new SetLocationOfLogAndOutputDirectoryUndoable(
					m_strLocationLogOutputFiles, directory)); 
		}
	
		m_strLocationLogOutputFiles = directory;
	
		fireModelChangedEvent(LOCATION_OF_LOG_AND_OUTPUT_CHANGED, null);
	}
	
	public String getLocationOfLogAndOutputDirectory()
	{
		return m_strLocationLogOutputFiles;
	}
	
	public void setWorkload(String workload)
	{
		// Same order as the directory setter: a null argument fails equals and then throws. The
		// generated code drops a workload that the default server does not list.
		if(m_strWorkload.equals(workload))
		{
			return;
		}
	
		if(workload == null)
		{
			throw new NullPointerException("workload value cannot be null");
		}
	
		if(isUndoSupported())
		{
			undoableEditHappened(new SetWorkloadUndoable(m_strWorkload, workload));
		}
	
		m_strWorkload = workload;
	
		fireModelChangedEvent(WORKLOAD_CHANGED, m_strWorkload);
	}
	
	public String getWorkload()
	{
		return m_strWorkload;
	}
	
	public void setWaitForProcessesToCompleteToContinue(boolean wait)
	{
		// The wait flag matters only in parallel mode, where it adds a final wait for all
		// iterations after the loop.
		if(m_bWaitForComplete == wait)
		{
			return;
		}
	
		if(isUndoSupported())
		{
			undoableEditHappened(new SetWaitForProcessesToCompleteToContinueUndoable(m_bWaitForComplete, wait));
		}
	
		m_bWaitForComplete = wait;
	
		fireModelChangedEvent(WAIT_FOR_PROCESSES_CHANGED, null);
	}
	
	public boolean isWaitForProcessesToCompleteToContinue()
	{
		return m_bWaitForComplete;
	}
	
	public void setMaximumConcurrentProcessesSetting(String maxSetting)
	{
		// The new value is compared before it is normalised. null or "" becomes NNODES, and any
		// other value must be an integer, ALL or NNODES. For example, "4" is stored with a numeric
		// maximum of 4; "ALL" keeps the old number; "abc" and " 4" throw IllegalArgumentException
		// before anything changes.
		if(m_strMaxConcurrentSetting.equals(maxSetting))
		{
			return;
		}
	
		if(maxSetting == null || "".equals(maxSetting))
		{
			maxSetting = VALUE_NNODES;
		}
		
		boolean isInt=true;
		int num = CONCURRENT_DEFAULT;
		try
		{
			// Integer.parseInt accepts a sign, so a value such as "-2" passes validation and is
			// stored.
			num = Integer.parseInt(maxSetting);
		}
		catch (NumberFormatException e)
		{
			isInt=false;
		}
			
		if (!isInt && !VALUE_ALL.equals(maxSetting) && !VALUE_NNODES.equals(maxSetting))
		{
			throw new IllegalArgumentException("values should be "+VALUE_ALL+" or "+VALUE_NNODES+" or NUMBER");
		}
		

		if(isUndoSupported())
		{
			undoableEditHappened(new SetMaximumConcurrentProcessesSettingUndoable(m_strMaxConcurrentSetting, maxSetting));
		}
	
		m_strMaxConcurrentSetting = maxSetting;
	
		// The numeric maximum is updated after the string, so its own event fires before the
		// setting-changed event. That path records no separate undo edit.
		if (isInt)
		{
			setNumberofMaximumConcurrentProcessing(num);
		}
		
		fireModelChangedEvent(MAXIMUM_CONCURRENT_PROCESSES_SETTING_CHANGED, m_strMaxConcurrentSetting);
  	}
	
  	public String getMaximumConcurrentProcessesSetting()
  	{
  		return m_strMaxConcurrentSetting;
  	}

  	protected void setNumberofMaximumConcurrentProcessing(int max)
  	{
  		// Called only from the string setter and its undo edit. It fires an event but keeps no
  		// undo record.
  		if(m_intMaxConcurrentSetting == max)
  		{
  			return;
  		}
  		
	    m_intMaxConcurrentSetting = max;
	    
	    fireModelChangedEvent(NUMBER_OF_MAXIMUM_CONCURRENT_PROCESSES_CHANGED, null);
  	}
  	
  	public int getNumberofMaximumConcurrentProcessing()
  	{
  		return m_intMaxConcurrentSetting;
  	}
	
  	public void setSignonOptions(String signonOptions)
  	{
  		if(m_strSignonOptions.equals(signonOptions))
  		{
  			return;
  		}
	
  		if(signonOptions == null)
  		{
  			throw new NullPointerException("signon options value cannot be null");
  		}
	
  		if(isUndoSupported())
  		{
  			undoableEditHappened(new SetSignonOptionsUndoable(m_strSignonOptions, signonOptions));
  		}
	
  		m_strSignonOptions = signonOptions;
	
  		fireModelChangedEvent(SIGNON_OPTIONS_CHANGED, m_strSignonOptions);
  	}
	
  	public String getSignonOptions()
  	{
  		return m_strSignonOptions;
  	}

  	public void setNumberOfSignonRetries(int retries)
  	{
  		// Any int is accepted. In parallel mode the value is written as etls_signonRetries for the
  		// handle creation call.
  		if(m_intSignonRetries == retries)
  		{
  			return;
  		}
	
	    if(isUndoSupported())
	    {
	    	undoableEditHappened(new SetNumberOfRetriesUndoable(m_intSignonRetries, retries));
	    }
	
	    m_intSignonRetries = retries;
	
	    fireModelChangedEvent(NUMBER_OF_SIGNON_RETRIES_CHANGED, null);
  	}
	
  	public int getNumberOfSignonRetries()
	{
		return m_intSignonRetries;
	}
	
  	public void setErrorOnUnknownStatus(boolean errorOnUnknownStatus)
  	{
  		// Decides whether generated wait calls pass 99 or "." as the return code for an iteration
  		// whose status is unknown.
  		if(m_bErrorOnUnknownStatus == errorOnUnknownStatus)
  		{
  			return;
  		}
	
  		if(isUndoSupported())
  		{
  			undoableEditHappened(new SetErrorOnUnknownStatusUndoable(m_bErrorOnUnknownStatus, errorOnUnknownStatus));
  		}
	
  		m_bErrorOnUnknownStatus = errorOnUnknownStatus;
	
  		fireModelChangedEvent(ERROR_ON_UNKNOWN_STATUS_CHANGED, null);
  	}
	
  	public boolean isErrorOnUnknownStatus()
  	{
  		return m_bErrorOnUnknownStatus;
  	}
  	
	public void saveToOMR(OMRAdapter omr) throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
	{
		// only write the object if it has changed
		if(!isChanged())
		{
			return;
		}

		// The superclass is saved first. Then the classifier map is fetched, then the mappings and
		// then the eight iteration properties. setChanged(false) comes last, so an exception
		// partway leaves the loop marked as changed.
		super.saveToOMR(omr);

		ClassifierMap map = getClassifierMapObject(omr);
		/* Save the parameter mappings. */
		saveParameterMappings(omr);

		/* properties that define the iteration options for the Loop iterations */
		savePropertyToOMR(omr, map, ITERATION_PROPERTY_SET, EXECUTE_PROPERTY_NAME, EXECUTE_PROPERTY_NAME,
			EXECUTE_PROPERTY_NAME, (isExecuteInParallel() ? VALUE_YES : VALUE_NO), Types.VARCHAR, 0);
		savePropertyToOMR(omr, map, ITERATION_PROPERTY_SET, WAITFOR_PROPERTY_NAME, WAITFOR_PROPERTY_NAME,
				WAITFOR_PROPERTY_NAME, (isWaitForProcessesToCompleteToContinue() ? VALUE_YES : VALUE_NO), Types.VARCHAR, 0);
		savePropertyToOMR(omr, map, ITERATION_PROPERTY_SET, LOG_OUTPUT_PROPERTY_NAME, LOG_OUTPUT_PROPERTY_NAME,
				LOG_OUTPUT_PROPERTY_NAME, getLocationOfLogAndOutputDirectory(), Types.VARCHAR, 0);
		savePropertyToOMR(omr, map, ITERATION_PROPERTY_SET, WORKLOAD_PROPERTY_NAME, WORKLOAD_PROPERTY_NAME,
				WORKLOAD_PROPERTY_NAME, getWorkload(), Types.VARCHAR, 0);
		savePropertyToOMR(omr, map, ITERATION_PROPERTY_SET, MAX_CONCURRENT_PROPERTY_NAME, MAX_CONCURRENT_PROPERTY_NAME,
				MAX_CONCURRENT_PROPERTY_NAME, getMaximumConcurrentProcessesSetting(), Types.VARCHAR, 0);
		savePropertyToOMR(omr, map, ITERATION_PROPERTY_SET, ADDITIONAL_SIGNON_OPTIONS_PROPERTY_NAME, ADDITIONAL_SIGNON_OPTIONS_PROPERTY_NAME,
				ADDITIONAL_SIGNON_OPTIONS_PROPERTY_NAME, getSignonOptions(), Types.VARCHAR, 0);
		// The retry count is the only property stored with an integer SQL type. It is still passed
		// as a string and read back with Integer.parseInt.
		savePropertyToOMR(omr, map, ITERATION_PROPERTY_SET, SIGNON_RETRIES_PROPERTY_NAME, SIGNON_RETRIES_PROPERTY_NAME,
				SIGNON_RETRIES_PROPERTY_NAME, Integer.toString(getNumberOfSignonRetries()), Types.INTEGER, 0);
		savePropertyToOMR(omr, map, ITERATION_PROPERTY_SET, UNKNOWN_STATUS_ERROR_PROPERTY_NAME, UNKNOWN_STATUS_ERROR_PROPERTY_NAME,
				UNKNOWN_STATUS_ERROR_PROPERTY_NAME, (isErrorOnUnknownStatus() ? VALUE_YES : VALUE_NO), Types.VARCHAR, 0);
		setChanged(false);
	}
	
	protected IPromptDefinitionValue getParameterForMapping(IParameterMapping mapping)
	{
		// Looks for the inner parameter whose name matches the mapping's, ignoring case, and
		// returns the first match. It returns null when the parameter was renamed or the step left
		// the loop.
		IPromptDefinitionValue[] definitions = getInnerParameters();
		for (int i = 0; i < definitions.length; i++)
		{
			if(definitions[i].getName().equalsIgnoreCase(mapping.getName()))
			{
				return definitions[i];
			}
		}
		return null;
	}
	
	public IParameterMapping getMappingForParameter(IPromptDefinitionValue definition)
	{
		// The reverse lookup: the first mapping whose name matches the parameter's, ignoring case,
		// or null.
		IParameterMapping[] mappings = getParameterMappings();
		for(int i=0; i<mappings.length; i++)
		{
			if(mappings[i].getName().equalsIgnoreCase(definition.getName()))
			{
				return mappings[i];
			}
		}
		return null;
	}
	
	public IPromptDefinitionValue getDefinitionForMapping(IParameterMapping mapping)
	{
		IPromptDefinitionValue[] definitions = getInnerParameters();
		for (int i = 0; i < definitions.length; i++)
		{
			if(definitions[i].getName().equalsIgnoreCase(mapping.getName()))
			{
				return definitions[i];
			}
		}
		return null;
	}

	public void saveParameterMappings(OMRAdapter omr) throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
	{
		// The parameter property set is created under the classifier map if it is missing. Its
		// property list is then cleared and rebuilt, so removed mappings disappear from it while
		// each remaining mapping is saved and listed in order.
		ClassifierMap map = getClassifierMapObject(omr);
		PropertySet parameterSet = findPropertySet(omr, map, PARAMETER_PROPERTY_SET, 0);
		
		if(parameterSet == null)
		{
			parameterSet = (PropertySet) omr.acquireOMRObject(createIDForNewObject(),
						"PropertySet");
			parameterSet.setName(PARAMETER_PROPERTY_SET);
			parameterSet.setSetRole(PARAMETER_PROPERTY_SET);
			map.getPropertySets(false).add(parameterSet);
		}

		List setProperties = parameterSet.getSetProperties(false);
		setProperties.clear();
	
		IParameterMapping[] parmMappings = getParameterMappings();
		for(int i=0; i<parmMappings.length; i++)
		{
			IParameterMapping mapping = parmMappings[i];
			mapping.saveToOMR(omr);
	
			// The mapping was just saved, so acquiring it yields its property object for the set.
			Property property = (Property) omr.acquireOMRObject(mapping);
			setProperties.add(property);
		}
	}
	
	public void loadParameterMappings(OMRAdapter omr) throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
	{
		ClassifierMap map = getClassifierMapObject(omr);
		PropertySet parameterSet = findPropertySet(omr, map, PARAMETER_PROPERTY_SET, 0);
		
		// Cleared first, so loading twice does not duplicate mappings. A missing property set
		// leaves the loop with no mappings.
		m_lstParameterMappings.clear();

		if(parameterSet != null)
		{
			List properties = parameterSet.getSetProperties();
			for(int i = 0, pSize=properties.size(); i < pSize; i++)
			{
				Property prop = (Property) properties.get(i);
		
				// Each property's full ID becomes the mapping's ID, so the loaded mapping refers
				// to the same stored object.
				IParameterMapping parmMapping = new BaseParameterMapping(prop.getFQID(), getModel());
				parmMapping.loadFromOMR(omr);
				addParameterMapping(parmMapping);
			}
		}
	}

  
	public void loadFromOMR(OMRAdapter omr) throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
	{
		// The superclass loads first, so the classifier map and target tables exist before the
		// properties and updateLoopColumnList are read.
		super.loadFromOMR(omr);

		ClassifierMap map = getClassifierMapObject(omr);

		loadParameterMappings(omr);
		// Missing properties take these defaults: parallel NO, wait YES, directory "", workload
		// "", maximum NNODES, signon options "", retries 3, unknown-status error NO. The values go
		// through the setters, so events fire and undo edits may be recorded.
		setExecuteInParallel(VALUE_YES.equals(loadPropertyFromOMR(omr, map, ITERATION_PROPERTY_SET, EXECUTE_PROPERTY_NAME, VALUE_NO,0)));
		setWaitForProcessesToCompleteToContinue(VALUE_YES.equals(loadPropertyFromOMR(omr, map, ITERATION_PROPERTY_SET, WAITFOR_PROPERTY_NAME, VALUE_YES,0)));
		setLocationOfLogAndOutputDirectory(loadPropertyFromOMR(omr, map, ITERATION_PROPERTY_SET, LOG_OUTPUT_PROPERTY_NAME, "",0));
		setWorkload(loadPropertyFromOMR(omr, map, ITERATION_PROPERTY_SET, WORKLOAD_PROPERTY_NAME, "",0));
		setMaximumConcurrentProcessesSetting(loadPropertyFromOMR(omr, map, ITERATION_PROPERTY_SET, MAX_CONCURRENT_PROPERTY_NAME, VALUE_NNODES,0));
		setSignonOptions(loadPropertyFromOMR(omr, map, ITERATION_PROPERTY_SET, ADDITIONAL_SIGNON_OPTIONS_PROPERTY_NAME, "",0));
		// A stored value that is not an integer makes Integer.parseInt throw
		// NumberFormatException, which ends the load.
		setNumberOfSignonRetries(Integer.parseInt(loadPropertyFromOMR(omr, map, ITERATION_PROPERTY_SET, SIGNON_RETRIES_PROPERTY_NAME, Integer.toString(DEFAULT_SIGNON_RETRIES),0)));
		setErrorOnUnknownStatus(VALUE_YES.equals(loadPropertyFromOMR(omr, map, ITERATION_PROPERTY_SET, UNKNOWN_STATUS_ERROR_PROPERTY_NAME, VALUE_NO,0)));

		updateLoopColumnList();
		
		// Setting through the setters marks the loop changed, so the flag is reset once loading is
		// done.
		setChanged(false);
	}
	
	protected void updateLoopColumnList()
	{
		// Rebuilds the status-column list from the first target table after a load. A column
		// counts when its upper-cased name is one of the six names, so "ETLS_STATUS" matches.
		m_lstLoopColumns.clear();
	  //get columns from the work table that match "etls_handleName", "etls_machineId", "etls_startTime", "etls_endTime", "etls_status", "etls_jobRC"
	  ITable[] tables = getTargetTables();
	  if(tables.length > 0)
	  {
	  	ITable table = tables[0];
		IColumn[] columns = table.getColumns();
		for(int i = 0; i<columns.length; i++)
		{
		  if(m_lstLoopNames.contains(columns[i].getName().toUpperCase()))
		  {
		  	m_lstLoopColumns.add(columns[i]);
		  }
		}
	  }
	}
	
  public int getNumberofLoopColumns()
  {
  	// Always six, the number of names, whatever columns the target table actually has.
  	return m_lstLoopNames.size();
  }
  
  public boolean isLoopColumn(IColumn column)
  {
  	// True only for the column objects found by updateLoopColumnList or created in
  	// addNewWorkTableColumns.
  	return m_lstLoopColumns.contains(column);
  }
  
	public void setupEventLists(List standardActions, List abortRemainingActions, List abortAfterLoopActions)
	{
		// Sorts each action of each condition-action set into one of three lists by its unique
		// identifier. The lists are appended to, not cleared, so callers pass empty lists.
		List sets = getConditionActionSetsList();
		for (int i = 0; i < sets.size(); i++)
		{
			IConditionActionSet set = (IConditionActionSet) sets.get(i);
			IConditionAction[] actions = set.getActions();
			for (int j = 0; j < actions.length; j++)
			{
				String actionType = actions[j].getUniqueIdentifier();
				if("DIS_ABORTREMAIN".equals(actionType))
				{
					abortRemainingActions.add(actions[j]);
				}
				else if("DIS_ABORTAFTERLOOP".equals(actionType))
				{
					abortAfterLoopActions.add(actions[j]);
				}
				else
				{
					standardActions.add(actions[j]);
				}
			}
		}
		// put abortall last
		List abortlist = new ArrayList();
		// The scan runs backwards and inserts at the front, so abort-all actions keep their order
		// while moving to the end. For example, [A, ABORTALL1, B, ABORTALL2] becomes [A, B,
		// ABORTALL1, ABORTALL2]. This test uses getActionType, while the sort above uses
		// getUniqueIdentifier.
		for(int i=standardActions.size()-1; i>=0; i--)
		{
			IConditionAction action = (IConditionAction) standardActions.get(i);
			if("DIS_ABORTALL".equals(action.getActionType()))
			{
				abortlist.add(0, action);
				standardActions.remove(action);
			}
		}
		standardActions.addAll(abortlist);
	}
	
	private void genStandardActions(ICodeSegment codeSegment, List standardActions)
	{
		// any return code of 5 or more is treated as an error
		codeSegment.addCommentLine(RB.getStringResource("LoopCodegen.LoopReturnCodeCheck.msg.txt")).addSourceCode("%macro ").addSourceCode(RETURN_CODE_MACRO_CHECK).addSourceCode("(statusTable=, returnCodeVariable=,start=,end=); \n").indent();
		// The error macro is defined inside the check macro's body and holds one macro call per
		// standard action, in list order.
		codeSegment.addSourceCode("%macro ").addSourceCode(RETURN_CODE_MACRO_ERROR).addSourceCode("(_iteration); \n").indent();
		for(int iAction=0;iAction<standardActions.size();iAction++)
		{
			IConditionAction action = (IConditionAction) standardActions.get(iAction);
			codeSegment.addSourceCode(action.getActionMacroCall(
				getJob().isUsingNLSDateFormat(), codeSegment));
		}
		codeSegment.unIndent().addSourceCode("%mend ").addSourceCode(RETURN_CODE_MACRO_ERROR).addSourceCode("; \n\n");
		
		// The row count is read first, so the check does nothing when start is past the last
		// status row.
		codeSegment.addSourceCode("%local etls_rows etls_dsid rc etls_varnum;\n\n");
		codeSegment.addSourceCode("%let etls_rows = 0; \n").addSourceCode("proc sql noprint; \n").indent();
		codeSegment.addSourceCode("select count(*) into :etls_rows from &statusTable; \n").unIndent().addSourceCode("quit; \n\n");
		// the actions run only once per iteration whose return code is >= 5, tracked by the etls_statusReported flags.
		codeSegment.addSourceCode("%if &start le &etls_rows %then \n").addSourceCode("%do; \n").indent().addSourceCode("%let etls_dsid = %sysfunc(open(&statusTable)); \n").addSourceCode("%if (&etls_dsid = 0) %then \n").indent().addSourceCode("%put %sysfunc(sysmsg()); \n").unIndent().addSourceCode("%else \n").addSourceCode("%do; \n").indent();
		// Rows start to end are fetched one by one. A failed fetch, or a missing return code
		// variable, writes the system message instead of running the actions.
		codeSegment.addSourceCode("%do i=&start %to &end; \n").indent().addSourceCode("%let rc = %sysfunc(fetchobs(&etls_dsid, &i)); \n").addSourceCode("%if (&rc ne 0) %then \n").indent().addSourceCode("%put %sysfunc(sysmsg()); \n").unIndent().addSourceCode("%else \n").addSourceCode("%do; \n").indent();
		codeSegment.addSourceCode("%let etls_varnum = %sysfunc(varnum(&etls_dsid,&returnCodeVariable)); \n").addSourceCode("%if (&etls_varnum > 0) %then \n").addSourceCode("%do; \n").indent();
		// The etls_statusReported flags are created and set to 0 in the loop macro when standard
		// events exist. Setting a flag to 1 keeps a later check over an overlapping range from
		// reporting the same iteration again.
		codeSegment.addSourceCode("%if ((%sysfunc(getvarn(&etls_dsid,&etls_varnum)) ge 5) and \n").addSourceCode("     (&&etls_statusReported&i eq 0)) %then \n").addSourceCode("%do; \n").indent();
		codeSegment.addSourceCode("%etls_loopRCError(&i); \n").addSourceCode("%let etls_statusReported&i = 1; \n").unIndent().addSourceCode("%end; \n").unIndent().addSourceCode("%end; \n").addSourceCode("%else \n").indent().addSourceCode("%put %sysfunc(sysmsg()); \n").unIndent().unIndent().addSourceCode("%end; \n").unIndent().addSourceCode("%end; \n");
		codeSegment.addSourceCode("%let rc = %sysfunc(close(&etls_dsid)); \n").unIndent().addSourceCode("%end; \n").unIndent().addSourceCode("%end; \n");
		codeSegment.unIndent().addSourceCode("%mend ").addSourceCode(RETURN_CODE_MACRO_CHECK).addSourceCode("; \n\n");
	}

	protected void addTransformTableOption(ITransformTableOptions optionSet)
	{
		// only input table options are kept
		if(optionSet != null && optionSet.isAccessTypeInput())
		{
			super.addTransformTableOption(optionSet);
		}
	}

	
    protected ICodeSegment getGeneratedCode(ICodeSegment codeSegment) throws CodegenException, com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException
    {
		// The superclass output comes first. Everything below adds the loop's own macros to the
		// same segment.
		super.getGeneratedCode(codeSegment);

		if(codeSegment.isRunTableStatisticsEnabled())
		{
			codeSegment.addCommentLine(RB.getStringResource("LoopCodegen.PerfStatsSummary.comment.txt"));
			codeSegment.addSourceCode("%put \"DIS_SUMM\";\n");
		}
		
		// The inner steps are collected before the check, but code generation stops with a
		// CodegenException when no matching loop end exists.
		ITransform[] innerSteps = getInnerSteps();
		if(!hasLoopEnd())
		{
			throw new CodegenException(RB.getStringResource("LoopCodegen.NoLoopEndFound.txt"), this);
		}
		
		//in the code segment track the number of outer loops if this is an inner loop
		int outerLoopCount = codeSegment.getLoopCount();
		
		/* VARIABLE NAMES */
        String itername = codeSegment.getUniqueLoopHandleName();
        // Paired with endCurrentLoop at the end of this method, so nested loops see this loop as
        // their outer context while their code is generated.
        codeSegment.setCurrentLoop(itername);	//set the current loop handle name in the code segment

		// The source (control) table is optional. Without it the status table gets one row and the
		// loop runs once.
		IPhysicalTable sourceTable = null;
		ITable[] tables = getSourceTables();
		if(tables.length > 0)
		{
			sourceTable = (IPhysicalTable)tables[0];
		}
		
		// The first target table is required and is used as the status table.
		IPhysicalTable targetTable = (IPhysicalTable) getTargetTables()[0];

		boolean parallelIteration = isExecuteInParallel();
		// Never reassigned, so the generated rsubmit always has persist=no and the wait calls
		// always pass signoff=1.
		boolean signoff = true;
		String logOutputPath = getLocationOfLogAndOutputDirectory();
		String workload = getWorkload();
		
		
List validWorkloads = codeSegment.getDefaultServer().getGridWorkloads();
if(!validWorkloads.contains(workload))
{
	// a workload unknown to the default server is not used
	workload = "";
}		
		String additionalSignonOptions = getSignonOptions();
		// Either the text "99" or ".", passed straight into the wait macro calls.
		String unknownStatusSetting = (isErrorOnUnknownStatus() ? Integer.toString(UNKNOWN_STATUS_ERROR_RC) : ".");

		{
			// Parallel mode needs the full set of parallel macros. Serial mode needs only the get,
			// free and create handle macros, and generates them once per server, without a comment
			// header.
			IServer server = getServerForStep(codeSegment.getCurrentServer());
			if(parallelIteration)
			{
				codeSegment.genParallelMacros(server, false);
			}
			else
			{
				//generate getHandle/free/create separately, without the comment header.
				if(!codeSegment.getParallelMacroStatus(server))
				{
					codeSegment.setGenerateCommentHeaderOnParallelMacros(false);
					codeSegment.genParallelGetHandleMacro().genParallelFreeHandleMacro().genParallelCreateHandleMacro();
				}
			}
			codeSegment.setInRemoteSubmit(parallelIteration);
	
			// Both parameter macros are needed in both modes, because every iteration reads its
			// row from the parameter table.
			codeSegment.genGetParameterNamesMacro().genGetParametersMacro();

			List standardActions = new ArrayList();
			List abortRemainingActions = new ArrayList();
			List abortAfterLoopActions = new ArrayList();
			// Standard actions are checked per iteration. Abort-remaining actions stop launching
			// further iterations, and abort-after-loop actions run once after the loop.
			setupEventLists(standardActions, abortRemainingActions, abortAfterLoopActions);
			boolean hasStandardEvents = !standardActions.isEmpty();
			if(hasStandardEvents)
			{
				genStandardActions(codeSegment, standardActions);
			}

			boolean hasAbortRemainingProcessActions = !abortRemainingActions.isEmpty();
			boolean hasAbortAfterLoopActions = !abortAfterLoopActions.isEmpty();
						
			/* generate the loop macro */
			String loopMacroName = "etls_loop"+codeSegment.getUniqueWorkTableName();
			String oneIterationMacroName = "etls_processToLoop"+codeSegment.getUniqueWorkTableName();
			String jobMacroName = "etls_job"+codeSegment.getUniqueWorkTableName();
			
			codeSegment.addSourceCode("%macro ").addSourceCode(loopMacroName).addSourceCode("; \n");
			codeSegment.indent();
			// prefix used to name the files of each iteration
			codeSegment.addSourceCode("%local etls_filePrefix; \n");
			// An inner loop extends the prefix inherited from its outer iteration with that
			// iteration's handle and "-". A top-level loop starts empty. For example, outer handle
			// H1 gives the inner prefix "H1-", and an inner handle H2 then gives files named
			// H1-H2.log and H1-H2.lst.
			if(outerLoopCount > 0)
			{
				codeSegment.addSourceCode("%let etls_filePrefix = &etls_filePrefix.&handleName.-; \n\n");
			}
			else
			{
				codeSegment.addSourceCode("%let etls_filePrefix = ; \n\n");
			}
			// Sent to remote sessions so nested loops started there can extend it. It is removed
			// again under ETLS_FILEPREFIX at the end of this method.
			codeSegment.addRemoteMacroVariable("etls_filePrefix");

			/* make the loop macro */
			codeSegment.addSourceCode("%macro ").addSourceCode(oneIterationMacroName).addSourceCode("(parameterTable=, row=").addSourceCode(", handleName=rmt").addSourceCode(");\n");
			codeSegment.indent();
			
			// In serial mode the parameter variables are declared local to the per-iteration
			// macro, so each row's values disappear when the iteration ends. In parallel mode they
			// are set in the remote session named by handleName.
			if(!parallelIteration)
			{
				/* get parameter names and values into macro variables in this macro only (nested) 
				 * for the given row.*/
				codeSegment.addSourceCode("%local etls_parmvars; \n")
						.addSourceCode("%etls_getParameterNames(parameterTable=&parameterTable, \n")
						.indent()
						.addSourceCode("parameterVariableMacro=etls_parmvars, \n")
						.addSourceCode("startingColumnNumber=").addSourceCode(Integer.toString(STARTING_COLUMN_FOR_PARAMETER_TABLE)).addSourceCode("); \n")
						.unIndent()
						.addSourceCode("%local &etls_parmvars; \n");
			}
			codeSegment.addSourceCode("%etls_getParameters(parameterTable=&parameterTable, row=&row, \n").indent()
					.addSourceCode("startingColumnNumber=").addSourceCode(Integer.toString(STARTING_COLUMN_FOR_PARAMETER_TABLE));
			if(parallelIteration)
			{
				codeSegment.addSourceCode(", handleName=&handleName");
			}
			codeSegment.addSourceCode("); \n").unIndent();

			//build the file prefix for this iteration
			codeSegment.addSourceCode("%let etls_previousFilePrefix = &etls_filePrefix;\n").addSourceCode("%local etls_filePrefix; \n");
			
			// Each iteration appends its own handle to the inherited prefix. The previous value is
			// copied first because the %local on the next line starts a fresh variable.
			codeSegment.addSourceCode("%let etls_filePrefix = &etls_previousFilePrefix.&handleName; \n");

			// The row number is sent as the control name variable, along with the handle name and
			// the job ID. wait=no lets the local loop start the next iteration at once, and
			// sysrputsync=yes returns the %sysrput values as they are set.
			if(parallelIteration)
			{	
				// send the current row to the remote as the control name and the handle name as a remote macro variable and the job-id.
				codeSegment.addSourceCode("%syslput &etls_controlName = &row / remote = &handleName; \n")
						.addSourceCode("%syslput handleName = &handleName / remote = &handleName; \n");
				getJob().getJobIdSyslputCode(codeSegment, "&handlename", true).addSourceCode("\n");
	
				codeSegment.addSourceCode("\n");
				codeSegment.genRemoteMacroVariablesSetup("&handleName", true);
				
				codeSegment.addSourceCode("rsubmit &handleName wait = no sysrputsync = yes persist = ");
				if(signoff)
				{
					codeSegment.addSourceCode("no");
				}
				else
				{
					codeSegment.addSourceCode("yes");
				}

				// Log and output redirection is written only for a non-blank directory.
				// etls_logOutputPath is set before each handle is created, using the same
				// condition.
				if(logOutputPath.trim().length() > 0)
				{
					codeSegment.addSourceCode("\n").indent()
					.addSourceCode("log = \"&etls_logOutputPath./").addSourceCode("&etls_filePrefix..log\" \n")
					.addSourceCode("output = \"&etls_logOutputPath./").addSourceCode("&etls_filePrefix..lst\" \n")
					.unIndent();
				}
				codeSegment.addSourceCode("; \n\n").indent();	// close rsubmit and indent the text within the remote block;
			}


			// The job macro wraps the code of every inner step. Calling it within the iteration
			// macro runs those steps once for the current row.
			codeSegment.addSourceCode("%macro ").addSourceCode(jobMacroName).addSourceCode("; \n\n").indent();

			List parameterList = new ArrayList();
			parameterList.addAll(Arrays.asList(getInnerParameters()));
			
			List parameterProperties = new ArrayList();
			parameterProperties.addAll(Arrays.asList(getParameterMappings()));
			
			//this is the list of macros originally requested for inclusion to remote
			Map outerMacros = new HashMap(codeSegment.getRemoteMacroVariablesMap());
			//add the inner parameters to the remote list
			
            for(int i = 0; i < parameterList.size(); i++)
            {
                String macroName = ((IPromptDefinitionValue)parameterList.get(i)).getName();
                //the key is the name combined with the classifier id
                String macroKey = macroName + '.' + getID();
                codeSegment.addRemoteMacroVariable(macroKey, macroName);
            }
			
			/*
			 * if no parameter mappings
				 * use all parameter defaults
			 * else for each parameter mapping 
			 	 * check that source column exists
				 * if OK then add to this parameter table
		 	 * for remaining 'extra' parameter defaults
			 	 * add to parameter table
			 */
			
			//make the list of columns for parameter table, only using parameter mapping columns if columns exist on the input table. 
			List parameterSelectList = new ArrayList();
			if(parameterProperties != null)
			{
				// The first pass drops mappings whose column is not on the current source table,
				// including all column mappings when there is no source. Mappings without a column
				// survive this pass.
				for(int i = parameterProperties.size() - 1; i >= 0; i--)
				{
					IParameterMapping prop = (IParameterMapping) parameterProperties.get(i);
					IColumn col = prop.getSourceColumn();
					if(col != null && (sourceTable == null || !Arrays.asList(sourceTable.getColumns()).contains(col)))
					{
						parameterProperties.remove(i);
					}
				}
				//double check that parameters exist
				for(int i = parameterProperties.size() - 1; i >= 0; i--)
				{
					IParameterMapping prop = (IParameterMapping) parameterProperties.get(i);
					boolean found = false;
					for(int j=0; j<parameterList.size(); j++)
					{
						if(((IPromptDefinitionValue) parameterList.get(j)).getName().equalsIgnoreCase(prop.getName()))
						{
							found = true;
							break;
						}
					}
					if(!found)
					{
						parameterProperties.remove(i);
					}
				}
				
				// Each remaining mapping becomes a select item. For parameters A, B and C, with A
				// mapped to column X and B set to row number, this gives "X as A", then
				// "monotonic() as B", and C is then given its default.
				for(int i = 0; i < parameterProperties.size(); i++)
				{
					IParameterMapping prop = (IParameterMapping) parameterProperties.get(i);
					IColumn col = prop.getSourceColumn();
					if(col != null)
					{
						String sourceColName = col.getColumnName(codeSegment);
						parameterSelectList.add(new StringBuffer().append(sourceColName).append(" as ").append(prop.getName()));
					}
					else if(prop.isRowNumber())
					{
						parameterSelectList.add(new StringBuffer().append("monotonic() as ").append(prop.getName()));
					}
				}
				// remove the mapped parameters from the list of parameters that use their defaults.
				for(int i = 0; i < parameterProperties.size(); i++)
				{
					for(int k=0; k<parameterList.size(); k++)
					{
						if(((IPromptDefinitionValue) parameterList.get(k)).getName().equalsIgnoreCase(((IParameterMapping) parameterProperties.get(i)).getName()))
						{
							parameterList.remove(k);
							break;
						}
					}
				}
			}
					

			//the remaining parameters use their defaults
			if(parameterList != null && !parameterList.isEmpty())
			{
				// Each unmapped parameter is selected as its default, either a quoted literal or a
				// symget of an outer macro variable.
				for(int i = 0; i < parameterList.size(); i++)
				{
					IPromptDefinitionValue attr = (IPromptDefinitionValue) parameterList.get(i);
					String strDefaultValue = getDefaultForAttribute(attr, outerMacros, getID());
					
					parameterSelectList.add(new StringBuffer().append(strDefaultValue).append(" as ").append(attr.getName()));
				}
			}

			// turn off parameter defaults so the calls to get them are processed at the remote.
			boolean generateDefaults = codeSegment.getCodeGenerationEnvironment().isGenerateParameterDefaultSetting();
			// The previous flag is restored in the finally block, so turning it off affects only
			// the inner steps.
			codeSegment.setGenerateParameterDefaultSetting(false);
			ICodeGenerationEnvironment environment = codeSegment.getCodeGenerationEnvironment();
			ICodeGenerationEnvironment newEnvironment = null;
			if (parallelIteration)
			{
				// In parallel mode the inner code goes into a copied environment and is added to
				// this segment in one piece after generation. The client-side status macro defined
				// here returns job_rc and the end time for this handle, and the start time is sent
				// back immediately.
				newEnvironment = environment.copy();
				// need to copy the environment so that the library contexts do not get mixed up.
				environment = newEnvironment; 
				// send the return code back to the local session.
				codeSegment.addSourceCode("%macro ").addSourceCode(CLIENT_SIDE_STATUS_MACRO_NAME).addSourceCode(";\n").indent()
				.addSourceCode("%sysrput job_rc").addSourceCode("&handleName = &job_rc; \n")
				.addSourceCode("%sysrput ").addSourceCode(ENDTIME).addSourceCode("_&handleName = %sysfunc(datetime()); \n").unIndent()
								.addSourceCode("%mend ").addSourceCode(CLIENT_SIDE_STATUS_MACRO_NAME).addSourceCode(";\n\n");						
				
				codeSegment.addSourceCode("%sysrput ").addSourceCode(STARTTIME).addSourceCode("_&handleName = %sysfunc(datetime()); \n\n");
			}
			
			// The libraries-generated map is saved before the library context list is cleared, and
			// restored in the finally block, so the state the inner steps generate does not leak
			// into the rest of the job.
			Map ignoringLibraryMap = environment.getLibrariesGenerated();
			try
			{
				environment.clearLibraryContextList(); // start the library contexts list at this loop context.
				List nestedSteps = new ArrayList(); // the steps of a nested loop that generates them itself
	
				for(int i=0; i<innerSteps.length; i++)
				{
					ITransform transform = innerSteps[i];
					// Steps inside a complete, enabled nested loop are skipped, because that
					// loop's own code generation already includes them.
					if(nestedSteps.contains(transform)) continue;
					if(transform instanceof LoopTransformModel && transform.isCodeGenerationEnabled() && transform.isComplete()) nestedSteps.addAll(Arrays.asList(((LoopTransformModel) transform).getInnerSteps()));
					
					/* create a separate code segment for each inner transform */
					ICodeSegment newCodeSegment = (newEnvironment != null ? newEnvironment.createNewCodeSegment(transform) : codeSegment.createNewCodeSegment(transform));

					// Inner segments take the current indent so their code lines up inside the
					// remote block.
					if(parallelIteration)
					{
						newCodeSegment.setIndent(codeSegment.getIndents());	// indent the text within the remote block;
					}
					               
		            //custom return-code and performance check macros setup
					newCodeSegment.genReturnCodeAndPerformanceSetup();
					
					//generate transform
					innerSteps[i].getCompleteCode(newCodeSegment);
					
					// Registered so the job does not generate these steps again at top level
					// outside the loop.
					getJob().addTransformsToSkipCodeGeneration(transform);
					
				}
			}
			finally
			{
				environment.setLibrariesGenerated(ignoringLibraryMap);
				environment = codeSegment.getCodeGenerationEnvironment();
				codeSegment.setGenerateParameterDefaultSetting(generateDefaults);
			}
			
			if (parallelIteration)
			{
				if (newEnvironment != null)
				{
					// Adds all inner code written to the copied environment inside the remote
					// block, before the status macro call.
					codeSegment.addSourceCode(newEnvironment);
				}
			}
			
			if (parallelIteration)
			{
				// The last statement of the remote job, so job_rc is sent back only after every
				// inner step has run.
				codeSegment.addSourceCode("%").addSourceCode(CLIENT_SIDE_STATUS_MACRO_NAME).addSourceCode("; \n\n");
			}

			codeSegment.unIndent().addSourceCode("%mend ").addSourceCode(jobMacroName).addSourceCode("; \n\n");
			codeSegment.addSourceCode("%").addSourceCode(jobMacroName).addSourceCode("; \n\n");
			if(parallelIteration)
			{
				codeSegment.unIndent().addSourceCode("endrsubmit;\n\n"); // un-indent after commands within the remote block are done;
			}
			else
			{
				// Serial mode writes the iteration's result itself. It fetches the handle for this
				// row, stores job_rc under a handle-suffixed name, and frees the handle, which
				// records status, times and return code in the status row. setMainJobRc=1 is also
				// passed.
				codeSegment.addSourceCode("%let handleName = %etls_getHandle(statusTable=&etls_statusTable,\n").indent()
					.addSourceCode("handleVariable=").addSourceCode(HANDLE).addSourceCode(", row=").addSourceCode("&&&etls_controlName").addSourceCode(");\n\n").unIndent();

				codeSegment.addSourceCode("%let job_rc&handleName. = &job_rc; \n\n");
	
				codeSegment.addSourceCode("%etls_freeHandle(statusTable=&etls_statusTable, statusVariable=").addSourceCode(STATUS)
		  			.addSourceCode(", \n").indent().addSourceCode("handleVariable=").addSourceCode(HANDLE).addSourceCode(", handleName=\"&handleName\", \n")
					.addSourceCode("startTimeVariable=").addSourceCode(STARTTIME).addSourceCode(", endTimeVariable=").addSourceCode(ENDTIME).addSourceCode(", signoff=0, \n")
					.addSourceCode("returnCodeVariable=").addSourceCode(JOBRC).addSourceCode(", returnCodeMacroVariable=job_rc&handleName., setMainJobRc=1); \n\n")
					.unIndent();
			}
			codeSegment.unIndent().addSourceCode("%mend ").addSourceCode(oneIterationMacroName).addSourceCode(";\n\n");

            String maxProcs;
            codeSegment.addSourceCode("%local etls_controlTable etls_statusTable etls_controlName \n").indent()
            	.addSourceCode("etls_processesRunning etls_maxProcesses etls_parameterTable \n")
            	.addSourceCode("etls_additionalSignonOptions etls_signonRetries;\n").unIndent();
			// The control name holds the name of the iteration counter variable, so
			// &&&etls_controlName reads the counter and &&&etls_controlName._max reads the
			// iteration count. For example, a counter named L1 is read as &L1 and its limit as
			// &L1_max.
			codeSegment.addSourceCode("%let etls_controlName = ").addSourceCode(itername).addSourceCode("; \n");
			codeSegment.addSourceCode("%let etls_statusTable = ").addSourceCode(targetTable.getFullNameQuotedAsNeeded(codeSegment)).addSourceCode("; \n"); 
			
			// Lives in the work library and is deleted after the loop through genTableDelete.
			String parameterTableName = codeSegment.getUniqueWorkTableName();
			codeSegment.addSourceCode("%let etls_parameterTable = ").addSourceCode("work").addSourceCode(".").addSourceCode(parameterTableName).addSourceCode("; \n"); 
			
			// Workload, signon options and retries are read only by the remote handle creation
			// call, so serial mode does not set them.
			if(parallelIteration)
			{
				codeSegment.addSourceCode("%let ").addSourceCode("etls_workload").addSourceCode(" = ").addSourceCode(workload).addSourceCode(";\n"); 
				codeSegment.addSourceCode("%let etls_additionalSignonOptions = ").addSourceCode(additionalSignonOptions).addSourceCode(";\n"); 
				codeSegment.addSourceCode("%let ").addSourceCode("etls_signonRetries").addSourceCode(" = ").addSourceCode(Integer.toString(getNumberOfSignonRetries())).addSourceCode(";\n"); 
			}
			codeSegment.addSourceCode("%let &etls_controlName = 0;\n");
			if(sourceTable != null)
			{
				codeSegment.addSourceCode("%let etls_controlTable = ").addSourceCode(sourceTable.getFullNameQuotedAsNeeded(codeSegment)).addSourceCode(";\n"); 
			}


			
            IColumn[] columns = targetTable.getColumns();
			// The status table keeps only the target's columns, and takes one row per control
			// table row through the set statement. Without a source table, the data step has no
			// set statement and writes a single row.
			String statusKeepList = codeSegment.makeColumnList(columns, "        ", codeSegment.isQuoting(), " ");
			codeSegment.addSourceCode("\n");
			codeSegment.genPercentPutStatement(RB.getStringResource("LoopCodegen.CreateStatusTable.sasmacro.notrans"));

			codeSegment.addSourceCode("data &etls_statusTable \n");
			
			if (columns.length > 0)
			{
				codeSegment.indent().addSourceCode("(keep = ").addSourceCode(statusKeepList).addSourceCode("\n)").unIndent();
			}
			codeSegment.addSourceCode(";\n").indent();
  			for(int i=0; i<columns.length; i++)
  			{
				codeSegment.addSourceCode(columns[i].getAttribStatement(codeSegment.isQuoting(), true, true, true));
  			}
  			if(sourceTable != null)
  			{
				ITransformTableOptions sourceOptions = getTableOptionObject(sourceTable, true);
				// The control table's own input options are appended after its name, as they are
				// for the parameter table query.
				String opts = sourceOptions.getTableOptions(true, codeSegment.getCurrentServer());
				codeSegment.addSourceCode("set &etls_controlTable");
				if(opts != null && opts.length() > 0)
				{
					codeSegment.addSourceCode(opts);
				}
				codeSegment.addSourceCode(";\n");
  			}
			codeSegment.unIndent().addSourceCode("run;\n\n");

			codeSegment.genRCSetCall("&syserr", true);

            genParameterTable(codeSegment, sourceTable, parameterSelectList, parameterList, outerMacros, getID());
            
			// The iteration count is the number of status rows, which is the number of control
			// rows. Without a source table it is fixed at 1.
			if(sourceTable != null)
			{
				codeSegment.addCommentLine(RB.getStringResource("LoopCodegen.GetNumberOfIterations.comment.txt"));
				codeSegment.addSourceCode("proc sql noprint; \n").indent();
				codeSegment.addSourceCode("select count(*) into :&etls_controlName._max from &etls_statusTable;\n");
				codeSegment.addSourceCode("%let &etls_controlName._max = &&&etls_controlName._max;\n");
				codeSegment.unIndent().addSourceCode("quit;\n\n");
				codeSegment.genRCSetCall("&sqlrc", true);
			}
			else
			{
				codeSegment.addSourceCode("%let &etls_controlName._max = 1; \n\n");
			}

  			if(hasStandardEvents)
  			{
				codeSegment.addCommentLine(RB.getStringResource("LoopCodegen.SetupStatusHandlingMacros.comment.txt"));
				// One reported flag per iteration, all starting at 0, for the check macro's
				// once-only rule.
				codeSegment.addSourceCode("%do i=1 %to &&&etls_controlName._max; \n").indent();
				codeSegment.addSourceCode("%local etls_statusReported&i; \n");
				codeSegment.addSourceCode("%let etls_statusReported&i = 0; \n").unIndent().addSourceCode("%end; \n\n");
			}

            // An empty setting falls back to NNODES. In parallel mode, NNODES asks for the
            // server's grid node count and falls back to SYSNCPU when that count is 0 or the
            // feature is missing; ALL uses the iteration count; a number is written as it stands.
            // Serial mode always uses 1.
            maxProcs = getMaximumConcurrentProcessesSetting();
			if("".equals(maxProcs))
			{
				maxProcs = VALUE_NNODES;
			}

			if(parallelIteration)
			{
				if(VALUE_NNODES.equals(maxProcs))
				{
					codeSegment.addSourceCode("%let etls_gridInstalled =;\n");
					codeSegment.addSourceCode("%etls_tsLevel(macroName=etls_gridInstalled, featureName=uwugrdsvc); \n\n");
					codeSegment.addSourceCode("%if (%str(&etls_gridInstalled) ne %str()) %then \n").addSourceCode("%do; \n").indent();
					codeSegment.addSourceCode("%let etls_maxProcesses = %sysfunc(grdsvc_nnodes(\"").addSourceCode(codeSegment.getCurrentServer().getName()).addSourceCode("\")); \n");

					codeSegment.addSourceCode("%if (&etls_maxProcesses = 0) %then \n").addSourceCode("%do; \n").indent()
						.genPercentPutStatement(RB.getStringResource("LoopCodegen.NoConfiguredGridNodes.sasmacro.notrans"),"NOTE:")
						.addSourceCode("%let etls_maxProcesses = &SYSNCPU;\n").unIndent().addSourceCode("%end; \n").unIndent().addSourceCode("%end; \n");
					codeSegment.addSourceCode("%else \n").addSourceCode("%do; \n").indent()
						.genPercentPutStatement(RB.getStringResource("LoopCodegen.GridServiceFunctionsNotInstalled.sasmacro.notrans"))
						.addSourceCode("%let etls_maxProcesses = &SYSNCPU;\n")
						.unIndent().addSourceCode("%end; \n").addSourceCode("\n");
				}
				else if (VALUE_ALL.equals(maxProcs))
				{
					codeSegment.addSourceCode("%let etls_maxProcesses = &&&etls_controlName._max; \n\n");
				}
				else
				{
					if(maxProcs.length() == 0)
					{
						maxProcs = "1";
					}
					codeSegment.addSourceCode("%let etls_maxProcesses = ").addSourceCode(maxProcs).addSourceCode("; \n\n");
				}
			}
			else
			{
				codeSegment.addSourceCode("%let etls_maxProcesses = 1; \n\n");
			}
  		
			if(hasAbortRemainingProcessActions)
			{
				// Set to 1 when job_rc reaches 5 after a pass. The until condition then stops the
				// outer loop before more iterations are launched.
				codeSegment.addSourceCode("%let etls_stopLoop = 0; \n\n");
			}

   							
			codeSegment.addSourceCode("%if (&etls_maxProcesses > 0) %then \n").addSourceCode("%do; \n").indent();   							

            // The outer loop repeats until the counter reaches the maximum. Each pass launches
            // iterations in the inner while loop, then waits or checks return codes. For example,
            // with 10 rows and a maximum of 3, the first pass launches 3 and waits for any one to
            // finish, then later passes fill the free slots.
            codeSegment.addSourceCode("%do %until (&&&etls_controlName ge ").addSourceCode("&&&etls_controlName._max");
			if(hasAbortRemainingProcessActions)
			{
				codeSegment.addSourceCode("\n").indent().addSourceCode("or &etls_stopLoop ne 0").unIndent();
			}
			codeSegment.addSourceCode("); \n\n").indent();
  								
            // Records the counter before this pass's launches, so the return code checks cover
            // exactly rows lastLoopPtr+1 to the new counter.
            codeSegment.addSourceCode("%let etls_lastLoopPtr = &&&etls_controlName;\n\n");

			// check to see if any process incomplete.
			if(parallelIteration)
			{
				codeSegment.addSourceCode("%etls_getProcessesRunning(statusTable=&etls_statusTable, statusVariable=").addSourceCode(STATUS).addSourceCode(", \n").indent()
						.addSourceCode("processCountMacro=etls_processesRunning, statusSetting=\"").addSourceCode(RB.getStringResource("LoopCodegen.Status.Running.txt")).addSourceCode("\");\n\n").unIndent();
			}
			else
			{
				codeSegment.addSourceCode("%let etls_processesRunning = 0; \n\n");
			}
			// Launching stops when the running count reaches the process maximum or the iteration
			// count, or when every row has been launched.
			codeSegment.addSourceCode("%do %while(&etls_processesRunning lt &&&etls_controlName._max \n").indent().addSourceCode("and &etls_processesRunning lt &etls_maxProcesses \n").addSourceCode("and &&&etls_controlName lt &&&etls_controlName._max);\n\n").unIndent().indent();
		
			codeSegment.addSourceCode("%let &etls_controlName = %eval(&&&etls_controlName+1);\n\n");

			if(parallelIteration)
			{
				// A global variable per row, passed as cmacvar to the handle creation, so the
				// launch test below can read that row's signon status.
				codeSegment.addSourceCode("%let etls_signonMacVar = ").addSourceCode("etls_signonStatus").addSourceCode("&&&etls_controlName;\n");
				codeSegment.addSourceCode("%global &etls_signonMacVar;\n");
			
				if(logOutputPath.trim().length() > 0)
				{
					codeSegment.addSourceCode("%let etls_logOutputPath = "+logOutputPath+"; \n");
				}
			}
			else
			{
				// Serial mode saves job_rc before the iteration, so it can be restored after the
				// iteration's own code changes it.
				codeSegment.addSourceCode("%let job_rcLast=&job_rc; \n");
			}
				
			// Creates the status row's handle with a name prefixed by the control name, and marks
			// it Running. The workload argument is added only in parallel mode when a valid
			// workload is set.
			codeSegment.addSourceCode("\n%etls_createHandle(statusTable=&etls_statusTable, statusVariable=").addSourceCode(STATUS)
				.addSourceCode(", \n").indent().addSourceCode("handleVariable=").addSourceCode(HANDLE).addSourceCode(", handlePrefix=&etls_controlName, \n")
				.addSourceCode("statusSetting=\"").addSourceCode(RB.getStringResource("LoopCodegen.Status.Running.txt")).addSourceCode("\", \n");
			if(parallelIteration)
			{
				if(workload.length() > 0)
				{
					codeSegment.addSourceCode("workloadMacroVariable="+"etls_workload"+", \n");
				}
			}
			codeSegment.addSourceCode("row=&&&etls_controlName, machineVariable=").addSourceCode(MACHINE).addSourceCode(", \n")
				.addSourceCode("startTimeVariable=").addSourceCode(STARTTIME);
			if(parallelIteration)
			{
				codeSegment.addSourceCode(", cmacvar=&etls_signonMacVar");
				codeSegment.addSourceCode(", signon=1, useGrid=1, \n").addSourceCode("additionalSignonOptions=&etls_additionalSignonOptions, signonRetries=&etls_signonRetries");
				codeSegment.addSourceCode(");\n\n");
			}
			else
			{
				codeSegment.addSourceCode(", signon=0, useGrid=0");
				codeSegment.addSourceCode(");\n\n");
			}			
			


			codeSegment.unIndent();  // un-indent after the createHandle call
			if(parallelIteration)
			{
				// check to see if any process incomplete.
				codeSegment.addSourceCode("%etls_getProcessesRunning(statusTable=&etls_statusTable, statusVariable=").addSourceCode(STATUS).addSourceCode(", \n").indent()
						.addSourceCode("processCountMacro=etls_processesRunning, statusSetting=\"").addSourceCode(RB.getStringResource("LoopCodegen.Status.Running.txt")).addSourceCode("\");\n\n").unIndent();
			}
			else
			{
				// In serial mode a fixed count of 1 equals the maximum of 1, so the inner while
				// loop launches exactly one iteration per outer pass.
				codeSegment.addSourceCode("%let etls_processesRunning = 1; \n");
			}
			
if(parallelIteration)
{
			// In parallel mode the iteration is submitted only while processes are running and the
			// row's signon status variable is not 1. Otherwise the counter jumps to the maximum to
			// end the loop, and an error is written.
			codeSegment.addSourceCode("%if &etls_processesRunning > 0 and &&&etls_signonMacVar ne 1 %then \n").indent();
}

String rowMacroParameter = "&&&etls_controlName";
			codeSegment.addSourceCode("%").addSourceCode(oneIterationMacroName).addSourceCode("(parameterTable=&etls_parameterTable")
				.addSourceCode(", row=").addSourceCode(rowMacroParameter).addSourceCode(",").addSourceCode("\n").indent()
				.addSourceCode("handleName=%etls_getHandle(statusTable=&etls_statusTable,\n").addSourceCode("handleVariable=")
					.addSourceCode(HANDLE).addSourceCode(", row=").addSourceCode(rowMacroParameter).addSourceCode(")").unIndent().addSourceCode("); \n");


if(parallelIteration)
{
			codeSegment.unIndent().addSourceCode("%else \n").addSourceCode("%do; /* if signon error, set iterator to max to force loop to stop. */ \n")
						.indent().addSourceCode("%let &etls_controlName = &&&etls_controlName._max; \n")
						.genPercentPutStatement(RB.getStringResource("LoopCodegen.ParallelProcessStartupFailed.sasmacro.notrans"),"ERROR%QUOTE(:)")
						.unIndent().addSourceCode("%end; \n");
}
else
{
			// The iteration's return code is kept, job_rc and trans_rc are put back to the value
			// saved before it, and rcSet is then called with the iteration's code.
			codeSegment.addSourceCode("\n/* Reset main Job_RC and Trans_RC to max return code of all iterations */ \n")
						.addSourceCode("%let job_rcThisIter=&job_rc; \n")
						.addSourceCode("%let job_rc=&job_rcLast; \n")
						.addSourceCode("%let trans_rc=&job_rcLast; \n")
						.addSourceCode("%rcSet(&job_rcThisIter); \n");
}


if(!parallelIteration)
{		
			// In serial mode only the row just run is checked, because start and end both resolve
			// to the current counter.
			if(hasStandardEvents)
			{
    			codeSegment.addSourceCode("\n");
    			genRCErrorCall(codeSegment, JOBRC, "&&&etls_controlName");
    		}
}           							
			codeSegment.unIndent().addSourceCode("%end; \n\n");			  							

		if(parallelIteration)
		{
			// With ALL, every iteration is launched in one pass and there is no wait inside the
			// loop. Otherwise the loop waits for any one process to finish, then checks the rows
			// launched in this pass.
			if(!VALUE_ALL.equals(maxProcs))
			{
				codeSegment.addSourceCode("%etls_waitFor(statusTable=&etls_statusTable, statusVariable=").addSourceCode(STATUS).addSourceCode(", \n").indent()
					.addSourceCode("runningStatusSetting=\"").addSourceCode(RB.getStringResource("LoopCodegen.Status.Running.txt")).addSourceCode("\", handleVariable=").addSourceCode(HANDLE).addSourceCode(", \n")
					.addSourceCode("completeStatusSetting=\"").addSourceCode(RB.getStringResource("LoopCodegen.Status.Finished.txt")).addSourceCode("\", endTimeVariable=").addSourceCode(ENDTIME).addSourceCode(", \n")
					.addSourceCode("startTimeVariable=").addSourceCode(STARTTIME).addSourceCode(", waitType=_ANY_, signoff=").addSourceCode((signoff ? "1" : "0")).addSourceCode(", \n")
					.addSourceCode("returnCodeVariable=").addSourceCode(JOBRC).addSourceCode(", \n")
					.addSourceCode("statusUnknownReturnCode=").addSourceCode(unknownStatusSetting).addSourceCode("); \n\n")
					.unIndent();
	            if(hasStandardEvents)
	            {
	            	genRCErrorCall(codeSegment, JOBRC);
	            }
			}
		}

			if(hasAbortRemainingProcessActions)
			{
				// Uses the main job_rc after the pass. A value of 5 or more ends the outer until
				// loop early.
				codeSegment.addSourceCode("%if (&job_rc ge 5) %then \n").indent()
					.addSourceCode("%let etls_stopLoop = 1; \n\n")
					.unIndent();
			}

			codeSegment.unIndent();
			codeSegment.addSourceCode("%end; \n\n");

			//end loop macro, call macro to run it.

			if(parallelIteration && isWaitForProcessesToCompleteToContinue())
			{
				codeSegment.addSourceCode("%etls_waitFor(statusTable=&etls_statusTable, statusVariable=").addSourceCode(STATUS).addSourceCode(", \n").indent()
					.addSourceCode("runningStatusSetting=\"").addSourceCode(RB.getStringResource("LoopCodegen.Status.Running.txt")).addSourceCode("\", handleVariable=").addSourceCode(HANDLE).addSourceCode(", \n")
					.addSourceCode("completeStatusSetting=\"").addSourceCode(RB.getStringResource("LoopCodegen.Status.Finished.txt")).addSourceCode("\", endTimeVariable=").addSourceCode(ENDTIME).addSourceCode(", \n")
					.addSourceCode("startTimeVariable=").addSourceCode(STARTTIME).addSourceCode(", waitType=_ALL_, signoff=").addSourceCode((signoff ? "1" : "0")).addSourceCode(", \n")
					.addSourceCode("returnCodeVariable=").addSourceCode(JOBRC).addSourceCode(", \n")
					.addSourceCode("statusUnknownReturnCode=").addSourceCode(unknownStatusSetting).addSourceCode("); \n\n")
					.unIndent();
	            if(hasStandardEvents)
	            {
	            	genRCErrorCall(codeSegment, JOBRC);
	            }
			}


			codeSegment.unIndent().addSourceCode("%end;\n\n");

            /* delete the parameter table */
            codeSegment.genTableDelete(parameterTableName);

			codeSegment.unIndent().addSourceCode("%mend ").addSourceCode(loopMacroName).addSourceCode("; \n\n");
			// The loop macro is defined and then called at once, so the generated loop runs where
			// this step sits in the job.
			codeSegment.addSourceCode("%").addSourceCode(loopMacroName).addSourceCode("; \n\n");
			
			//abortAfterLoopActions
			if(hasAbortAfterLoopActions)
			{
				// After the loop, this macro runs the abort-after-loop actions in list order if
				// job_rc is 5 or more.
				String loopEndRcMacroName = "etls_loopEndRcChk";
				codeSegment.addSourceCode("%macro ").addSourceCode(loopEndRcMacroName).addSourceCode("; \n").indent();
				codeSegment.addSourceCode("%if (&job_rc ge 5) %then \n").addSourceCode("%do; \n").indent();
				// write the events actions.

				for(int i=0; i<abortAfterLoopActions.size(); i++)
				{
					IConditionAction action = (IConditionAction) abortAfterLoopActions.get(i);
					codeSegment.addSourceCode(action.getActionMacroCall(
						getJob().isUsingNLSDateFormat(), codeSegment));
				}
				
				codeSegment.unIndent().addSourceCode("%end; \n\n");
				codeSegment.unIndent().addSourceCode("%mend ").addSourceCode(loopEndRcMacroName).addSourceCode("; \n\n");
				codeSegment.addSourceCode("%").addSourceCode(loopEndRcMacroName).addSourceCode("; \n\n");
			}
			
			//clear out macrolist that is just generated in this scope
			List toRemove = new ArrayList();
			// Removes this loop's parameter keys and its file prefix from the shared remote macro
			// map, so steps after the loop do not send them to remote sessions. For example, a key
			// "REGION.X.Y" splits into REGION, X and Y; "X.Y" is compared with getID.
			Map remoteMacroVariables = codeSegment.getRemoteMacroVariablesMap();

	        Iterator iter = remoteMacroVariables.keySet().iterator();
	        while(iter.hasNext())
	        {
	            String nextMacro = iter.next().toString();

	            String[] macro = nextMacro.split("\\.");
	            String metaId;
	            if(macro.length>1)
	            {
	            	metaId = macro[1]+'.'+ macro[2];
					if(metaId.equalsIgnoreCase(getID()))
					{
		                toRemove.add(nextMacro);
					}
	            }
	        }

			toRemove.add("ETLS_FILEPREFIX");
			
			
	        for(int i=0; i<toRemove.size();i++)
	        {
	            remoteMacroVariables.remove(toRemove.get(i).toString());
	        }

			//clean up the current loop for the codeSegment
			codeSegment.endCurrentLoop();
		}
		return codeSegment;
	}

    protected void genParameterTable(ICodeSegment codeSegment, IPhysicalTable sourceTable, List parameterSelectList, List attrList, Map outerMacros, String classifierId) throws MdException, RemoteException
    {
            // With a source table and at least one select item, the parameter table is queried
            // from the control table, with one row per control row. Otherwise a data step writes a
            // single row holding the defaults of attrList only, so mapped items are not used in
            // that case.
            codeSegment.genPercentPutStatement(RB.getStringResource("LoopCodegen.CreateParameterTable.sasmacro.notrans"));
			if(sourceTable != null && !parameterSelectList.isEmpty())
			{
				codeSegment.addSourceCode("proc sql; \n").indent().addSourceCode("create table &etls_parameterTable as \n").indent();
				for(int i = 0; i < parameterSelectList.size(); i++)
				{
					// The first item follows "select ", and later items are aligned under it with
					// comma line breaks. For example, "X as A" and "monotonic() as B" become
					// select X as A, monotonic() as B from &etls_controlTable.
					if(i == 0)
					{
						codeSegment.addSourceCode("select ");
					}
					else
					{
						codeSegment.addSourceCode("       ");
					}
					codeSegment.addSourceCode(parameterSelectList.get(i).toString());
					if(i != parameterSelectList.size() - 1)
					{
						codeSegment.addSourceCode(", \n");
					}
					else
					{
						codeSegment.addSourceCode(" \n");
					}
				}
				codeSegment.addSourceCode("from &etls_controlTable");

				ITransformTableOptions sourceOptions = getTableOptionObject(sourceTable, true);
				String opts = sourceOptions.getTableOptions(true, codeSegment.getCurrentServer());
				if(opts != null && opts.length() > 0)
				{
					codeSegment.addSourceCode(opts);
				}

				codeSegment.addSourceCode("; \n");
				codeSegment.unIndent().unIndent().addSourceCode("quit; \n\n"); 

				codeSegment.genRCSetCall("&sqlrc", true);
			}
			else
			{
				codeSegment.addSourceCode("data &etls_parameterTable; \n").indent();
				for(int i = 0; i < attrList.size(); i++)
				{
					IPromptDefinitionValue attr = (IPromptDefinitionValue) attrList.get(i);
					String defaultValue = getDefaultForAttribute(attr, outerMacros, classifierId);

					codeSegment.addSourceCode(attr.getName()).addSourceCode(" = ").addSourceCode(defaultValue).addSourceCode("; \n");
				}
				codeSegment.unIndent().addSourceCode("run; \n\n");
				codeSegment.genRCSetCall("&syserr", true);
			}
	}

	private void genRCErrorCall(ICodeSegment codeSegment, String strRC)
	{
		// The default range starts just after the counter value saved before this pass, and ends
		// at the current counter.
		genRCErrorCall(codeSegment, strRC, "%eval(&etls_lastLoopPtr+1)");
	}

	private void genRCErrorCall(ICodeSegment codeSegment, String strRC, String start)
	{
    	// Calls the check macro from genStandardActions, so this must only be emitted when
    	// standard events exist and that macro was generated.
    	codeSegment.addSourceCode("%").addSourceCode(RETURN_CODE_MACRO_CHECK).addSourceCode("(statusTable=&etls_statusTable, returnCodeVariable=")
    		.addSourceCode(strRC).addSourceCode(", \n").indent().addSourceCode("start=").addSourceCode(start)
    		.addSourceCode(",end=&&&etls_controlName); \n").unIndent();
	}
  
    private String getDefaultForAttribute(IPromptDefinitionValue attr, Map outerMacros, String currentClassifierId)
    {
           String strDefaultValue;
           String attrName = attr.getName();
            	// If an enclosing context already sends a macro variable with this name, the value
            	// is read at run time with symget. Otherwise the parameter's default, or "", is
            	// wrapped in double quotes. For example, a default of EAST becomes "EAST".
            	String macroKey = findMacro(outerMacros, currentClassifierId, attrName);

           //if defined in outer codegen context variables, then use symget at this lowest level.
           if(macroKey != null)
           {
               strDefaultValue = "symget(\"" + outerMacros.get(macroKey) +"\")";
           }
           else
           {
               Object defaultValue = "";
               if(attr.isDefaultValueSet())
               {
                   defaultValue = attr.getDefaultValue();
               }
               strDefaultValue = "\"" + (defaultValue != null ? defaultValue.toString(): "") + "\"";
           }
           return strDefaultValue;
    }

    private String findMacro(Map outerMacros, String currentClassifierId, String attrName)
    {
        // Returns the first key whose name part matches attrName, ignoring case, and whose ID part
        // is not the current classifier's. Keys without a dot have an empty ID part, so they match
        // for any classifier. outerMacros is a HashMap, so when several keys match, the one
        // returned depends on its iteration order.
        String key = null;
            Iterator iter = outerMacros.keySet().iterator();
            while (iter.hasNext() )
            {
                String nextMacro = iter.next().toString();

                String[] macro = nextMacro.split("\\.");
                String metaId = "";
                if(macro.length>1)
                {
                    metaId = macro[1]+'.'+ macro[2];
                }

                if (macro[0].equalsIgnoreCase(attrName) && !currentClassifierId.equalsIgnoreCase(metaId))
                {
                    key = nextMacro;
                    break;
                }
            }
        return key;
    }

	/**
	 * Writes nothing: the loop code checks its condition action sets on each iteration itself.
	 */
	protected ICodeSegment getStatusHandlingCode(ICodeSegment codeSegment)
	{
		return codeSegment;
	}

	public ICodeSegment getRuntimeStatistics(ICodeSegment codeSegment) throws CodegenException
	{
		// Adds nothing: the only statistics output the loop produces is the summary line in
		// getGeneratedCode when table statistics are enabled.
		return codeSegment;
	}
	
	public ICodeSegment getRuntimeStatisticsComplete(ICodeSegment codeSegment) throws CodegenException
	{
		return codeSegment;
	}
  
}//class
