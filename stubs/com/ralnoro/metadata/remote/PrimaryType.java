/*
 * Stand-in for the metadata repository client: a metadata object that has a public type, such as a document.
 */
package com.ralnoro.metadata.remote;

public interface PrimaryType
{
  /** Returns the public type name, for example "Note". */
  String getPublicType();
}
