package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * An OLAP schema.
 */
public interface IOlapSchema extends IObject
{
}
