package com.ralnoro.etl.models.data.externalfile.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.externalfile.IFixedWidthExternalFile;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

/**
 * An external file whose values are at fixed positions. Its structure property is named
 * "FIXEDWIDTH", by which the object factory knows it again.
 */
public class FixedWidthExternalFile extends AbstractStructuredExternalFile implements IFixedWidthExternalFile
{
  /**
   * Both flags are off by default, which is the same default loadStructureSettings uses for a
   * missing setting.
   */
  private boolean m_bPadColumnValues = false;
  private boolean m_bTruncover = false;

  /**
   * @param sID the ID of the file.
   * @param model the model the file belongs to.
   */
  public FixedWidthExternalFile(String sID, IModel model)
  {
    super(sID, model);
  }

  protected String getStructureType()
  {
    return "FIXEDWIDTH";
  }

  public boolean isPadColumnValuesEnabled()
  {
    return m_bPadColumnValues;
  }

  /**
   * Sets whether short records are padded with blanks (the pad option).
   */
  public void setPadColumnValuesEnabled(boolean bEnabled)
  {
    if (m_bPadColumnValues == bEnabled) return;
    settingChanging("PadColumnValues", Boolean.valueOf(m_bPadColumnValues), Boolean.valueOf(bEnabled));
    m_bPadColumnValues = bEnabled;
    fireModelChangedEvent("IFixedWidthExternalFile:PadColumnValuesChanged", Boolean.valueOf(bEnabled));
  }

  public boolean isTruncoverEnabled()
  {
    return m_bTruncover;
  }

  /**
   * Sets whether a short record leaves the rest of the values missing (the truncover option).
   */
  public void setTruncoverEnabled(boolean bEnabled)
  {
    if (m_bTruncover == bEnabled) return;
    settingChanging("Truncover", Boolean.valueOf(m_bTruncover), Boolean.valueOf(bEnabled));
    m_bTruncover = bEnabled;
    fireModelChangedEvent("IFixedWidthExternalFile:TruncoverChanged", Boolean.valueOf(bEnabled));
  }

  /**
   * Names must match those given to settingChanging. A value must be a Boolean, and names not
   * listed go to the superclass.
   */
  protected void applySetting(String sSetting, Object value)
  {
    if ("PadColumnValues".equals(sSetting)) setPadColumnValuesEnabled(((Boolean) value).booleanValue());
    else if ("Truncover".equals(sSetting)) setTruncoverEnabled(((Boolean) value).booleanValue());
    else super.applySetting(sSetting, value);
  }

  /**
   * The flags are stored as "true" or "false".
   */
  protected void saveStructureSettings(OMRAdapter omr, Root mdo) throws MdException, RemoteException
  {
    saveSetting(omr, mdo, "PadColumnValues", String.valueOf(m_bPadColumnValues));
    saveSetting(omr, mdo, "Truncover", String.valueOf(m_bTruncover));
  }

  /**
   * Any stored text other than "true", in any case, loads as off.
   */
  protected void loadStructureSettings(OMRAdapter omr, Root mdo) throws MdException, RemoteException
  {
    m_bPadColumnValues = Boolean.parseBoolean(loadSetting(omr, mdo, "PadColumnValues", "false"));
    m_bTruncover = Boolean.parseBoolean(loadSetting(omr, mdo, "Truncover", "false"));
  }
}
