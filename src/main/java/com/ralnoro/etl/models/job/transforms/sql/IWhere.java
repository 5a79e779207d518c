package com.ralnoro.etl.models.job.transforms.sql;

import com.ralnoro.etl.models.IObject;

/**
 * The where clause of a query.
 */
public interface IWhere extends IObject
{
}
