package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * A schema of a database.
 */
public interface IDatabaseSchema extends IObject
{
}
