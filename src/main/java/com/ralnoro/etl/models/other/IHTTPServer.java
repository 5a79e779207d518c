package com.ralnoro.etl.models.other;

/**
 * A server that is reached by HTTP.
 */
public interface IHTTPServer extends IServer
{
  /**
   * Returns the whole reference of the file on the server.
   */
  String getServerOptions(boolean bFullOptions, String fileName) throws BadServerDefinitionException;
}
