package com.ralnoro.etl.models;

/**
 * A model object that is kept in the metadata repository.
 */
public interface IPersistableObject extends IObject, IOMRPersistable
{
}
