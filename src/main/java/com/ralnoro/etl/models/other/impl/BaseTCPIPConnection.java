package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.other.ITCPIPConnection;

/**
 * A TCP/IP connection to a server.
 */
public class BaseTCPIPConnection extends AbstractPersistableObject implements ITCPIPConnection
{
  /**
   * @param sID the ID of the connection.
   * @param model the model the connection belongs to.
   */
  public BaseTCPIPConnection(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // Subclasses such as BaseHTTPTCPIPConnection inherit this, so they are written as
    // TCPIPConnection too.
    return "TCPIPConnection";
  }
}
