/*
 * Stand-in for the host application's plugin loader: the plugins of an interface are the
 * implementations that java.util.ServiceLoader finds.
 */
package com.ralnoro.plugins;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public class PluginLoader
{
  /** Returns a new instance of each implementation of the interface. */
  public List getPlugins(Class pluginInterface)
  {
    List plugins = new ArrayList();
    for (Iterator it = ServiceLoader.load(pluginInterface).iterator(); it.hasNext();)
    {
      plugins.add(it.next());
    }
    return plugins;
  }
}
