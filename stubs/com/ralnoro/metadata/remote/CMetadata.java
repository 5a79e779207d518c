/*
 * Stand-in for the metadata repository client (the maker's remote metadata API cannot be had):
 * what every metadata object answers, its metadata type name.
 */
package com.ralnoro.metadata.remote;

public interface CMetadata
{
  /** Returns the metadata type name, for example "Job" or "PhysicalTable". */
  String getCMetadataType();
}
