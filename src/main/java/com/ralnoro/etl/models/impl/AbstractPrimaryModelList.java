package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IObject;

/**
 * A list that owns its elements: adding an element ties it to the owner, removing it unties it.
 */
public abstract class AbstractPrimaryModelList extends ModelList
{
  /**
   * The arguments pass unchanged to ModelList; addTo and removeFrom decide what tying an element
   * to the owner means.
   */
  public AbstractPrimaryModelList(IObject owner, String[] events, int iMode, Class elementClass)
  {
    super(owner, events, iMode, elementClass);
  }

  /**
   * Ties the added element to the owner.
   */
  protected abstract void addTo(Object secondary);

  /**
   * Unties the removed element from the owner.
   */
  protected abstract void removeFrom(Object secondary);
}
