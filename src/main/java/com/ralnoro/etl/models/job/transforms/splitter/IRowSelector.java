package com.ralnoro.etl.models.job.transforms.splitter;

import com.ralnoro.etl.models.IObject;

/**
 * A selection of rows of a splitter transform.
 */
public interface IRowSelector extends IObject
{
}
