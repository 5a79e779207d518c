package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IObject;

/**
 * A TCP/IP connection to a server.
 */
public interface ITCPIPConnection extends IObject
{
}
