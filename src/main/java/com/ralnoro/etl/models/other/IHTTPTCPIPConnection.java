package com.ralnoro.etl.models.other;

/**
 * An HTTP connection to a server.
 */
public interface IHTTPTCPIPConnection
{
}
