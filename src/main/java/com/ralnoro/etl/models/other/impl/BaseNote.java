package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.impl.BaseDocument;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.other.INote;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * A note kept with an object: a Document with the public type "Note" whose attribute
 * "TextContent" holds the note's text (HTML).
 */
public class BaseNote extends BaseDocument implements INote
{
  /**
   * Starts as "" and is never null, because loadFromOMR turns a missing attribute into "".
   */
  private String m_sText = "";

  /**
   * @param sID the ID of the note.
   * @param model the model the note belongs to.
   */
  public BaseNote(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the text of the note; empty until the note is loaded.
   */
  public String getText()
  {
    return m_sText;
  }

  /**
   * Reads the note and its text.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    // The base document is loaded first. The text is then read from the same repository object.
    String sText = omr.acquireOMRObject(this).getAttribute("TextContent");
    m_sText = (sText == null ? "" : sText);
  }
}
