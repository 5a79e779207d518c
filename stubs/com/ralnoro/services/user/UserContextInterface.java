/*
 * Stand-in for the sign-in services: the context of the signed-in user.
 */
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;

public interface UserContextInterface
{
  /** Returns the authentication (metadata) server. */
  ServerInterface getAuthServer() throws ServiceException;
}
