package com.ralnoro.etl.models.data.externalfile.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.externalfile.IStructuredExternalFile;
import com.ralnoro.etl.models.data.impl.BaseFile;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.impl.ObjectComparator;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.File;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of the delimited and the fixed-width external file: the settings that both use to read
 * and write the file. It is kept as a File object whose property set with set role
 * "EFI_FILE_STRUCTURE" holds a property named by getStructureType() and the settings. The table
 * that reads the file links that property set through the file's "FileRefs" unless it is read by
 * user-written code.
 * The server the file is reached through, when it differs from the one it is on, is in the
 * "AccessServer" association.
 */
public abstract class AbstractStructuredExternalFile extends BaseFile implements IStructuredExternalFile
{
  /** Name and set role of the property set that holds the structure and settings. */
  public static final String STRUCTURE_PROPERTY_SET = "EFI_FILE_STRUCTURE";

  /**
   * The same association is written in saveToOMR and read in loadFromOMR.
   */
  private static final String ACCESS_SERVER_ASSOCIATION = "AccessServer";

  /**
   * Null means the file is reached through its own server; see getAccessServer.
   */
  private IServer m_accessServer;
  /**
   * These defaults equal the defaults in loadFromOMR, so a new file and a loaded file with no
   * saved settings hold the same values.
   */
  private String m_sInfileEncodingOptions = "";
  private int m_iRecordLength = 0;
  private boolean m_bDoubleQuoteFilename = false;
  private boolean m_bNoQuoteFilename = false;
  private String m_sNumericMissingValue = "";
  private String m_sSpecialMissingValue = "";
  private String m_sStartingRecordNumber = "";
  private String m_sNumberOfRecords = "";
  private boolean m_bInfileOverrideFlag = false;
  private String m_sInfileOverrideText = "";
  private String m_sAdditionalInfileOptions = "";
  private boolean m_bCaseSensitive = false;
  private boolean m_bSpecialCharacters = false;
  private boolean m_bView = false;

