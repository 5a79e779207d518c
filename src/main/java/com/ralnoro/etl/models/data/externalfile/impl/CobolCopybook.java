package com.ralnoro.etl.models.data.externalfile.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.externalfile.ICobolCopybook;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * The import of the columns of an external table from a COBOL copybook.
 */
public class CobolCopybook extends AbstractPersistableObject implements ICobolCopybook
{
  /**
   * Marks a ClassifierMap as a copybook import. It is static so callers can match a role without
   * an instance.
   */
  private static final String TRANSFORMATION_ROLE = "CobolCopybook";

  /**
   * @param sID the ID of the copybook.
   * @param model the model the copybook belongs to.
   */
  public CobolCopybook(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the transform role of the ClassifierMap that holds a copybook import.
   */
  public static String getTransformRole()
  {
    return TRANSFORMATION_ROLE;
  }

  /**
   * The same metadata type as a format file import; only the transform role tells them apart.
   */
  public String getOMRType()
  {
    return "ClassifierMap";
  }
}
