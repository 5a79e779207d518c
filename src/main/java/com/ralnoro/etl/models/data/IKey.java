package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * A unique key of a table.
 */
public interface IKey extends IObject
{
}
