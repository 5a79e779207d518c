package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.impl.ObjectComparator;
import com.ralnoro.etl.models.job.ICodeFragment;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TextStore;

import java.rmi.RemoteException;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A piece of code text, kept in the repository as a TextStore with text role "SAS code".
 */
public class BaseCodeFragment extends AbstractPersistableObject implements ICodeFragment
{
  /** Text role of the TextStore that holds code. */
  public static final String CODE_TEXT_ROLE = "SAS code";

  private String m_sText = "";

  /**
   * Undo and redo go through setText, so they fire TextChanged like any other edit.
   */
  private class SetTextUndoable extends AbstractUndoableEdit
  {
    private String m_sOldText;
    private String m_sNewText;

    public SetTextUndoable(String sOldText, String sNewText)
    {
      m_sOldText = sOldText;
      m_sNewText = sNewText;
    }

    public void undo()
    {
      super.undo();
      setText(m_sOldText);
    }

    public void redo()
    {
      super.redo();
      setText(m_sNewText);
    }
  }

  /**
   * @param sID the ID of the fragment.
   * @param model the model the fragment belongs to.
   */
  public BaseCodeFragment(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns "TextStore".
   */
  public String getOMRType()
  {
    return "TextStore";
  }

  /**
   * Returns the code text; empty when not set.
   */
  public String getCode()
  {
    return m_sText;
  }

  /**
   * Sets the code text; undoable, fires "ICodeFragment:TextChanged".
   */
  public void setText(String sText)
  {
    // Setting the text it already holds records no undo step and fires no event.
    if (ObjectComparator.isEqual(m_sText, sText)) return;
    // The edit is recorded before the field changes, because it needs the old text.
    if (isUndoSupported()) undoableEditHappened(new SetTextUndoable(m_sText, sText));
    m_sText = sText;
    fireModelChangedEvent("ICodeFragment:TextChanged", sText);
  }

  /**
   * Writes the name, description, text role and text. Does nothing when not changed.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // An unchanged fragment skips the whole save, including the inherited part.
    if (!isChanged()) return;
    super.saveToOMR(omr);
    TextStore mdo = (TextStore) omr.acquireOMRObject(this);
    mdo.setTextRole(CODE_TEXT_ROLE);
    mdo.setStoredText(m_sText);
  }

  /**
   * Reads the name, description and text.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    String sText = ((TextStore) omr.acquireOMRObject(this)).getStoredText();
    // A TextStore without stored text loads as "", so a loaded fragment never holds null.
    m_sText = (sText == null ? "" : sText);
  }
}
