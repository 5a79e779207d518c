package com.ralnoro.etl.models;

/**
 * Listens to the changes of one object, for example the job a transform belongs to.
 */
public interface INotifyListener
{
  /**
   * Called after the object changed.
   */
  void notify(NotifyEvent ev);
}
