package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IFolder;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A folder of the repository tree. Its parent is another folder, or none at the top of the tree.
 */
public class BaseFolder extends AbstractPersistableObject implements IFolder
{
  /**
   * Null means the folder is at the top of the tree.
   */
  private IFolder m_parentFolder;

  public BaseFolder(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    return "Tree";
  }

  /**
   * Returns the path from the top of the tree to this folder, each folder's name after a slash,
   * for example "/Shared Data/Jobs".
   */
  public String getURLtoFolder()
  {
    // Recurses up through the parents. A top folder "Shared Data" gives "/Shared Data", and its
    // child "Jobs" gives "/Shared Data/Jobs".
    return (m_parentFolder != null ? m_parentFolder.getURLtoFolder() : "") + "/" + getName();
  }

  /**
   * Writes the parent folder into the association ParentTree.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.saveToOMR(omr);
    List lParent = omr.acquireOMRObject(this).getAssociation("ParentTree");
    // Cleared so that an old parent does not stay when the parent changes or becomes null.
    lParent.clear();
    if (m_parentFolder != null) lParent.add(omr.acquireOMRObject(m_parentFolder.getID(), "Tree"));
  }

  /**
   * Reads the parent folder from the association ParentTree.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    List lParent = omr.acquireOMRObject(this).getAssociation("ParentTree");
    // Only the first ParentTree entry counts; an empty association makes this a top folder.
    m_parentFolder = (lParent.isEmpty() ? null : (IFolder) omr.acquireObject((Root) lParent.get(0)));
  }
}
