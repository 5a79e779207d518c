package com.ralnoro.etl.models;

/**
 * A model object for a metadata object that has no model class of its own, for example an
 * information map.
 */
public interface IGenericObject extends IObject
{
}
