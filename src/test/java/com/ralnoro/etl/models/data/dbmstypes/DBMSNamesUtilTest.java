/*
 * Checks DBMSNamesUtil against fixed inputs: how it quotes names and how it splits a
 * "libref.table" reference into its two parts.
 */
package com.ralnoro.etl.models.data.dbmstypes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Quoting names and taking "libref.table" apart.
 */
public class DBMSNamesUtilTest
{
  @Test
  public void namesAreQuotedOnlyWhenNotPlain()
  {
    assertEquals("order_id", DBMSNamesUtil.getQuotedString("order_id", false));
    // A name with a space is put in single quotes with an n after them, and its own single quote
    // is doubled; passing true instead gives double quotes with no n.
    assertEquals("'O''Neil list'n", DBMSNamesUtil.getQuotedString("O'Neil list", false));
    assertEquals("\"order \"\"date\"\"\"", DBMSNamesUtil.getQuotedString("order \"date\"", true));
  }

  @Test
  public void librefEndsAtTheFirstPeriodOutsideANameLiteral()
  {
    // The period inside the quoted literal does not split the name, and with no period outside one
    // the libref part is empty.
    assertEquals("lib1", DBMSNamesUtil.getLibrefPart("lib1.'a.b'n"));
    assertEquals("'a.b'n", DBMSNamesUtil.getTableNamePart("lib1.'a.b'n"));
    assertEquals("", DBMSNamesUtil.getLibrefPart("'a.b'n"));
    assertEquals("'a.b'n", DBMSNamesUtil.getTableNamePart("'a.b'n"));
  }
}
