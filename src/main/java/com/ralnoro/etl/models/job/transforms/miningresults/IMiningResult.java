package com.ralnoro.etl.models.job.transforms.miningresults;

import com.ralnoro.etl.models.IObject;

/**
 * A result of a data mining model.
 */
public interface IMiningResult extends IObject
{
}
