package com.ralnoro.etl.models.job.transforms.sql;

import com.ralnoro.etl.models.IObject;

/**
 * A table of a query under an alias.
 */
public interface IAliasTable extends IObject
{
}
