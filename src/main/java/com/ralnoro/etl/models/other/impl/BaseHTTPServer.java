package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IHTTPServer;

/**
 * A server whose files are reached by HTTP.
 */
public class BaseHTTPServer extends BaseServer implements IHTTPServer
{
  /**
   * @param sID the ID of the server.
   * @param model the model the server belongs to.
   */
  public BaseHTTPServer(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the options written after the file reference: "url" and, with bFullOptions, the
   * server's further options.
   */
  public String getServerOptions(boolean bFullOptions) throws BadServerDefinitionException
  {
    String sOptions = super.getServerOptions(bFullOptions);
    // "url" always comes first, and any further options follow after one space.
    return "url" + (sOptions.length() > 0 ? " " + sOptions : "");
  }

  /**
   * Returns the whole file reference of an INFILE or FILE statement: the quoted address of the
   * file on the server, 'http://host/fileName', followed by the options.
   */
  public String getServerOptions(boolean bFullOptions, String fileName) throws BadServerDefinitionException
  {
    String sPath = (fileName.startsWith("/") ? fileName : "/" + fileName);
    // Throws when the server has no host.
    return "'http://" + getRequiredHost() + sPath + "' " + getServerOptions(bFullOptions);
  }
}
