package com.ralnoro.etl.models.job.transforms.sql;

import com.ralnoro.etl.models.IObject;

/**
 * The having clause of a query.
 */
public interface IHaving extends IObject
{
}
