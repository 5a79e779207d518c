package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * A role of a table, for example its use in a query.
 */
public interface IRole extends IObject
{
}
