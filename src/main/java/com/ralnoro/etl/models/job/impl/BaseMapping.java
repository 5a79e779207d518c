package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * A column mapping: the values of its source columns go to its target columns. It is kept in the
 * repository as a FeatureMap with the role "MAPPING" (or that of its kind) and the associations
 * "FeatureSources" and "FeatureTargets".
 */
public class BaseMapping extends AbstractPersistableObject implements IMapping
{
  private static final String ROLE = "MAPPING";

  /**
   * Sources and targets fire separate events, so listeners can tell which side changed.
   */
  private ModelList m_lSources = new ModelList(this, new String[] {"IMapping:SourceAdded", "IMapping:SourceRemoved"}, 0, IColumn.class);
  private ModelList m_lTargets = new ModelList(this, new String[] {"IMapping:TargetAdded", "IMapping:TargetRemoved"}, 0, IColumn.class);

  /**
   * @param sID the ID of the mapping.
   * @param model the model the mapping belongs to.
   */
  public BaseMapping(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    return "FeatureMap";
  }

  /**
   * Adds the source column; the change is undoable.
   */
  public void addSource(IColumn column)
  {
    // A column is a source at most once; adding it again does nothing.
    if (!m_lSources.contains(column)) m_lSources.add(column);
  }

  /**
   * Removes the source column; the change is undoable.
   */
  public void removeSource(IColumn column)
  {
    m_lSources.remove(column);
  }

  public IColumn[] getSources()
  {
    return (IColumn[]) m_lSources.toArray(new IColumn[m_lSources.size()]);
  }

  /**
   * Adds the target column; the change is undoable.
   */
  public void addTarget(IColumn column)
  {
    // A column is a target at most once; adding it again does nothing.
    if (!m_lTargets.contains(column)) m_lTargets.add(column);
  }

  public IColumn[] getTargets()
  {
    return (IColumn[]) m_lTargets.toArray(new IColumn[m_lTargets.size()]);
  }

  /**
   * Writes the mapping and the columns it reads and writes.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // Unlike a code fragment, a mapping is written whether or not it changed.
    super.saveToOMR(omr);
    FeatureMap mdo = (FeatureMap) omr.acquireOMRObject(this);
    // Taken from getTransformRole, so a subclass saves under its own role without overriding this
    // method.
    mdo.setTransformRole(getTransformRole());
    m_lSources.saveToOMR(omr, mdo.getAssociation("FeatureSources"));
    m_lTargets.saveToOMR(omr, mdo.getAssociation("FeatureTargets"));
  }

  /**
   * Returns the transform role its FeatureMap is saved with, by which the object factory picks the
   * kind of mapping on load.
   */
  protected String getTransformRole()
  {
    return ROLE;
  }

  /**
   * Reads the mapping; its columns are acquired through the adapter.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    FeatureMap mdo = (FeatureMap) omr.acquireOMRObject(this);
    // The role is not read back, because the object factory has already picked the kind of mapping
    // before this load.
    m_lSources.loadFromOMR(omr, mdo.getAssociation("FeatureSources"));
    m_lTargets.loadFromOMR(omr, mdo.getAssociation("FeatureTargets"));
  }
}
