package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IObject;

/**
 * An extended attribute of an object.
 */
public interface IExtendedAttribute extends IObject
{
}
