package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IRole;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;

/**
 * A role that an object plays, for example the role of a table in a query.
 */
public class BaseRole extends AbstractPersistableObject implements IRole
{
  /**
   * @param sID the ID of the role.
   * @param model the model the role belongs to.
   */
  public BaseRole(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * The metadata type under which the role is saved, deleted and keyed in the load template map.
   */
  public String getOMRType()
  {
    return "Role";
  }
}
