/*
 * Stand-in for the metadata repository client: the base of every metadata object. It keeps the
 * object's attributes and its association lists in memory, so that what is saved can be read back.
 */
package com.ralnoro.metadata.remote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Root implements CMetadata
{
  private final MetadataRepository m_repository;
  private final String m_sFQID;
  private final String m_sType;
  private final Map m_mapAttributes = new HashMap();
  private final Map m_mapAssociations = new HashMap();

  protected Root(MetadataRepository repository, String sFQID, String sType)
  {
    m_repository = repository;
    m_sFQID = sFQID;
    m_sType = sType;
  }

  /** Returns the fully qualified ID of the object in its repository. */
  public String getFQID()
  {
    return m_sFQID;
  }

  public String getCMetadataType()
  {
    return m_sType;
  }

  public String getName()
  {
    return getAttribute("Name");
  }

  public void setName(String sName)
  {
    setAttribute("Name", sName);
  }

  /** Returns the value of the named attribute, or null when it was never set. */
  public String getAttribute(String sName)
  {
    return (String) m_mapAttributes.get(sName);
  }

  public void setAttribute(String sName, String sValue)
  {
    m_mapAttributes.put(sName, sValue);
  }

  /** Returns the live list of the named association; an association never written is empty. */
  public AssociationList getAssociation(String sName)
  {
    AssociationList list = (AssociationList) m_mapAssociations.get(sName);
    if (list == null)
    {
      list = new AssociationList();
      m_mapAssociations.put(sName, list);
    }
    return list;
  }

  Iterable getAssociationLists()
  {
    return m_mapAssociations.values();
  }

  public List getProperties()
  {
    return getAssociation("Properties");
  }

  public List getPropertySets()
  {
    return getAssociation("PropertySets");
  }

  public List getPropertySets(boolean bLoad)
  {
    return getPropertySets();
  }

  /** Deletes the object from its repository. */
  public void delete()
  {
    m_repository.deleteObject(m_sFQID);
  }
}
