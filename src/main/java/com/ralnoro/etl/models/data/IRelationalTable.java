package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * A relational table.
 */
public interface IRelationalTable extends IObject
{
}
