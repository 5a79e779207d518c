package com.ralnoro.etl.models.job.transforms.common;

/**
 * The group by clause of a query.
 */
public interface IGroupBy
{
}
