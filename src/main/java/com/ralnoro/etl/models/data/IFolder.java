package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * A folder of the repository tree that holds objects.
 */
public interface IFolder extends IObject
{
  /**
   * Returns the path of the folder as a URL.
   */
  String getURLtoFolder();
}
