package com.ralnoro.etl.models.job.transforms.common.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.job.transforms.common.ISorting;

/**
 * The sort order of a step: its sort columns.
 */
public class BaseSorting extends AbstractPersistableObject implements ISorting
{
  /**
   * @param sID the ID of the sorting.
   * @param model the model the sorting belongs to.
   */
  public BaseSorting(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // The same repository type as OrderBy, so both are written as OrderByClause objects.
    return "OrderByClause";
  }
}
