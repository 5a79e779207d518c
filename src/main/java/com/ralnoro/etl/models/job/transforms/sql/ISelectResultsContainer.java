package com.ralnoro.etl.models.job.transforms.sql;

/**
 * An object of a query that holds the mappings of its results.
 */
public interface ISelectResultsContainer
{
}
