package com.ralnoro.etl.models.other;

import com.ralnoro.etl.models.IObject;

/**
 * A person responsible for an object.
 */
public interface IResponsibleParty extends IObject
{
}
