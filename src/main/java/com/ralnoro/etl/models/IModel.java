package com.ralnoro.etl.models;

import com.ralnoro.etl.models.impl.ModelEvent;

import javax.swing.undo.UndoableEdit;

/**
 * The model every object belongs to: it makes the objects, allocates their IDs, keeps the undo
 * history and tells its listeners of changes.
 */
public interface IModel
{
  /**
   * Returns the factory that makes the objects of this model.
   */
  IObjectFactory getObjectFactory();

  /**
   * Returns a new unique ID in the repository of the container's ID.
   */
  String createIDForNewObject(String sContainerID);

  /**
   * Returns true when changes are recorded for undo.
   */
  boolean isUndoSupported();

  /**
   * Switches the recording of changes for undo on or off.
   */
  void setUndoSupported(boolean bUndoSupported);

  /**
   * Starts grouping the following edits into one. Calls nest; the group ends with the outermost
   * endCompoundUndoable.
   */
  void startCompoundUndoable();

  /**
   * Ends the group that the matching startCompoundUndoable started.
   */
  void endCompoundUndoable();

  /**
   * Records an edit for undo. Edits made while an undo or redo runs are not recorded.
   */
  void undoableEditHappened(UndoableEdit edit);

  /**
   * Tells every model listener of the change.
   */
  void fireModelChangedEvent(ModelEvent ev);

  /**
   * Adds a listener that fireModelChangedEvent tells of each change to the model's objects.
   */
  void addModelListener(IModelListener listener);

  /**
   * Removes a listener that addModelListener added, so it hears of no further changes.
   */
  void removeModelListener(IModelListener listener);
}
