package com.ralnoro.etl.models.prompts;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.storage.exception.ServerConnectionException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The prompts that show the options of an object and keep them in step with it.
 */
public interface IPromptModel
{
  /**
   * Returns the value of the prompt.
   */
  Object getOptionValue(String promptName);

  /**
   * Sets whether changes of the prompts are passed on to the object.
   */
  void setListeningForChanges(boolean listening);

  /**
   * Returns true when changes of the prompts are passed on to the object.
   */
  boolean isListeningForChanges();

  /**
   * Reads the values of the prompts from the object again.
   */
  void updateModelValues() throws RemoteException, MdException, ServiceException, ServerConnectionException;

  /**
   * Returns true when every required prompt has a value.
   */
  boolean isComplete();

  /**
   * Returns the reasons why the prompts are not complete, as strings.
   */
  List getReasonsIncomplete();

  /**
   * Releases the prompts and stops listening to the object.
   */
  void dispose();
}
