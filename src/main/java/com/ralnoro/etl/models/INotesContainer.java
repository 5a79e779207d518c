package com.ralnoro.etl.models;

import com.ralnoro.etl.models.other.INote;

/**
 * An object that carries notes and a quick note, written into the comments of the generated code.
 */
public interface INotesContainer
{
  /**
   * Returns the notes of the object; an empty array when it has none.
   */
  INote[] getNotes();

  /**
   * Returns the quick note of the object, with lines separated by newlines, or null.
   */
  String getPrivateNote();
}
