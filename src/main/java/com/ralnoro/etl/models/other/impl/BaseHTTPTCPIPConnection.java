package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.other.IHTTPTCPIPConnection;

/**
 * A TCP/IP connection to an HTTP server.
 */
public class BaseHTTPTCPIPConnection extends BaseTCPIPConnection implements IHTTPTCPIPConnection
{
  /**
   * @param sID the ID of the connection.
   * @param model the model the connection belongs to.
   */
  public BaseHTTPTCPIPConnection(String sID, IModel model)
  {
    // Adds nothing to BaseTCPIPConnection and inherits its type, TCPIPConnection.
    super(sID, model);
  }
}
