package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IPersistableObject;

/**
 * A fragment of code kept in the repository.
 */
public interface ICodeFragment extends ICodeSource, IPersistableObject
{
  /**
   * Sets the code text of the fragment.
   */
  void setText(String sText);
}
