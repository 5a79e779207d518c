package com.ralnoro.etl.models.data;

/**
 * A message queue of the WebSphere kind.
 */
public interface IMessageQueueWS extends IMessageQueue
{
}
