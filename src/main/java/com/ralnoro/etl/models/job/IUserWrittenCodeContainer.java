package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Holds the user-written code of an object and keeps it in a container object of the repository.
 */
public interface IUserWrittenCodeContainer extends IObject
{
  /**
   * Sets the name of the container.
   */
  void setName(String name);

  /**
   * Sets the metadata type of the container, for example "ClassifierMap".
   */
  void setContainerOMRType(String omrType);

  /**
   * Sets the role of the container, by which it is found when loaded.
   */
  void setContainerRole(String role);

  /**
   * Sets the ID of the container in the repository.
   */
  void setContainerId(String id);

  /**
   * Sets where the flag that says whether the code is used is kept.
   */
  void setActiveFlagLocation(int location);

  /**
   * Returns true when the user-written code is used.
   */
  boolean isActive();

  /**
   * Sets whether the user-written code is used.
   */
  void setIsActive(boolean active);

  /**
   * Returns the source of the user-written code, or null.
   */
  ICodeSource getUserWrittenSourceCode();

  /**
   * Sets the source of the user-written code.
   */
  void setUserWrittenSourceCode(ICodeSource source);

  /**
   * Returns the user-written code.
   */
  String getCode() throws CodegenException, ServerException;

  /**
   * Returns true when the container changed since it was last saved or loaded.
   */
  boolean isChanged();

  /**
   * Sets whether the container changed since it was last saved or loaded.
   */
  void setChanged(boolean changed);

  /**
   * Writes the container and its code to the repository.
   */
  void saveToOMR(OMRAdapter omr) throws MdException, RemoteException;

  /**
   * Reads the container and its code from the repository.
   */
  void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException;

  /**
   * Deletes the container and its code from the repository.
   */
  void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException;

  /**
   * Returns the container object in the repository, or null.
   */
  Root getOMRContainer(OMRAdapter omr) throws MdException, RemoteException;

  /**
   * Replaces the IDs that the map holds as keys with their values.
   */
  void updateIds(Map mapIDs);

  /**
   * Adds the associations to load for the container to the template map.
   */
  void getOMRLoadTemplateMap(Map templateMap);
}
