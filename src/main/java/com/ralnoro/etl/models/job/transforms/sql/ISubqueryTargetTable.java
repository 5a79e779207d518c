package com.ralnoro.etl.models.job.transforms.sql;

import com.ralnoro.etl.models.IObject;

/**
 * The table a subquery writes.
 */
public interface ISubqueryTargetTable extends IObject
{
}
