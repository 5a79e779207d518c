package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.ISASClientConnection;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A server as its metadata defines it: its host, the options that reach a file through it, the
 * client connection that submits code to it and its grid workloads. The library reads servers and
 * does not change them.
 */
public class BaseServer extends AbstractPersistableObject implements IServer
{
  /** The property set whose properties hold the names of the grid workloads as their values. */
  public static final String GRID_WORKLOADS_SET = "GridWorkloads";

  /**
   * Both start as "" rather than null, and loadFromOMR keeps that.
   */
  private String m_sHost = "";
  private String m_sServerOptions = "";
  private ISASClientConnection m_connectClient;
  private List m_lGridWorkloads = new ArrayList();

  /**
   * @param sID the ID of the server.
   * @param model the model the server belongs to.
   */
  public BaseServer(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    return "ServerComponent";
  }

  /**
   * Returns the host name of the server, or "".
   */
  public String getHost()
  {
    return m_sHost;
  }

  /**
   * Returns the host name, or throws when the server has none.
   */
  protected String getRequiredHost() throws BadServerDefinitionException
  {
    // Subclasses call this where the host goes into generated code, so a server without one fails
    // with its name.
    if (m_sHost.length() == 0) throw new BadServerDefinitionException("The server " + getName() + " has no host name.");
    return m_sHost;
  }

  /**
   * Returns the options that reach a file through the server: with bFullOptions the options its
   * metadata gives, otherwise none.
   */
  public String getServerOptions(boolean bFullOptions) throws BadServerDefinitionException
  {
    // Without bFullOptions the metadata options are left out, though subclasses still add their
    // own fixed part.
    return (bFullOptions ? m_sServerOptions : "");
  }

  /**
   * Returns the client connection that submits code to the server, or null when it has none.
   */
  public ISASClientConnection getConnectClient()
  {
    return m_connectClient;
  }

  /**
   * Returns the names of the grid workloads of the server; empty when it has none.
   */
  public List getGridWorkloads()
  {
    // A new list is made on each load, so a list fetched earlier keeps the old names.
    return m_lGridWorkloads;
  }

  /**
   * Reads the attributes HostName and ServerOptions, the client connection from the
   * "SourceConnections" association and the grid workloads from the property set
   * "GridWorkloads".
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    m_sHost = (mdo.getAttribute("HostName") == null ? "" : mdo.getAttribute("HostName"));
    m_sServerOptions = (mdo.getAttribute("ServerOptions") == null ? "" : mdo.getAttribute("ServerOptions"));
    // Reset first, so a reload that finds no client connection gives null rather than the old one.
    m_connectClient = null;
    List lConnections = mdo.getAssociation("SourceConnections");
    // The first SASClientConnection wins. Other connection types are skipped, and the loop stops
    // once one is found.
    for (int i = 0; i < lConnections.size() && m_connectClient == null; i++)
    {
      Root mdoConnection = (Root) lConnections.get(i);
      if ("SASClientConnection".equals(mdoConnection.getCMetadataType()))
      {
        m_connectClient = (ISASClientConnection) omr.acquireObject(mdoConnection);
      }
    }
    m_lGridWorkloads = new ArrayList();
    PropertySet set = findPropertySet(omr, mdo, GRID_WORKLOADS_SET, 0);
    // No such property set gives no workloads.
    List lProperties = (set == null ? new ArrayList() : set.getSetProperties());
    for (int i = 0; i < lProperties.size(); i++)
    {
      // Each property's default value is the name of a workload.
      m_lGridWorkloads.add(((Property) lProperties.get(i)).getDefaultValue());
    }
  }
}
