package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * An OLAP cube.
 */
public interface ICube extends IObject
{
}
