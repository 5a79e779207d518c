package com.ralnoro.etl.models.job.transforms.sql;

/**
 * A case statement of a query.
 */
public interface ICaseStatement
{
}
