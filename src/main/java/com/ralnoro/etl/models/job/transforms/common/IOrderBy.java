package com.ralnoro.etl.models.job.transforms.common;

/**
 * The order by clause of a query.
 */
public interface IOrderBy
{
}
