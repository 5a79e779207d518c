package com.ralnoro.etl.models.data.externalfile;

import com.ralnoro.etl.models.IObject;

/**
 * A COBOL copybook that describes the records of a file.
 */
public interface ICobolCopybook extends IObject
{
}
