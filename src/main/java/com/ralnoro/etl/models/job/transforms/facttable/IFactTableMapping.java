package com.ralnoro.etl.models.job.transforms.facttable;

import com.ralnoro.etl.models.IObject;

/**
 * A mapping of a fact table transform.
 */
public interface IFactTableMapping extends IObject
{
}
