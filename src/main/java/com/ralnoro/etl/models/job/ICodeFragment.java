package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IObject;

/**
 * A fragment of code kept in the repository.
 */
public interface ICodeFragment extends IObject
{
}
