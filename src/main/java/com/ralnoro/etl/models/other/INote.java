package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IObject;

/**
 * A note attached to an object.
 */
public interface INote extends IObject
{
  /**
   * Returns the text of the note, in HTML.
   */
  String getText();
}
