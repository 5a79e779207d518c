package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IFilter;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A list of model objects held by an owner. Adding and removing an element is undoable and fires
 * the list's added or removed event on the owner. The list can be saved to and loaded from a
 * metadata association list.
 */
public class ModelList extends ArrayList
{
  /** Mode bit: the list owns its elements, so a removed element is deleted from the repository. */
  public static final int OWNING = 1;
  /** Mode bit: the elements are saved with the list. */
  public static final int PERSISTED = 2;

  /**
   * Must be an AbstractPersistableObject, because insert and remove cast it to one.
   */
  private IObject m_owner;
  private String m_sAddedEvent;
  private String m_sRemovedEvent;
  private int m_iMode;
  private Class m_elementClass;
  private IFilter m_addFilter;

  /**
   * Undo and redo go through this list's own remove and add, so the filter, the hooks and the
   * events run again.
   */
  private class AddUndoable extends AbstractUndoableEdit
  {
    private Object m_element;

    public AddUndoable(Object element)
    {
      m_element = element;
    }

    public void undo()
    {
      super.undo();
      remove(m_element);
    }

    public void redo()
    {
      super.redo();
      add(m_element);
    }
  }

  private class RemoveUndoable extends AbstractUndoableEdit
  {
    private Object m_element;
    private int m_iIndex;

    public RemoveUndoable(Object element, int iIndex)
    {
      m_element = element;
      m_iIndex = iIndex;
    }

    public void undo()
    {
      super.undo();
      // Puts the element back at the index it had before the removal, so the order is restored.
      add(m_iIndex, m_element);
    }

    public void redo()
    {
      super.redo();
      remove(m_element);
    }
  }

  /**
   * @param owner the object that holds the list and fires its events.
   * @param events the names of the added and the removed event.
   * @param iMode the mode bits OWNING and PERSISTED.
   */
  public ModelList(IObject owner, String[] events, int iMode)
  {
    this(owner, events, iMode, Object.class);
  }

  /**
   * @param elementClass the class every element must have.
   */
  public ModelList(IObject owner, String[] events, int iMode, Class elementClass)
  {
    m_owner = owner;
    // The array needs at least two entries: the added event first, then the removed event.
    m_sAddedEvent = events[0];
    m_sRemovedEvent = events[1];
    m_iMode = iMode;
    m_elementClass = elementClass;
  }

  /**
   * Sets the filter that an element must pass to be added.
   */
  public void setAddFilter(IFilter filter)
  {
    m_addFilter = filter;
  }

  /**
   * Adds the element unless it fails the add filter; the change is undoable and fires the added
   * event.
   */
  public boolean add(Object obj)
  {
    return insert(size(), obj);
  }

  /**
   * Inserts the element at the index, as add does.
   */
  public void add(int iIndex, Object obj)
  {
    // The result is dropped, so an element the filter rejects is left out without notice.
    insert(iIndex, obj);
  }

  private boolean insert(int iIndex, Object obj)
  {
    // The class check comes before the filter, so an element of the wrong class throws even when
    // the filter would reject it.
    checkElement(obj);
    if (m_addFilter != null && !m_addFilter.pass(obj)) return false;
    super.add(iIndex, obj);
    AbstractPersistableObject owner = (AbstractPersistableObject) m_owner;
    // An owned element that was removed and is now added again must not be deleted from the
    // repository on save.
    if ((m_iMode & OWNING) != 0) owner.removeFromDeletedObjects((IOMRPersistable) obj);
    addTo(obj);
    if (owner.isUndoSupported()) owner.undoableEditHappened(new AddUndoable(obj));
    owner.fireModelChangedEvent(m_sAddedEvent, obj);
    return true;
  }

  /**
   * Removes the element; the change is undoable and fires the removed event.
   */
  public boolean remove(Object obj)
  {
    // An element that is not in the list gives false, with no undo record and no event.
    if (!contains(obj)) return false;
    AbstractPersistableObject owner = (AbstractPersistableObject) m_owner;
    // Groups the edits made by preRemove and removeFrom with the removal into one undo step. The
    // finally block closes the group even when a step throws.
    owner.startCompoundUndoable();
    try
    {
      preRemove(obj);
      // The index is read before the removal so that undo can put the element back at the same
      // place.
      int iIndex = indexOf(obj);
      super.remove(obj);
      removeFrom(obj);
      if ((m_iMode & OWNING) != 0) owner.addToDeletedObjects((IOMRPersistable) obj);
      if (owner.isUndoSupported()) owner.undoableEditHappened(new RemoveUndoable(obj, iIndex));
    }
    finally
    {
      owner.endCompoundUndoable();
    }
    // Fired only after the group is closed and only when no step threw.
    owner.fireModelChangedEvent(m_sRemovedEvent, obj);
    return true;
  }

  /**
   * Removes every element, each as remove does.
   */
  public void clear()
  {
    // Works on a copy, because each remove changes the list being walked.
    Object[] elements = toArray();
    for (int i = 0; i < elements.length; i++)
    {
      remove(elements[i]);
    }
  }

  /**
   * Returns true when the elements are saved with the list and one of them changed. Adding or
   * removing an element marks the owner itself changed.
   */
  public boolean isChanged()
  {
    if ((m_iMode & PERSISTED) != 0)
    {
      for (int i = 0; i < size(); i++)
      {
        // With PERSISTED set, every element must be an IOMRPersistable, or the cast throws.
        if (((IOMRPersistable) get(i)).isChanged()) return true;
      }
    }
    return false;
  }

  /**
   * Writes the metadata objects of the elements into the association list, saving the elements
   * first when they are saved with the list.
   */
  public void saveToOMR(OMRAdapter omr, List mdTargetList) throws MdException, RemoteException
  {
    // Cleared first so the association list holds exactly these elements, in list order.
    mdTargetList.clear();
    for (int i = 0; i < size(); i++)
    {
      IPersistableObject obj = (IPersistableObject) get(i);
      if ((m_iMode & PERSISTED) != 0) obj.saveToOMR(omr);
      mdTargetList.add(omr.acquireOMRObject(obj));
    }
  }

  /**
   * Replaces the elements with the model objects of the metadata objects, without events or undo.
   * A null list leaves the list empty.
   */
  public void loadFromOMR(OMRAdapter omr, List mdObjects) throws MdException, RemoteException
  {
    // Bypasses the filter, the hooks, the events and undo; preLoad still checks the class.
    super.clear();
    for (int i = 0; mdObjects != null && i < mdObjects.size(); i++)
    {
      // Within one adapter session the same metadata object always gives the same model object.
      Object obj = omr.acquireObject((Root) mdObjects.get(i));
      preLoad(obj);
      super.add(obj);
    }
  }

  /**
   * Called for each element that a load adds; it checks the element's class.
   */
  protected void preLoad(Object obj)
  {
    checkElement(obj);
  }

  /**
   * Called before an element is removed.
   */
  protected void preRemove(Object obj)
  {
  }

  /**
   * Called after an element is added.
   */
  protected void addTo(Object obj)
  {
  }

  /**
   * Called after an element is removed.
   */
  protected void removeFrom(Object obj)
  {
  }

  private void checkElement(Object obj)
  {
    if (!m_elementClass.isInstance(obj))
    {
      throw new IllegalArgumentException(obj + " is not a " + m_elementClass.getName());
    }
  }
}
