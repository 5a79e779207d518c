package com.ralnoro.etl.models;

import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * An object that is saved to, loaded from and deleted in the metadata repository.
 */
public interface IOMRPersistable
{
  /**
   * Returns the metadata type of the object, for example "Job".
   */
  String getOMRType();

  /**
   * Writes the object to the metadata repository.
   */
  void saveToOMR(OMRAdapter omr) throws MdException, RemoteException;

  /**
   * Reads the object from its metadata object.
   */
  void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException;

  /**
   * Deletes the object from the metadata repository.
   */
  void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException;

  /**
   * Returns true when the object changed since it was last saved or loaded.
   */
  boolean isChanged();

  /**
   * Replaces the IDs that the map holds as keys with their values.
   */
  void updateIDs(Map mapIDs);
}
