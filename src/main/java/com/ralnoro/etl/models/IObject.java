package com.ralnoro.etl.models;

/**
 * An object of the model: it has an ID, a name and the model it belongs to.
 */
public interface IObject
{
  /**
   * Returns the ID of the object, in the form RRRRRRRR.OOOOOOOO.
   */
  String getID();

  /**
   * Returns the name of the object.
   */
  String getName();

  /**
   * Returns the model the object belongs to.
   */
  IModel getModel();
}
