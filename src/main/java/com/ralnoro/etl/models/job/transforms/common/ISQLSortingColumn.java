package com.ralnoro.etl.models.job.transforms.common;

/**
 * A column of an order by clause of a query.
 */
public interface ISQLSortingColumn
{
}
