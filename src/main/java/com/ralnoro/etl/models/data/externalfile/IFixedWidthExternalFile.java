package com.ralnoro.etl.models.data.externalfile;

/**
 * An external file whose values are at fixed positions.
 */
public interface IFixedWidthExternalFile extends IStructuredExternalFile
{
  /**
   * Returns true when short records are padded with blanks.
   */
  boolean isPadColumnValuesEnabled();

  /**
   * Returns true when a short record leaves the rest of the values missing.
   */
  boolean isTruncoverEnabled();
}
