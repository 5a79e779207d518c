package com.ralnoro.etl.models.data.externalfile;

/**
 * An external file whose values are separated by delimiters.
 */
public interface IDelimitedExternalFile extends IStructuredExternalFile
{
  /**
   * Returns the delimiter option text written as it is; empty when not set.
   */
  String getOverrideDelimiter();

  /**
   * Returns the delimiter characters.
   */
  String getDelimiters();

  /**
   * Returns true when consecutive delimiters count as one.
   */
  boolean isConsecutiveDelimiterSkippingEnabled();

  /**
   * Returns true when a short record continues on the next line.
   */
  boolean isRecordWrappingEnabled();

  /**
   * Returns true when a line may hold several records.
   */
  boolean isMultipleRecordsPerLineEnabled();
}
