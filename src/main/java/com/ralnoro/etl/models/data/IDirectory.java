package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * A directory on a server.
 */
public interface IDirectory extends IObject
{
}
