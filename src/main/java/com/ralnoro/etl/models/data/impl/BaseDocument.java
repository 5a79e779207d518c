package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IDocument;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * A document kept with an object.
 */
public class BaseDocument extends AbstractPersistableObject implements IDocument
{
  /**
   * @param sID the ID of the document.
   * @param model the model the document belongs to.
   */
  public BaseDocument(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * The repository type a document is kept under; the class adds no settings of its own.
   */
  public String getOMRType()
  {
    return "Document";
  }
}
