package com.ralnoro.etl.models.job.transforms.sql;

/**
 * A column of an alias table of a query.
 */
public interface IAliasColumn
{
}
