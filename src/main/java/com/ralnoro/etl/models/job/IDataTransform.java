package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.ITable;

import java.util.List;

/**
 * A transform that reads data sources and writes data targets.
 */
public interface IDataTransform extends ITransform
{
  /**
   * Returns the job the transform belongs to, or null.
   */
  IJob getJob();

  /**
   * Returns the data objects the transform reads.
   */
  IDataObject[] getDataSources();

  /**
   * Returns the data objects the transform writes.
   */
  IDataObject[] getDataTargets();

  /**
   * Returns the tables the transform writes.
   */
  ITable[] getTargetTables();

  /**
   * Returns the condition action sets of the transform.
   */
  List getConditionActionSetsList();
}
