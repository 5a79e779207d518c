package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IObject;

import java.util.List;

/**
 * A server that runs code or holds data.
 */
public interface IServer extends IObject
{
  /**
   * Returns the host name of the server.
   */
  String getHost();

  /**
   * Returns the options that reach a file through the server.
   */
  String getServerOptions(boolean bFullOptions) throws BadServerDefinitionException;

  /**
   * Returns the client connection that submits code to the server, or null.
   */
  ISASClientConnection getConnectClient();

  /**
   * Returns the names of the grid workloads known to the server.
   */
  List getGridWorkloads();
}
