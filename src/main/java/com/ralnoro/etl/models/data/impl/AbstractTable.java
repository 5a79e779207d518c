package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.INotifyListener;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.NotifyEvent;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.dbmstypes.DBMSNamesUtil;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The base of the tables: the columns in their order, the settings that say whether names need
 * quoting, and the names of the table as written in code.
 */
public abstract class AbstractTable extends AbstractPersistableObject implements ITable
{
  public static final String COLUMN_ADDED = "Table:ColumnAdded";
  public static final String COLUMN_REMOVED = "Table:ColumnRemoved";

  /** The association of the table's metadata object that holds its columns. */
  protected static final String COLUMNS_ASSOCIATION = "Columns";

  private boolean m_bCaseSensitive;
  private boolean m_bSpecialCharacters;
  /**
   * Declared before m_lColumns because initializers run in declaration order. attachColumn needs
   * this listener as soon as the list can hold columns.
   */
  private final INotifyListener m_columnListener = new ColumnListener();
  private final ModelList m_lColumns = new ColumnList();

  /**
   * The columns: the table owns them, saves them with itself, and sets itself as their table.
   */
  private class ColumnList extends ModelList
  {
    public ColumnList()
    {
      // The list fires these events on add and remove, owns its columns, and is saved with the
      // table.
      super(AbstractTable.this, new String[] {COLUMN_ADDED, COLUMN_REMOVED}, OWNING | PERSISTED, IColumn.class);
    }

    /**
     * Loaded columns are attached like added ones, so they also get the table and the listener.
     */
    protected void preLoad(Object obj)
    {
      super.preLoad(obj);
      attachColumn((IColumn) obj);
    }

    protected void addTo(Object obj)
    {
      attachColumn((IColumn) obj);
    }

    /**
     * Undoes attachColumn, so a removed column no longer forwards its events to this table.
     */
    protected void removeFrom(Object obj)
    {
      detachColumn((IColumn) obj);
    }
  }

  /**
   * Passes the changes of the columns on to the table's notify listeners.
   */
  private class ColumnListener implements INotifyListener
  {
    public void notify(NotifyEvent ev)
    {
      // The column's event is passed on unchanged, so listeners on the table see the column as its
      // source data.
      fireNotifyEvent(ev);
    }
  }

  /**
   * @param sID the ID of the table.
   * @param model the model the table belongs to.
   */
  public AbstractTable(String sID, IModel model)
  {
    super(sID, model);
  }

  /**
   * Returns the name quoted for code when asked and when it is not a valid plain name: a name
   * literal 'name'n (without the n when bNameLiteralEnd is false), or "name" for a database name
   * in pass-through code. Quotes inside the name are doubled.
   */
  static String getQuotedName(String sName, boolean bQuote, boolean bPassthru, boolean bNameLiteralEnd)
  {
    // When quoting is not asked, the name is returned as given, even if it is not a valid plain
    // name.
    if (!bQuote) return sName;
    String sQuoted = DBMSNamesUtil.getQuotedString(sName, bPassthru);
    // Only a name literal loses its closing n, for example 'my col'n becomes 'my col'. A
    // pass-through "name" and an unquoted name stay as they are.
    return (bNameLiteralEnd || !sQuoted.endsWith("'n") ? sQuoted : sQuoted.substring(0, sQuoted.length() - 1));
  }

  // Columns

  /**
   * Returns the columns of the table in their order.
   */
  public IColumn[] getColumns()
  {
    // Returns a new array, so changing it does not change the table's columns.
    return (IColumn[]) m_lColumns.toArray(new IColumn[m_lColumns.size()]);
  }

  /**
   * Returns the number of columns.
   */
  public int getColumnCount()
  {
    return m_lColumns.size();
  }

  /**
   * Adds the column at the end; undoable, fires "Table:ColumnAdded" with the column.
   */
  public void addColumn(IColumn column)
  {
    m_lColumns.add(column);
  }

  /**
   * Removes the column, which is deleted from the repository on the next save; undoable, fires
   * "Table:ColumnRemoved" with the column.
   */
  public void removeColumn(IColumn column)
  {
    m_lColumns.remove(column);
  }

  /**
   * Returns true when the column belongs to the table.
   */
  public boolean containsColumn(IColumn column)
  {
    return m_lColumns.contains(column);
  }

  private void attachColumn(IColumn column)
  {
    if (column instanceof BaseColumn) ((BaseColumn) column).setTable(this);
    // Only columns that are persistable objects can take the listener; other IColumn
    // implementations get neither the table nor the listener.
    if (column instanceof AbstractPersistableObject) ((AbstractPersistableObject) column).addNotifyListener(m_columnListener);
  }

  private void detachColumn(IColumn column)
  {
    // The table is cleared only while it is still this table, so a column already attached
    // elsewhere keeps its new table.
    if (column instanceof BaseColumn && column.getTable() == this) ((BaseColumn) column).setTable(null);
    if (column instanceof AbstractPersistableObject) ((AbstractPersistableObject) column).removeNotifyListener(m_columnListener);
  }

  // Quoting

  /**
   * Returns true when the names of the columns are case sensitive.
   */
  public boolean isCaseSensitive()
  {
    return m_bCaseSensitive;
  }

