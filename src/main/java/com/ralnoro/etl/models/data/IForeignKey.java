package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * A foreign key of a table.
 */
public interface IForeignKey extends IObject
{
}
