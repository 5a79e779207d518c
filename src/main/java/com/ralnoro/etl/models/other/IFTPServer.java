package com.ralnoro.etl.models.other;

/**
 * A server that is reached by FTP.
 */
public interface IFTPServer extends IServer
{
}
