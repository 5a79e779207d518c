package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IObject;

/**
 * A text expression, for example the expression of a mapping.
 */
public interface ITextExpression extends IObject
{
}
