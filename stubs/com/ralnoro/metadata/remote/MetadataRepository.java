/*
 * Stand-in for the metadata repository server: an in-memory repository that creates metadata
 * objects of a given type, finds them by FQID and deletes them.
 */
package com.ralnoro.metadata.remote;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetadataRepository
{
  private final String m_sRepositoryID;
  private final Map m_mapObjects = new LinkedHashMap();
  private int m_iLastObject;

  /**
   * @param sRepositoryID the eight characters that start every FQID made here.
   */
  public MetadataRepository(String sRepositoryID)
  {
    m_sRepositoryID = sRepositoryID;
  }

  /**
   * Returns the object with the FQID, creating it with the type when it does not exist yet. A null
   * FQID makes a new object with a new FQID.
   */
  public Root createObject(String sType, String sFQID)
  {
    if (sFQID == null)
    {
      sFQID = m_sRepositoryID + "." + String.format("%08X", ++m_iLastObject);
    }
    Root mdo = findObject(sFQID);
    if (mdo == null)
    {
      mdo = newObject(sType, sFQID);
      m_mapObjects.put(sFQID, mdo);
    }
    return mdo;
  }

  /** Returns the object with the FQID, or null. */
  public Root findObject(String sFQID)
  {
    return (Root) m_mapObjects.get(sFQID);
  }

  /** Deletes the object and drops it from every association that held it. */
  public void deleteObject(String sFQID)
  {
    Root mdo = (Root) m_mapObjects.remove(sFQID);
    if (mdo == null) return;
    for (Iterator it = m_mapObjects.values().iterator(); it.hasNext();)
    {
      for (Iterator itList = ((Root) it.next()).getAssociationLists().iterator(); itList.hasNext();)
      {
        ((AssociationList) itList.next()).remove(mdo);
      }
    }
  }

  private Root newObject(String sType, String sFQID)
  {
    switch (sType)
    {
      case "Job": return new Job(this, sFQID);
      case "TransformationActivity": return new TransformationActivity(this, sFQID);
      case "TransformationStep": return new TransformationStep(this, sFQID);
      case "ClassifierMap": return new ClassifierMap(this, sFQID);
      case "Select": return new Select(this, sFQID);
      case "FeatureMap": return new FeatureMap(this, sFQID);
      case "Transformation": return new Transformation(this, sFQID);
      case "Column": return new Column(this, sFQID);
      case "QueryTable": return new QueryTable(this, sFQID);
      case "ExternalTable": return new ExternalTable(this, sFQID);
      case "File": return new File(this, sFQID);
      case "Document": return new Document(this, sFQID);
      case "Text": return new Text(this, sFQID, sType);
      case "TextStore": return new TextStore(this, sFQID);
      case "Property": return new Property(this, sFQID);
      case "PropertySet": return new PropertySet(this, sFQID);
      case "CustomAssociation": return new CustomAssociation(this, sFQID);
      case "DeployedComponent": return new DeployedComponent(this, sFQID);
      case "ServerComponent": return new ServerComponent(this, sFQID);
      case "Role": return new Role(this, sFQID);
      case "Condition": return new Condition(this, sFQID);
      case "ConditionActionSet": return new ConditionActionSet(this, sFQID);
      case "Action": return new Action(this, sFQID);
      default: return new Root(this, sFQID, sType);
    }
  }
}
