package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IMessageQueueMS;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * An MSMQ message queue; its Transformation has the deployed component "MessageQueue.MSMQ".
 */
public class BaseMessageQueueMS extends AbstractPersistableObject implements IMessageQueueMS
{
  /**
   * @param sID the ID of the queue.
   * @param model the model the queue belongs to.
   */
  public BaseMessageQueueMS(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Both queue kinds share the type Transformation, so this type alone does not tell an MSMQ queue
   * from a WebSphere one.
   */
  public String getOMRType()
  {
    return "Transformation";
  }
}
