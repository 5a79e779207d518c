package com.ralnoro.etl.models.job.transforms.sql;

import com.ralnoro.etl.models.IObject;

/**
 * A subquery of a query.
 */
public interface ISubquery extends IObject
{
}