  /**
   * Returns true when the names hold characters other than letters, digits and underscores.
   */
  public boolean isSpecialCharacters()
  {
    return m_bSpecialCharacters;
  }

  /**
   * Returns true when the names of the table and its columns are written as name literals where
   * they are not valid plain names: when they are case sensitive or hold special characters.
   */
  public boolean isQuotingNeeded()
  {
    return isCaseSensitive() || isSpecialCharacters();
  }

  /**
   * Writes the quoting settings as the attributes CaseSensitive and SpecialCharacters.
   */
  protected void saveQuotationSettingsToOMR(OMRAdapter omr) throws RemoteException, MdException
  {
    Root mdo = omr.acquireOMRObject(this);
    mdo.setAttribute("CaseSensitive", String.valueOf(m_bCaseSensitive));
    mdo.setAttribute("SpecialCharacters", String.valueOf(m_bSpecialCharacters));
  }

  /**
   * Reads the quoting settings that saveQuotationSettingsToOMR wrote.
   */
  protected void loadQuotationSettings(OMRAdapter omr) throws MdException, RemoteException
  {
    Root mdo = omr.acquireOMRObject(this);
    // A missing attribute gives null, which parseBoolean reads as false.
    m_bCaseSensitive = Boolean.parseBoolean(mdo.getAttribute("CaseSensitive"));
    m_bSpecialCharacters = Boolean.parseBoolean(mdo.getAttribute("SpecialCharacters"));
  }

  // Names in code

  /**
   * Returns the name of the table as written in code on the segment's server, quoted as the
   * segment and the table need.
   */
  public String getFullNameQuotedAsNeeded(ICodeSegment codeSegment) throws CodegenException, BadLibraryDefinitionException
  {
    // Never pass-through: the segment's own quoting decides.
    return getFullNameQuotedAsNeeded(codeSegment.getCurrentServer(), codeSegment.isQuoting(), false);
  }

  /**
   * Returns the name of the table as written in code on the server; passthru gives the database
   * name.
   */
  public String getFullNameQuotedAsNeeded(IServer server, boolean envQuoting, boolean passthru) throws CodegenException, BadLibraryDefinitionException
  {
    // The name literal keeps its closing n and no prefix is added.
    return getFullNameQuotedAsNeeded(server, envQuoting, passthru, true, "");
  }

  /**
   * Returns the name of the table as written in code on the server. A name is quoted when the
   * code (envQuoting) or the table asks for it; quotes false leaves a name literal without its
   * closing n, for a caller that adds it; prefix goes before the table's own name.
   */
  public abstract String getFullNameQuotedAsNeeded(IServer server, boolean envQuoting, boolean passthru, boolean quotes, String prefix) throws CodegenException, BadLibraryDefinitionException;

  // Code

  /**
   * Returns the segment as it is: a table defines no parameters, so it has no default parameter
   * code.
   */
  public ICodeSegment getGeneratedDefaultParameterCode(ICodeSegment codeSegment)
  {
    return codeSegment;
  }

  // Persistence

  /**
   * Returns true when the table, its list of columns or one of its columns changed.
   */
  public boolean isChanged()
  {
    // A change to the column list, such as an add or a removal, also makes the table count as
    // changed.
    return super.isChanged() || m_lColumns.isChanged();
  }

  /**
   * Returns a new map that holds the table's metadata type with a mutable list of the
   * associations a load reads.
   */
  public Map getOMRLoadTemplateMap()
  {
    Map map = super.getOMRLoadTemplateMap();
    ((List) map.get(getOMRType())).add(COLUMNS_ASSOCIATION);
    return map;
  }

  /**
   * Writes the table with its columns, in their order, in the "Columns" association, and its
   * quoting settings.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.saveToOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    // This runs after super.saveToOMR, so the table's object exists before its columns are written
    // into its association.
    m_lColumns.saveToOMR(omr, mdo.getAssociation(COLUMNS_ASSOCIATION));
    saveQuotationSettingsToOMR(omr);
  }

  /**
   * Reads the table, its columns and its quoting settings.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    m_lColumns.loadFromOMR(omr, mdo.getAssociation(COLUMNS_ASSOCIATION));
    loadQuotationSettings(omr);
    // Cleared last, after all the reads, so a table that was just loaded counts as unchanged.
    setChanged(false);
  }

  /**
   * Deletes the columns and the table from the repository.
   */
  public void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    // The columns still in the list are deleted before the table itself.
    for (int i = 0; i < m_lColumns.size(); i++)
    {
      ((IOMRPersistable) m_lColumns.get(i)).deleteFromOMR(omr);
    }
    super.deleteFromOMR(omr);
  }

  /**
   * Replaces the IDs of the table and its columns that the map holds.
   */
  public void updateIDs(Map mapIDs)
  {
    // The columns get the same map, so IDs the table's object refers to stay consistent.
    super.updateIDs(mapIDs);
    for (int i = 0; i < m_lColumns.size(); i++)
    {
      ((IOMRPersistable) m_lColumns.get(i)).updateIDs(mapIDs);
    }
  }
}
