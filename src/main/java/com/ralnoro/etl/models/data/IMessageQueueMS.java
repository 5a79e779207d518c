package com.ralnoro.etl.models.data;

/**
 * A message queue of the MSMQ kind.
 */
public interface IMessageQueueMS extends IMessageQueue
{
}
