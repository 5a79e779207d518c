package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IFTPServer;

/**
 * A server whose files are reached by FTP.
 */
public class BaseFTPServer extends BaseServer implements IFTPServer
{
  /**
   * @param sID the ID of the server.
   * @param model the model the server belongs to.
   */
  public BaseFTPServer(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the options written after the quoted file name in an INFILE or FILE statement:
   * "ftp host='host'" and, with bFullOptions, the server's further options.
   */
  public String getServerOptions(boolean bFullOptions) throws BadServerDefinitionException
  {
    String sOptions = super.getServerOptions(bFullOptions);
    // Throws when the server has no host. For example, host "h1" with options "rcmd=x" gives "ftp
    // host='h1' rcmd=x"; with no options it gives just "ftp host='h1'".
    return "ftp host='" + getRequiredHost() + "'" + (sOptions.length() > 0 ? " " + sOptions : "");
  }
}
