package com.ralnoro.etl.models.job.transforms.common;

/**
 * A column a sort transform sorts by.
 */
public interface ISortColumn
{
}
