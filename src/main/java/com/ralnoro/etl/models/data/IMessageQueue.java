package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * A message queue.
 */
public interface IMessageQueue extends IObject
{
}
