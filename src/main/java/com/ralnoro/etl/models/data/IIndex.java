package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * An index of a table.
 */
public interface IIndex extends IObject
{
}
