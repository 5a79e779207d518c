package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IObject;

/**
 * A text operand of an expression.
 */
public interface ITextOperand extends IObject
{
}
