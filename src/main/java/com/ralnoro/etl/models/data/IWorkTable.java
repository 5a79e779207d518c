package com.ralnoro.etl.models.data;

/**
 * A temporary table that a transform writes, normally in WORK or in the alternate library of the
 * job.
 */
public interface IWorkTable extends IPhysicalTable
{
  /**
   * Sets the alternate library of the job the table is kept in; null keeps it in WORK.
   */
  void setAlternateJobLibrary(ILibrary library);

  /**
   * Returns the alternate library of the job the table is kept in, or null.
   */
  ILibrary getAlternateJobLibrary();

  /**
   * Returns where the table is kept, for example "JobAlternate".
   */
  String getLocationType();

  /**
   * Returns the member name of the table, quoted when asked.
   */
  String getTableName(boolean quoting);
}
