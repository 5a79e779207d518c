package com.ralnoro.etl.models.job;

/**
 * A port of a generated transform.
 */
public interface IGeneratedTransformPort
{
}
