package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IPersistableObject;

/**
 * An object that holds data, for example a table or a file, as a source or target of transforms.
 */
public interface IDataObject extends IPersistableObject
{
}
