package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * A plugin that makes data objects and other model objects for metadata objects, and adds to the
 * load template.
 */
public interface DataObjectFactoryPluginInterface
{
  /**
   * Returns the associations to load for each metadata type, as lists of names, or null.
   */
  Map getLoadFromOMRTemplateMap();

  /**
   * Returns true when the plugin makes data objects of the public type.
   */
  boolean isDataObjectSupported(String sPublicType);

  /**
   * Returns a new data object of the public type, or null when the plugin does not make that type.
   */
  IDataObject createDataObject(String sPublicType, String sID, IModel model);

  /**
   * Returns a new model object for the metadata object, or null when the plugin does not make it.
   */
  IPersistableObject createSubordinateObject(Root mdo, IModel model) throws RemoteException, MdException;
}
