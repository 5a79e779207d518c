package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IPersistableObject;

/**
 * A table read from or written to an external file.
 */
public interface IExternalTable extends IPersistableObject
{
}
