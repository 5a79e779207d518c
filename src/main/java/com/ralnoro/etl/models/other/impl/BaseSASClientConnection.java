package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.ISASClientConnection;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The connection through which code is submitted to a remote session. The host name is the
 * remote session's name in the generated code; the host address is the network address it
 * stands for.
 */
public class BaseSASClientConnection extends AbstractPersistableObject implements ISASClientConnection
{
  private String m_sHostName = "";
  private String m_sHostAddress = "";

  private class SetHostNameUndoable extends AbstractUndoableEdit
  {
    private String m_sOldHostName;
    private String m_sNewHostName;

    public SetHostNameUndoable(String sOldHostName, String sNewHostName)
    {
      m_sOldHostName = sOldHostName;
      m_sNewHostName = sNewHostName;
    }

    public void undo()
    {
      super.undo();
      setHostName(m_sOldHostName);
    }

    public void redo()
    {
      super.redo();
      setHostName(m_sNewHostName);
    }
  }

  private class SetHostAddressUndoable extends AbstractUndoableEdit
  {
    private String m_sOldHostAddress;
    private String m_sNewHostAddress;

    public SetHostAddressUndoable(String sOldHostAddress, String sNewHostAddress)
    {
      m_sOldHostAddress = sOldHostAddress;
      m_sNewHostAddress = sNewHostAddress;
    }

    public void undo()
    {
      super.undo();
      setHostAddress(m_sOldHostAddress);
    }

    public void redo()
    {
      super.redo();
      setHostAddress(m_sNewHostAddress);
    }
  }

  public BaseSASClientConnection(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    return "SASClientConnection";
  }

  public String getHostName()
  {
    return m_sHostName;
  }

  /**
   * Sets the remote session's name; the change is undoable and fires
   * "ISASClientConnection:HostNameChanged".
   */
  public void setHostName(String sHostName)
  {
    if (m_sHostName.equals(sHostName)) return;
    if (isUndoSupported()) undoableEditHappened(new SetHostNameUndoable(m_sHostName, sHostName));
    m_sHostName = sHostName;
    fireModelChangedEvent("ISASClientConnection:HostNameChanged", sHostName);
  }

  public String getHostAddress()
  {
    return m_sHostAddress;
  }

  /**
   * Sets the network address of the remote session, for example "etlhost.example.com 7551"; the
   * change is undoable and fires "ISASClientConnection:HostAddressChanged".
   */
  public void setHostAddress(String sHostAddress)
  {
    if (m_sHostAddress.equals(sHostAddress)) return;
    if (isUndoSupported()) undoableEditHappened(new SetHostAddressUndoable(m_sHostAddress, sHostAddress));
    m_sHostAddress = sHostAddress;
    fireModelChangedEvent("ISASClientConnection:HostAddressChanged", sHostAddress);
  }

  /**
   * Opens a remote submit block: signs on to the host unless a signon to it already succeeded,
   * sends the macro variables the remote session needs (those the code segment registered, and
   * the statistics switches when asked), then starts rsubmit with the options.
   *
   * @param sOptions rsubmit options, for example "sysrputsync = yes"; may be empty.
   * @param bWait true when the local session waits for the remote block to end.
   */
  public void genStartSubmit(String sOptions, ICodeSegment codeSegment, boolean bWait, boolean bRunStatistics,
                             boolean bRunTableStatistics) throws CodegenException, BadServerDefinitionException
  {
    String sSignonVar = "etls_signon_" + m_sHostName;
    codeSegment.addCommentLine("Submit to the remote session " + m_sHostName);
    if (m_sHostAddress.length() > 0)
    {
      codeSegment.addSourceCode("%let " + m_sHostName + " = " + m_sHostAddress + ";\n");
    }
    codeSegment.addSourceCode("%global " + sSignonVar + ";\n")
               .addSourceCode("%macro etls_connect;\n")
               .indent()
               .addSourceCode("%if \"&" + sSignonVar + "\" eq \"\" or \"&" + sSignonVar + "\" eq \"1\" %then\n")
               .indent()
               .addSourceCode("signon " + m_sHostName + " cmacvar = " + sSignonVar + ";\n")
               .unIndent()
               .unIndent()
               .addSourceCode("%mend etls_connect;\n")
               .addSourceCode("%etls_connect;\n");
    codeSegment.genRemoteMacroVariablesSetup(m_sHostName, false);
    if (bRunStatistics)
    {
      codeSegment.addSourceCode("%syslput _armexec = &_armexec / remote = " + m_sHostName + ";\n");
    }
    if (bRunTableStatistics)
    {
      codeSegment.addSourceCode("%syslput etls_recnt = &etls_recnt / remote = " + m_sHostName + ";\n");
    }
    codeSegment.addSourceCode("rsubmit " + m_sHostName + " wait = " + (bWait ? "yes" : "no")
                              + (sOptions.length() > 0 ? " " + sOptions : "") + ";\n");
    codeSegment.setInRemoteSubmit(true);
  }

  /**
   * Closes the remote submit block that genStartSubmit opened.
   */
  public void genEndSubmit(ICodeSegment codeSegment) throws CodegenException, BadServerDefinitionException
  {
    codeSegment.addSourceCode("endrsubmit;\n\n");
    codeSegment.setInRemoteSubmit(false);
  }

  /**
   * Writes the host name and address as the attributes HostName and HostAddress.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.saveToOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    mdo.setAttribute("HostName", m_sHostName);
    mdo.setAttribute("HostAddress", m_sHostAddress);
  }

  /**
   * Reads what saveToOMR writes.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    m_sHostName = (mdo.getAttribute("HostName") == null ? "" : mdo.getAttribute("HostName"));
    m_sHostAddress = (mdo.getAttribute("HostAddress") == null ? "" : mdo.getAttribute("HostAddress"));
  }
}
