package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MetadataRepository;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * A session with the metadata repository for one model: it finds or makes the metadata object of
 * a model object, and the model object of a metadata object, which it loads once per session.
 */
public class OMRAdapter
{
  private MetadataRepository m_repository;
  private IModel m_model;
  /**
   * Maps the FQID of a metadata object to its model object. A new adapter loads every object
   * again.
   */
  private Map m_mapLoadedObjects = new HashMap();

  /**
   * @param repository the metadata repository.
   * @param model the model that the objects loaded in this session belong to.
   */
  public OMRAdapter(MetadataRepository repository, IModel model)
  {
    m_repository = repository;
    m_model = model;
  }

  /**
   * Returns the metadata object with the ID, making it with the type when it does not exist yet.
   */
  public Root acquireOMRObject(String sID, String sOMRType) throws MdException, RemoteException
  {
    return m_repository.createObject(sOMRType, sID);
  }

  /**
   * Returns the metadata object of the model object, making it when it does not exist yet.
   */
  public Root acquireOMRObject(IPersistableObject obj) throws MdException, RemoteException
  {
    return acquireOMRObject(obj.getID(), obj.getOMRType());
  }

  /**
   * Returns the model object of the metadata object. The first call in this session makes it with
   * the model's object factory and loads it; later calls give the same object. What the load sets
   * is not recorded for undo.
   */
  public IPersistableObject acquireObject(Root mdo) throws MdException, RemoteException
  {
    IPersistableObject obj = (IPersistableObject) m_mapLoadedObjects.get(mdo.getFQID());
    if (obj == null)
    {
      obj = (IPersistableObject) m_model.getObjectFactory().createObjectFromOMRObject(mdo);
      // Stored before the load, so associations that lead back to this object get the same
      // instance instead of loading it again without end.
      m_mapLoadedObjects.put(mdo.getFQID(), obj);
      boolean bUndoSupported = m_model.isUndoSupported();
      // The load runs with undo off. The finally block restores the earlier setting even when the
      // load throws.
      m_model.setUndoSupported(false);
      try
      {
        obj.loadFromOMR(this);
      }
      finally
      {
        m_model.setUndoSupported(bUndoSupported);
      }
    }
    return obj;
  }

  /**
   * Deletes the metadata object with the ID.
   */
  public void deleteOMRObject(String sID, String sOMRType) throws MdException, RemoteException
  {
    m_repository.deleteObject(sID);
  }
}
