package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IObject;

/**
 * A boolean expression, for example a condition of a query.
 */
public interface IBooleanExpression extends IObject
{
}
