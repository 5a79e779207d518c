package com.ralnoro.etl.models.data.dbmstypes;

import com.ralnoro.etl.models.job.ICodeSegment;

/**
 * Helpers for the names of tables and columns in the generated code: quoting a name as needed and
 * taking "libref.table" apart.
 */
public final class DBMSNamesUtil
{
  private DBMSNamesUtil()
  {
  }

  /**
   * Returns the name quoted as needed. A valid plain name is returned as it is; any other name
   * becomes a name literal 'name'n, or, for a database name used in pass-through code, a quoted
   * identifier "name". Quotes inside the name are doubled.
   *
   * @param sName the name.
   * @param bPassthru true when the name is a database name.
   * @return the name, quoted when it needs it.
   */
  public static String getQuotedString(String sName, boolean bPassthru)
  {
    // A name that matches SASNAME_PATTERN is returned as the same string, without quotes; a null
    // name throws here.
    if (ICodeSegment.SASNAME_PATTERN.matcher(sName).matches()) return sName;
    // For example my"col becomes "my""col".
    if (bPassthru) return "\"" + sName.replaceAll("\"", "\"\"") + "\"";
    // For example O'Brien becomes 'O''Brien'n.
    return "'" + sName.replaceAll("'", "''") + "'n";
  }

  /**
   * Returns the libref of a "libref.table" name, or "" when the name has no libref.
   *
   * @param sLibTable the table name, with or without libref.
   * @return the libref, or "".
   */
  public static String getLibrefPart(String sLibTable)
  {
    int iDot = getLibrefDot(sLibTable);
    return (iDot < 0 ? "" : sLibTable.substring(0, iDot));
  }

  /**
   * Returns the member name of a "libref.table" name; the whole name when it has no libref.
   *
   * @param sLibTable the table name, with or without libref.
   * @return the member name.
   */
  public static String getTableNamePart(String sLibTable)
  {
    // With no libref the dot is -1, so substring(0) gives the whole name; "lib.tab" gives "tab".
    return sLibTable.substring(getLibrefDot(sLibTable) + 1);
  }

  /**
   * Returns the position of the period that ends the libref, or -1. A name that starts with a
   * quote is a name literal without libref, whatever periods it holds.
   */
  private static int getLibrefDot(String sLibTable)
  {
    if (sLibTable.startsWith("'") || sLibTable.startsWith("\"")) return -1;
    // Only the first period counts: "a.b.c" gives libref "a" and member name "b.c".
    return sLibTable.indexOf('.');
  }
}
