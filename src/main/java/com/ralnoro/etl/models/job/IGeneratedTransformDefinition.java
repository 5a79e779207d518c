package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IObject;

/**
 * The definition of a generated transform.
 */
public interface IGeneratedTransformDefinition extends IObject
{
}
