package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.job.impl.BaseMapping;
import com.ralnoro.etl.models.job.transforms.sql.ISelectResultsContainer;

/**
 * A mapping of a query: the expression that gives one result column.
 */
public class SQLMapping extends BaseMapping
{
  /**
   * @param sID the ID of the mapping.
   * @param model the model the mapping belongs to.
   * @param sqlMappingContainer the query part that holds the result columns.
   */
  public SQLMapping(String sID, IModel model, ISelectResultsContainer sqlMappingContainer)
  {
    // The container is not kept here; only the ID and model reach the base mapping.
    super(sID, model);
  }
}