  /**
   * @param sID the ID of the file.
   * @param model the model the file belongs to.
   */
  protected AbstractStructuredExternalFile(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the name of the property that marks the kind of structure: "DELIMTER" or "FIXEDWIDTH".
   */
  protected abstract String getStructureType();

  /**
   * Writes the settings of the kind of structure with saveSetting.
   */
  protected abstract void saveStructureSettings(OMRAdapter omr, Root mdo) throws MdException, RemoteException;

  /**
   * Reads the settings of the kind of structure with loadSetting.
   */
  protected abstract void loadStructureSettings(OMRAdapter omr, Root mdo) throws MdException, RemoteException;

  /**
   * Returns the server used to reach the file: the access server when one is set, otherwise the
   * server the file is on.
   */
  public IServer getAccessServer()
  {
    // Returns null only when neither an access server nor the file's own server is set.
    return (m_accessServer != null ? m_accessServer : getServer());
  }

  /**
   * Sets the server used to reach the file when it differs from the server the file is on; null
   * reaches it through that server.
   */
  public void setAccessServer(IServer accessServer)
  {
    // Servers are compared by reference; setting the same server again records nothing and fires
    // no event.
    if (m_accessServer == accessServer) return;
    // The old value is recorded before the field changes, under the name that applySetting maps
    // back to this setter.
    settingChanging("AccessServer", m_accessServer, accessServer);
    m_accessServer = accessServer;
    // The event is fired after the field is set, so a listener reading the file sees the new
    // value.
    fireModelChangedEvent("IStructuredExternalFile:AccessServerChanged", accessServer);
  }

  public String getInfileEncodingOptions()
  {
    return m_sInfileEncodingOptions;
  }

  /**
   * Sets the encoding of the file, for example latin1; empty for none.
   */
  public void setInfileEncodingOptions(String sEncoding)
  {
    // Setting an equal value does nothing: no setting is recorded and no event is fired.
    if (ObjectComparator.isEqual(m_sInfileEncodingOptions, sEncoding)) return;
    settingChanging("InfileEncodingOptions", m_sInfileEncodingOptions, sEncoding);
    m_sInfileEncodingOptions = sEncoding;
    fireModelChangedEvent("IStructuredExternalFile:InfileEncodingOptionsChanged", sEncoding);
  }

  public int getRecordLength()
  {
    return m_iRecordLength;
  }

  /**
   * Sets the record length; 0 for none.
   */
  public void setRecordLength(int iRecordLength)
  {
    if (m_iRecordLength == iRecordLength) return;
    // The values are boxed as Integer because applySetting casts "RecordLength" back to Integer.
    settingChanging("RecordLength", Integer.valueOf(m_iRecordLength), Integer.valueOf(iRecordLength));
    m_iRecordLength = iRecordLength;
    fireModelChangedEvent("IStructuredExternalFile:RecordLengthChanged", Integer.valueOf(iRecordLength));
  }

  public boolean isDoubleQuoteFilename()
  {
    return m_bDoubleQuoteFilename;
  }

  /**
   * Sets whether the file name is written in double quotes rather than single quotes.
   */
  public void setDoubleQuoteFilename(boolean bDoubleQuote)
  {
    if (m_bDoubleQuoteFilename == bDoubleQuote) return;
    // The values are boxed as Boolean because applySetting casts them back to Boolean.
    settingChanging("DoubleQuoteFilename", Boolean.valueOf(m_bDoubleQuoteFilename), Boolean.valueOf(bDoubleQuote));
    m_bDoubleQuoteFilename = bDoubleQuote;
    fireModelChangedEvent("IStructuredExternalFile:DoubleQuoteFilenameChanged", Boolean.valueOf(bDoubleQuote));
  }

  public boolean isNoQuoteFilename()
  {
    return m_bNoQuoteFilename;
  }

  /**
   * Sets whether the file name is written without quotes (for example a fileref); this wins over
   * double quotes.
   */
  public void setNoQuoteFilename(boolean bNoQuote)
  {
    if (m_bNoQuoteFilename == bNoQuote) return;
    settingChanging("NoQuoteFilename", Boolean.valueOf(m_bNoQuoteFilename), Boolean.valueOf(bNoQuote));
    m_bNoQuoteFilename = bNoQuote;
    fireModelChangedEvent("IStructuredExternalFile:NoQuoteFilenameChanged", Boolean.valueOf(bNoQuote));
  }

  public String getNumericMissingValue()
  {
    return m_sNumericMissingValue;
  }

  /**
   * Sets the value that stands for a missing numeric value in the file; empty for none.
   */
  public void setNumericMissingValue(String sValue)
  {
    if (ObjectComparator.isEqual(m_sNumericMissingValue, sValue)) return;
    settingChanging("NumericMissingValue", m_sNumericMissingValue, sValue);
    m_sNumericMissingValue = sValue;
    fireModelChangedEvent("IStructuredExternalFile:NumericMissingValueChanged", sValue);
  }

  /**
   * Returns the values read as missing numeric values: the numeric missing value alone, or an
   * empty list when it is not set.
   */
  public List getNumericMissingValues()
  {
    // A new list on each call, so a caller may change it without touching the file.
    List lValues = new ArrayList();
    // An empty value gives an empty list, never a list holding "".
    if (m_sNumericMissingValue.length() > 0) lValues.add(m_sNumericMissingValue);
    return lValues;
  }

  public String getSpecialMissingValue()
  {
    return m_sSpecialMissingValue;
  }

  /**
   * Sets the special missing values, the text of a missing statement (for example "A R"); empty for
   * none.
   */
  public void setSpecialMissingValue(String sValue)
  {
    if (ObjectComparator.isEqual(m_sSpecialMissingValue, sValue)) return;
    settingChanging("SpecialMissingValue", m_sSpecialMissingValue, sValue);
    m_sSpecialMissingValue = sValue;
    fireModelChangedEvent("IStructuredExternalFile:SpecialMissingValueChanged", sValue);
  }

  public String getStartingRecordNumber()
  {
    return m_sStartingRecordNumber;
  }

  /**
   * Sets the number of the first record to read; empty for the first record.
   */
  public void setStartingRecordNumber(String sNumber)
  {
    if (ObjectComparator.isEqual(m_sStartingRecordNumber, sNumber)) return;
    settingChanging("StartingRecordNumber", m_sStartingRecordNumber, sNumber);
    m_sStartingRecordNumber = sNumber;
    fireModelChangedEvent("IStructuredExternalFile:StartingRecordNumberChanged", sNumber);
  }

  public String getNumberOfRecords()
  {
    return m_sNumberOfRecords;
  }

  /**
   * Sets the number of records to read; empty for all.
   */
  public void setNumberOfRecords(String sNumber)
  {
    if (ObjectComparator.isEqual(m_sNumberOfRecords, sNumber)) return;
    settingChanging("NumberOfRecords", m_sNumberOfRecords, sNumber);
    m_sNumberOfRecords = sNumber;
    fireModelChangedEvent("IStructuredExternalFile:NumberOfRecordsChanged", sNumber);
  }

  public boolean getInfileOverrideFlag()
  {
    return m_bInfileOverrideFlag;
  }

  /**
   * Sets whether the override text replaces the generated infile statement.
   */
  public void setInfileOverrideFlag(boolean bOverride)
  {
    if (m_bInfileOverrideFlag == bOverride) return;
    settingChanging("InfileOverrideFlag", Boolean.valueOf(m_bInfileOverrideFlag), Boolean.valueOf(bOverride));
    m_bInfileOverrideFlag = bOverride;
    fireModelChangedEvent("IStructuredExternalFile:InfileOverrideFlagChanged", Boolean.valueOf(bOverride));
  }

  public String getInfileOverrideText()
  {
    return m_sInfileOverrideText;
  }

  /**
   * Sets the text that replaces the generated infile statement.
   */
  public void setInfileOverrideText(String sText)
  {
    if (ObjectComparator.isEqual(m_sInfileOverrideText, sText)) return;
    settingChanging("InfileOverrideText", m_sInfileOverrideText, sText);
    m_sInfileOverrideText = sText;
    fireModelChangedEvent("IStructuredExternalFile:InfileOverrideTextChanged", sText);
  }

  public String getAdditionalInfileOptions()
  {
    return m_sAdditionalInfileOptions;
  }

  /**
   * Sets more options for the infile statement, written as they are; empty for none.
   */
  public void setAdditionalInfileOptions(String sOptions)
  {
    if (ObjectComparator.isEqual(m_sAdditionalInfileOptions, sOptions)) return;
    settingChanging("AdditionalInfileOptions", m_sAdditionalInfileOptions, sOptions);
    m_sAdditionalInfileOptions = sOptions;
    fireModelChangedEvent("IStructuredExternalFile:AdditionalInfileOptionsChanged", sOptions);
  }

  public boolean isCaseSensitive()
  {
    return m_bCaseSensitive;
  }

  public void setCaseSensitive(boolean bCaseSensitive)
  {
    if (m_bCaseSensitive == bCaseSensitive) return;
    settingChanging("CaseSensitive", Boolean.valueOf(m_bCaseSensitive), Boolean.valueOf(bCaseSensitive));
    m_bCaseSensitive = bCaseSensitive;
    fireModelChangedEvent("IStructuredExternalFile:CaseSensitiveChanged", Boolean.valueOf(bCaseSensitive));
  }

  public boolean isSpecialCharacters()
  {
    return m_bSpecialCharacters;
  }

  public void setSpecialCharacters(boolean bSpecialCharacters)
  {
    if (m_bSpecialCharacters == bSpecialCharacters) return;
    settingChanging("SpecialCharacters", Boolean.valueOf(m_bSpecialCharacters), Boolean.valueOf(bSpecialCharacters));
    m_bSpecialCharacters = bSpecialCharacters;
    fireModelChangedEvent("IStructuredExternalFile:SpecialCharactersChanged", Boolean.valueOf(bSpecialCharacters));
  }

  public boolean isView()
  {
    return m_bView;
  }

  public void setView(boolean bView)
  {
    if (m_bView == bView) return;
    settingChanging("View", Boolean.valueOf(m_bView), Boolean.valueOf(bView));
    m_bView = bView;
    fireModelChangedEvent("IStructuredExternalFile:ViewChanged", Boolean.valueOf(bView));
  }

  /**
   * Returns true when the column names are case sensitive or hold special characters, so they are
   * written quoted.
   */
  public boolean isColumnQuotingNeeded()
  {
    // Either flag alone is enough to quote the names.
    return m_bCaseSensitive || m_bSpecialCharacters;
  }

  protected void applySetting(String sSetting, Object value)
  {
    // Each name must match the one given to settingChanging in its setter. A value of the wrong
    // type throws ClassCastException, and a null for a number or flag throws NullPointerException.
    // Only AccessServer accepts null. Names not listed here go to the superclass.
    if ("AccessServer".equals(sSetting)) setAccessServer((IServer) value);
    else if ("InfileEncodingOptions".equals(sSetting)) setInfileEncodingOptions((String) value);
    else if ("RecordLength".equals(sSetting)) setRecordLength(((Integer) value).intValue());
    else if ("DoubleQuoteFilename".equals(sSetting)) setDoubleQuoteFilename(((Boolean) value).booleanValue());
    else if ("NoQuoteFilename".equals(sSetting)) setNoQuoteFilename(((Boolean) value).booleanValue());
    else if ("NumericMissingValue".equals(sSetting)) setNumericMissingValue((String) value);
    else if ("SpecialMissingValue".equals(sSetting)) setSpecialMissingValue((String) value);
    else if ("StartingRecordNumber".equals(sSetting)) setStartingRecordNumber((String) value);
    else if ("NumberOfRecords".equals(sSetting)) setNumberOfRecords((String) value);
    else if ("InfileOverrideFlag".equals(sSetting)) setInfileOverrideFlag(((Boolean) value).booleanValue());
    else if ("InfileOverrideText".equals(sSetting)) setInfileOverrideText((String) value);
    else if ("AdditionalInfileOptions".equals(sSetting)) setAdditionalInfileOptions((String) value);
    else if ("CaseSensitive".equals(sSetting)) setCaseSensitive(((Boolean) value).booleanValue());
    else if ("SpecialCharacters".equals(sSetting)) setSpecialCharacters(((Boolean) value).booleanValue());
    else if ("View".equals(sSetting)) setView(((Boolean) value).booleanValue());
    else super.applySetting(sSetting, value);
  }

  /**
   * Writes the File object (see BaseFile), the access server and the structure property set with
   * the settings. Does nothing when not changed.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // A file with no changes makes no repository calls at all.
    if (!isChanged()) return;
    // The File object is written first; the settings below are stored on it.
    super.saveToOMR(omr);
    File mdo = (File) omr.acquireOMRObject(this);
    // The field is saved, not getAccessServer(), so a file without its own access server stores
    // none instead of a copy of its server.
    saveServer(omr, mdo.getAssociation(ACCESS_SERVER_ASSOCIATION), m_accessServer);
    // The property named by the structure type is a marker with the value "1".
    saveSetting(omr, mdo, getStructureType(), "1");
    saveSetting(omr, mdo, "InfileEncodingOptions", m_sInfileEncodingOptions);
    // Numbers and flags are stored as strings; loadFromOMR parses them back, so each name must
    // match the name read there.
    saveSetting(omr, mdo, "RecordLength", String.valueOf(m_iRecordLength));
    saveSetting(omr, mdo, "DoubleQuoteFilename", String.valueOf(m_bDoubleQuoteFilename));
    saveSetting(omr, mdo, "NoQuoteFilename", String.valueOf(m_bNoQuoteFilename));
    saveSetting(omr, mdo, "NumericMissingValue", m_sNumericMissingValue);
    saveSetting(omr, mdo, "SpecialMissingValue", m_sSpecialMissingValue);
    saveSetting(omr, mdo, "StartingRecordNumber", m_sStartingRecordNumber);
    saveSetting(omr, mdo, "NumberOfRecords", m_sNumberOfRecords);
    saveSetting(omr, mdo, "InfileOverrideFlag", String.valueOf(m_bInfileOverrideFlag));
    saveSetting(omr, mdo, "InfileOverrideText", m_sInfileOverrideText);
    saveSetting(omr, mdo, "AdditionalInfileOptions", m_sAdditionalInfileOptions);
    saveSetting(omr, mdo, "CaseSensitive", String.valueOf(m_bCaseSensitive));
    saveSetting(omr, mdo, "SpecialCharacters", String.valueOf(m_bSpecialCharacters));
    saveSetting(omr, mdo, "View", String.valueOf(m_bView));
    // The settings of the kind of structure are written last, after the common ones.
    saveStructureSettings(omr, mdo);
  }

  /**
   * Reads the File object (see BaseFile), the access server and the settings.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // The File object is read first, and the settings below are read from it.
    super.loadFromOMR(omr);
    File mdo = (File) omr.acquireOMRObject(this);
    // Fields are set directly, so loading records no settings and fires no events.
    m_accessServer = loadServer(omr, mdo.getAssociation(ACCESS_SERVER_ASSOCIATION));
    m_sInfileEncodingOptions = loadSetting(omr, mdo, "InfileEncodingOptions", "");
    // A setting never saved gives "0"; a stored value that is not an integer throws
    // NumberFormatException.
    m_iRecordLength = Integer.parseInt(loadSetting(omr, mdo, "RecordLength", "0"));
    // Any value other than "true", in any case, reads as false.
    m_bDoubleQuoteFilename = Boolean.parseBoolean(loadSetting(omr, mdo, "DoubleQuoteFilename", "false"));
    m_bNoQuoteFilename = Boolean.parseBoolean(loadSetting(omr, mdo, "NoQuoteFilename", "false"));
    m_sNumericMissingValue = loadSetting(omr, mdo, "NumericMissingValue", "");
    m_sSpecialMissingValue = loadSetting(omr, mdo, "SpecialMissingValue", "");
    m_sStartingRecordNumber = loadSetting(omr, mdo, "StartingRecordNumber", "");
    m_sNumberOfRecords = loadSetting(omr, mdo, "NumberOfRecords", "");
    m_bInfileOverrideFlag = Boolean.parseBoolean(loadSetting(omr, mdo, "InfileOverrideFlag", "false"));
    m_sInfileOverrideText = loadSetting(omr, mdo, "InfileOverrideText", "");
    m_sAdditionalInfileOptions = loadSetting(omr, mdo, "AdditionalInfileOptions", "");
    m_bCaseSensitive = Boolean.parseBoolean(loadSetting(omr, mdo, "CaseSensitive", "false"));
    m_bSpecialCharacters = Boolean.parseBoolean(loadSetting(omr, mdo, "SpecialCharacters", "false"));
    m_bView = Boolean.parseBoolean(loadSetting(omr, mdo, "View", "false"));
    // The settings of the kind of structure are read last, as they were written.
    loadStructureSettings(omr, mdo);
  }

  /**
   * Deletes the properties and the structure property set, then the File object.
   */
  public void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // A file whose settings were never saved has no set, and only the File object is deleted.
    PropertySet set = findPropertySet(omr, omr.acquireOMRObject(this), STRUCTURE_PROPERTY_SET, PROPERTY_IN_SET);
    if (set != null)
    {
      List lProperties = set.getSetProperties();
      // The loop walks from the end so it still reaches every property if a delete takes entries
      // out of the list.
      for (int i = lProperties.size() - 1; i >= 0; i--)
      {
        Root property = (Root) lProperties.get(i);
        omr.deleteOMRObject(property.getFQID(), property.getCMetadataType());
      }
      // The set is deleted only after all its properties are gone.
      omr.deleteOMRObject(set.getFQID(), set.getCMetadataType());
    }
    // The File object is deleted last, after the set that hangs from it.
    super.deleteFromOMR(omr);
  }

  /**
   * Writes a setting as a property of the structure property set.
   */
  protected void saveSetting(OMRAdapter omr, Root mdo, String sName, String sValue) throws MdException, RemoteException
  {
    // The name is used both as the property's name and as its second name. Every value is stored
    // as VARCHAR, so callers pass strings.
    savePropertyToOMR(omr, mdo, STRUCTURE_PROPERTY_SET, sName, sName, "", sValue, Types.VARCHAR, PROPERTY_IN_SET);
  }

  /**
   * Returns a setting from the structure property set, or the default when it was never saved.
   */
  protected String loadSetting(OMRAdapter omr, Root mdo, String sName, String sDefault) throws MdException, RemoteException
  {
    // The value comes back as a string, and callers parse numbers and flags themselves.
    return loadPropertyFromOMR(omr, mdo, STRUCTURE_PROPERTY_SET, sName, sDefault, PROPERTY_IN_SET);
  }
}
