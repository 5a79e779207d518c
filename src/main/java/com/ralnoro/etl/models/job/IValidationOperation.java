package com.ralnoro.etl.models.job;

/**
 * An operation of a data validation transform.
 */
public interface IValidationOperation
{
}
