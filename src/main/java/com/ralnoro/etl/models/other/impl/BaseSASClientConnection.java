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

/**
 * The connection through which code is submitted to a remote session. The host name is the
 * remote session's name in the generated code; the host address is the network address it
 * stands for.
 */
public class BaseSASClientConnection extends AbstractPersistableObject implements ISASClientConnection
{
  /**
   * Both start as "" rather than null, and loadFromOMR keeps that, so the generated code never
   * contains "null".
   */
  private String m_sHostName = "";
  private String m_sHostAddress = "";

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

  public String getHostAddress()
  {
    return m_sHostAddress;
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
    // One global per host, for example "etls_signon_rhost", filled through signon's cmacvar.
    // Signon runs only while it is empty or "1", so any other value left by an earlier signon
    // skips it.
    String sSignonVar = "etls_signon_" + m_sHostName;
    codeSegment.addCommentLine("Submit to the remote session " + m_sHostName);
    // Without an address no %let is written and the host name is used as it stands.
    if (m_sHostAddress.length() > 0)
    {
      codeSegment.addSourceCode("%let " + m_sHostName + " = " + m_sHostAddress + ";\n");
    }
    // The %if test needs macro context, hence the small macro defined and then called at once.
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
    // The registered macro variables are sent before rsubmit so the remote block can use them.
    codeSegment.genRemoteMacroVariablesSetup(m_sHostName, false);
    if (bRunStatistics)
    {
      codeSegment.addSourceCode("%syslput _armexec = &_armexec / remote = " + m_sHostName + ";\n");
    }
    if (bRunTableStatistics)
    {
      codeSegment.addSourceCode("%syslput etls_recnt = &etls_recnt / remote = " + m_sHostName + ";\n");
    }
    // For example "rsubmit rhost wait = no sysrputsync = yes;".
    codeSegment.addSourceCode("rsubmit " + m_sHostName + " wait = " + (bWait ? "yes" : "no")
                              + (sOptions.length() > 0 ? " " + sOptions : "") + ";\n");
    // The segment counts as inside a remote block until genEndSubmit clears it, so the two calls
    // must be paired.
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
   * Reads the host name and address from the attributes HostName and HostAddress.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    m_sHostName = (mdo.getAttribute("HostName") == null ? "" : mdo.getAttribute("HostName"));
    m_sHostAddress = (mdo.getAttribute("HostAddress") == null ? "" : mdo.getAttribute("HostAddress"));
  }
}
