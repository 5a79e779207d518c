/*
 * Stand-in for the host application's connection manager: the login is the "user" and
 * "password" of the workspace file.
 */
package com.ralnoro.workspace.connection;

import com.ralnoro.workspace.WorkspaceFile;

import java.net.PasswordAuthentication;

public class ConnectionManager
{
  private final WorkspaceFile m_workspaceFile;

  public ConnectionManager(WorkspaceFile workspaceFile)
  {
    m_workspaceFile = workspaceFile;
  }

  /** Returns the login of the workspace, or null when the workspace gives none. */
  public PasswordAuthentication getAuthenticatedLogin()
  {
    String sUser = m_workspaceFile.getPropertyString("user");
    if (sUser == null) return null;
    return new PasswordAuthentication(sUser, m_workspaceFile.getPropertyString("password", "").toCharArray());
  }
}
