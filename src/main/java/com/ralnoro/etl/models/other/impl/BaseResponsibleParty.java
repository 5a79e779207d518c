package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.other.IResponsibleParty;

/**
 * A person responsible for an object, with the role taken.
 */
public class BaseResponsibleParty extends AbstractPersistableObject implements IResponsibleParty
{
  /**
   * @param sID the ID of the party.
   * @param model the model the party belongs to.
   */
  public BaseResponsibleParty(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    // Has no fields of its own. This class only fixes the repository type as "ResponsibleParty".
    return "ResponsibleParty";
  }
}
