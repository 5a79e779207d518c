package com.ralnoro.etl.models;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

/**
 * Makes the objects of a model.
 */
public interface IObjectFactory
{
  /**
   * Returns a new model object for the metadata object, not loaded yet.
   */
  IObject createObjectFromOMRObject(Root mdo) throws RemoteException, MdException;
}
