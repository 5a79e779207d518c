package com.ralnoro.etl.models.job;

/**
 * A template of a generated transform.
 */
public interface IGeneratedTransformTemplate
{
}
