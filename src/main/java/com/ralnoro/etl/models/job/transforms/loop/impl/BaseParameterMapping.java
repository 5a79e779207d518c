package com.ralnoro.etl.models.job.transforms.loop.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.transforms.loop.IParameterMapping;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;

import java.rmi.RemoteException;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Gives a parameter of the steps inside a loop (named by the mapping's name) the value of a column
 * of the loop's control table, or the row number. It is kept in the repository as a Property with
 * the mapping's ID: the property name is the parameter name, the default value the ID of the
 * column ("" for none) and the attribute "RowNumber" "YES" or "NO".
 */
public class BaseParameterMapping extends AbstractPersistableObject implements IParameterMapping
{
  /**
   * Event names passed to fireModelChangedEvent; listeners tell the two changes apart by them.
   */
  public static final String SOURCE_COLUMN_CHANGED = "IParameterMapping:SourceColumnChanged";
  public static final String ROW_NUMBER_CHANGED = "IParameterMapping:RowNumberChanged";

  private static final String ROW_NUMBER = "RowNumber";

  private IColumn m_column;
  private boolean m_bRowNumber;

  /**
   * Undo and redo go back through setSourceColumn, so they fire the same change event as an edit
   * does.
   */
  private class SetSourceColumnUndoable extends AbstractUndoableEdit
  {
    private IColumn m_oldColumn;
    private IColumn m_newColumn;

    public SetSourceColumnUndoable(IColumn oldColumn, IColumn newColumn)
    {
      m_oldColumn = oldColumn;
      m_newColumn = newColumn;
    }

    public void undo()
    {
      super.undo();
      setSourceColumn(m_oldColumn);
    }

    public void redo()
    {
      super.redo();
      setSourceColumn(m_newColumn);
    }
  }

  /**
   * Undo and redo go back through setRowNumber, so they fire the same change event as an edit
   * does.
   */
  private class SetRowNumberUndoable extends AbstractUndoableEdit
  {
    private boolean m_bOld;
    private boolean m_bNew;

    public SetRowNumberUndoable(boolean bOld, boolean bNew)
    {
      m_bOld = bOld;
      m_bNew = bNew;
    }

    public void undo()
    {
      super.undo();
      setRowNumber(m_bOld);
    }

    public void redo()
    {
      super.redo();
      setRowNumber(m_bNew);
    }
  }

  /**
   * @param sID the ID of the mapping, which is the FQID of its Property.
   * @param model the model the mapping belongs to.
   */
  public BaseParameterMapping(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    return "Property";
  }

  public IColumn getSourceColumn()
  {
    return m_column;
  }

  /**
   * Sets the column the value comes from, or null; the change is undoable.
   */
  public void setSourceColumn(IColumn column)
  {
    // Compared by identity: an equal but distinct column object still counts as a change.
    // Returning early keeps no-op calls out of the undo history and the events.
    if (m_column == column) return;
    // The edit is made before the field is set, so it holds the old column.
    if (isUndoSupported()) undoableEditHappened(new SetSourceColumnUndoable(m_column, column));
    m_column = column;
    fireModelChangedEvent(SOURCE_COLUMN_CHANGED, column);
  }

  public boolean isRowNumber()
  {
    return m_bRowNumber;
  }

  /**
   * Sets whether the value is the row number of the control table; the change is undoable.
   */
  public void setRowNumber(boolean bRowNumber)
  {
    // Returning early keeps no-op calls out of the undo history and the events.
    if (m_bRowNumber == bRowNumber) return;
    if (isUndoSupported()) undoableEditHappened(new SetRowNumberUndoable(m_bRowNumber, bRowNumber));
    m_bRowNumber = bRowNumber;
    // The event carries no value; listeners read isRowNumber.
    fireModelChangedEvent(ROW_NUMBER_CHANGED, null);
  }

  /**
   * Takes the mapping out of the model: it drops its listeners.
   */
  public void delete()
  {
    dispose();
  }

  /**
   * Writes the mapping as its Property.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.saveToOMR(omr);
    Property property = (Property) omr.acquireOMRObject(this);
    property.setPropertyName(getName());
    // An empty string stands for no column; loadFromOMR reads both "" and null back as null.
    property.setDefaultValue(m_column == null ? "" : m_column.getID());
    // Stored as text, "YES" or "NO".
    property.setAttribute(ROW_NUMBER, (m_bRowNumber ? "YES" : "NO"));
  }

  /**
   * Reads the mapping from its Property; the column is found again by its ID through the adapter.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    Property property = (Property) omr.acquireOMRObject(this);
    String sColumnID = property.getDefaultValue();
    // Only a non-empty ID is looked up as a Column; null or "" leaves the mapping without a
    // column.
    m_column = (sColumnID == null || sColumnID.length() == 0 ? null : (IColumn) omr.acquireObject(omr.acquireOMRObject(sColumnID, "Column")));
    // Anything but exactly "YES", including a missing attribute or "yes", reads as false.
    m_bRowNumber = "YES".equals(property.getAttribute(ROW_NUMBER));
    // Fields are set directly rather than through the setters, so loading records no undo edits
    // and fires no events; clearing the flag leaves the freshly loaded mapping unchanged.
    setChanged(false);
  }
}
