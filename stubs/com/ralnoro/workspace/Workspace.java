/*
 * Stand-in for the host application's workspace (the application itself cannot be had). The
 * application-defaults file and the workspace file are read from the files that the system
 * properties ralnoro.appdefaults and ralnoro.workspace name. The sign-in services answer from the
 * workspace file: the authentication server is its "host" and "port".
 */
package com.ralnoro.workspace;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workspace.connection.ConnectionManager;

public class Workspace
{
  /** The version of the host application. */
  private static final double APPLICATION_VERSION = 1.0;

  private static Workspace s_workspace;

  private final WorkspaceFile m_appDefaultsFile = new WorkspaceFile(System.getProperty("ralnoro.appdefaults"));
  private final WorkspaceFile m_workspaceFile = new WorkspaceFile(System.getProperty("ralnoro.workspace"));
  private final ConnectionManager m_connectionManager = new ConnectionManager(m_workspaceFile);

  private Workspace()
  {
  }

  /** Returns the one workspace of the application. */
  public static synchronized Workspace getWorkspace()
  {
    if (s_workspace == null) s_workspace = new Workspace();
    return s_workspace;
  }

  public WorkspaceFile getAppDefaultsFile()
  {
    return m_appDefaultsFile;
  }

  public WorkspaceFile getWorkspaceFile()
  {
    return m_workspaceFile;
  }

  public ConnectionManager getConnectionManager()
  {
    return m_connectionManager;
  }

  public double getApplicationVersionNumber()
  {
    return APPLICATION_VERSION;
  }

  /** Returns the signed-in user's context; its authentication server is the workspace's host and port. */
  public UserContextInterface getUserContext()
  {
    return new UserContextInterface()
    {
      public ServerInterface getAuthServer() throws ServiceException
      {
        final String sHost = m_workspaceFile.getPropertyString("host");
        final String sPort = m_workspaceFile.getPropertyString("port");
        if (sHost == null || sPort == null)
        {
          throw new ServiceException("The workspace names no authentication server");
        }
        return new ServerInterface()
        {
          public String getHost()
          {
            return sHost;
          }

          public String getPort()
          {
            return sPort;
          }
        };
      }
    };
  }
}
