package com.ralnoro.etl.models.data.externalfile.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.externalfile.IDelimitedExternalFile;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.impl.ObjectComparator;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

/**
 * An external file whose values are separated by delimiters. Its structure property is named
 * "DELIMTER" (so spelled), by which the object factory knows it again.
 */
public class DelimitedExternalFile extends AbstractStructuredExternalFile implements IDelimitedExternalFile
{
  /**
   * These defaults equal the ones loadStructureSettings uses for a missing setting, so a new file
   * and a file stored without a setting behave alike.
   */
  private String m_sDelimiters = ",";
  private String m_sOverrideDelimiter = "";
  private boolean m_bConsecutiveDelimiterSkipping = false;
  private boolean m_bRecordWrapping = false;
  private boolean m_bMultipleRecordsPerLine = false;

  /**
   * Makes a file delimited by commas, in which consecutive delimiters mark an empty value and a
   * short record does not continue on the next line.
   *
   * @param sID the ID of the file.
   * @param model the model the file belongs to.
   */
  public DelimitedExternalFile(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Kept as spelled, because saved files carry this value.
   */
  protected String getStructureType()
  {
    return "DELIMTER";
  }

  public String getDelimiters()
  {
    return m_sDelimiters;
  }

  /**
   * Sets the delimiter characters, for example ",;".
   */
  public void setDelimiters(String sDelimiters)
  {
    if (ObjectComparator.isEqual(m_sDelimiters, sDelimiters)) return;
    // settingChanging gets the old value before the field changes. The setting name must be the
    // same one that applySetting and the save and load methods use.
    settingChanging("Delimiters", m_sDelimiters, sDelimiters);
    m_sDelimiters = sDelimiters;
    fireModelChangedEvent("IDelimitedExternalFile:DelimitersChanged", sDelimiters);
  }

  public String getOverrideDelimiter()
  {
    return m_sOverrideDelimiter;
  }

  /**
   * Sets the delimiter option text written instead of the delimiter characters, as it is (for
   * example '09'x); empty for none.
   */
  public void setOverrideDelimiter(String sDelimiter)
  {
    // An empty text means no override.
    if (ObjectComparator.isEqual(m_sOverrideDelimiter, sDelimiter)) return;
    settingChanging("OverrideDelimiter", m_sOverrideDelimiter, sDelimiter);
    m_sOverrideDelimiter = sDelimiter;
    fireModelChangedEvent("IDelimitedExternalFile:OverrideDelimiterChanged", sDelimiter);
  }

  public boolean isConsecutiveDelimiterSkippingEnabled()
  {
    return m_bConsecutiveDelimiterSkipping;
  }

  /**
   * Sets whether consecutive delimiters count as one.
   */
  public void setConsecutiveDelimiterSkippingEnabled(boolean bEnabled)
  {
    if (m_bConsecutiveDelimiterSkipping == bEnabled) return;
    settingChanging("ConsecutiveDelimiterSkipping", Boolean.valueOf(m_bConsecutiveDelimiterSkipping), Boolean.valueOf(bEnabled));
    m_bConsecutiveDelimiterSkipping = bEnabled;
    fireModelChangedEvent("IDelimitedExternalFile:ConsecutiveDelimiterSkippingChanged", Boolean.valueOf(bEnabled));
  }

  public boolean isRecordWrappingEnabled()
  {
    return m_bRecordWrapping;
  }

  /**
   * Sets whether a short record continues on the next line.
   */
  public void setRecordWrappingEnabled(boolean bEnabled)
  {
    if (m_bRecordWrapping == bEnabled) return;
    settingChanging("RecordWrapping", Boolean.valueOf(m_bRecordWrapping), Boolean.valueOf(bEnabled));
    m_bRecordWrapping = bEnabled;
    fireModelChangedEvent("IDelimitedExternalFile:RecordWrappingChanged", Boolean.valueOf(bEnabled));
  }

  public boolean isMultipleRecordsPerLineEnabled()
  {
    return m_bMultipleRecordsPerLine;
  }

  /**
   * Sets whether a line may hold several records.
   */
  public void setMultipleRecordsPerLineEnabled(boolean bEnabled)
  {
    if (m_bMultipleRecordsPerLine == bEnabled) return;
    settingChanging("MultipleRecordsPerLine", Boolean.valueOf(m_bMultipleRecordsPerLine), Boolean.valueOf(bEnabled));
    m_bMultipleRecordsPerLine = bEnabled;
    fireModelChangedEvent("IDelimitedExternalFile:MultipleRecordsPerLineChanged", Boolean.valueOf(bEnabled));
  }

  /**
   * Maps a setting name back to its setter. Names not listed here go to the superclass. A flag's
   * value must be a Boolean, or the cast throws ClassCastException.
   */
  protected void applySetting(String sSetting, Object value)
  {
    if ("Delimiters".equals(sSetting)) setDelimiters((String) value);
    else if ("OverrideDelimiter".equals(sSetting)) setOverrideDelimiter((String) value);
    else if ("ConsecutiveDelimiterSkipping".equals(sSetting)) setConsecutiveDelimiterSkippingEnabled(((Boolean) value).booleanValue());
    else if ("RecordWrapping".equals(sSetting)) setRecordWrappingEnabled(((Boolean) value).booleanValue());
    else if ("MultipleRecordsPerLine".equals(sSetting)) setMultipleRecordsPerLineEnabled(((Boolean) value).booleanValue());
    else super.applySetting(sSetting, value);
  }

  /**
   * Every setting is stored as a string; the flags as "true" or "false".
   */
  protected void saveStructureSettings(OMRAdapter omr, Root mdo) throws MdException, RemoteException
  {
    saveSetting(omr, mdo, "Delimiters", m_sDelimiters);
    saveSetting(omr, mdo, "OverrideDelimiter", m_sOverrideDelimiter);
    saveSetting(omr, mdo, "ConsecutiveDelimiterSkipping", String.valueOf(m_bConsecutiveDelimiterSkipping));
    saveSetting(omr, mdo, "RecordWrapping", String.valueOf(m_bRecordWrapping));
    saveSetting(omr, mdo, "MultipleRecordsPerLine", String.valueOf(m_bMultipleRecordsPerLine));
  }

  /**
   * Boolean.parseBoolean returns true only for "true" in any case, so a missing or unreadable flag
   * loads as off.
   */
  protected void loadStructureSettings(OMRAdapter omr, Root mdo) throws MdException, RemoteException
  {
    m_sDelimiters = loadSetting(omr, mdo, "Delimiters", ",");
    m_sOverrideDelimiter = loadSetting(omr, mdo, "OverrideDelimiter", "");
    m_bConsecutiveDelimiterSkipping = Boolean.parseBoolean(loadSetting(omr, mdo, "ConsecutiveDelimiterSkipping", "false"));
    m_bRecordWrapping = Boolean.parseBoolean(loadSetting(omr, mdo, "RecordWrapping", "false"));
    m_bMultipleRecordsPerLine = Boolean.parseBoolean(loadSetting(omr, mdo, "MultipleRecordsPerLine", "false"));
  }
}
