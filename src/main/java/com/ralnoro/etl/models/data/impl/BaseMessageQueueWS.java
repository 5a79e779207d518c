package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IMessageQueueWS;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * A WebSphere MQ message queue; its Transformation has the deployed component "MessageQueue.Websphere".
 */
public class BaseMessageQueueWS extends AbstractPersistableObject implements IMessageQueueWS
{
  /**
   * @param sID the ID of the queue.
   * @param model the model the queue belongs to.
   */
  public BaseMessageQueueWS(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Same type as the MSMQ queue; the repository type alone does not tell the two kinds apart.
   */
  public String getOMRType()
  {
    return "Transformation";
  }
}
