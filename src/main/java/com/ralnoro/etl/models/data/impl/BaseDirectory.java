package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IDirectory;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * A directory of a file system.
 */
public class BaseDirectory extends AbstractPersistableObject implements IDirectory
{
  /**
   * @param sID the ID of the directory.
   * @param model the model the directory belongs to.
   */
  public BaseDirectory(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * The repository type a directory is kept under; the class keeps no path of its own.
   */
  public String getOMRType()
  {
    return "Directory";
  }
}
