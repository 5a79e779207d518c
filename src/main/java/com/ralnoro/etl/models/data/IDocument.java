package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IObject;

/**
 * A document attached to objects.
 */
public interface IDocument extends IObject
{
}
