package com.ralnoro.etl.models.job.transforms.sql;

import com.ralnoro.etl.models.IObject;

/**
 * A source table of a query.
 */
public interface ISourceTable extends IObject
{
}
