/*
 * Stand-in for the metadata repository client: a live association list of a metadata object.
 */
package com.ralnoro.metadata.remote;

import java.util.ArrayList;

public class AssociationList extends ArrayList
{
}
