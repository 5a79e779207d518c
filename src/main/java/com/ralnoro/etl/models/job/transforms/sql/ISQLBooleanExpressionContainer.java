package com.ralnoro.etl.models.job.transforms.sql;

/**
 * An object of a query that holds boolean expressions.
 */
public interface ISQLBooleanExpressionContainer
{
}
