package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IObject;

/**
 * A property of an object.
 */
public interface IProperty extends IObject
{
}
