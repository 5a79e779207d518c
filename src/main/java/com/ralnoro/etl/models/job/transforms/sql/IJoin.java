package com.ralnoro.etl.models.job.transforms.sql;

import com.ralnoro.etl.models.IObject;

/**
 * A join of a query.
 */
public interface IJoin extends IObject
{
}
