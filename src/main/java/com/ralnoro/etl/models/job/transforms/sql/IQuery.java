package com.ralnoro.etl.models.job.transforms.sql;

import com.ralnoro.etl.models.IObject;

/**
 * A query of an SQL join transform.
 */
public interface IQuery extends IObject
{
}
