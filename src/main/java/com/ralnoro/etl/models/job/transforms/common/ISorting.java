package com.ralnoro.etl.models.job.transforms.common;

import com.ralnoro.etl.models.IObject;

/**
 * The sorting of a table: the columns it is sorted by.
 */
public interface ISorting extends IObject
{
}
