package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.job.ICodeSource;
import com.ralnoro.etl.models.other.IServer;

/**
 * A file that holds code or data, on a server.
 */
public interface IFile extends ICodeSource
{
  /**
   * Returns the server the file is on, or null.
   */
  IServer getServer();

  /**
   * Returns the path and name of the file.
   */
  String getFileName();
}
