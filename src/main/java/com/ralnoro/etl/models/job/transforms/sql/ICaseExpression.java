package com.ralnoro.etl.models.job.transforms.sql;

/**
 * An expression of a case statement of a query.
 */
public interface ICaseExpression
{
}
