package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A column of a table: its name is the column name in code; it has a type (0 character, 1
 * numeric), a length, a format and an informat, and, in a fixed-width file, a begin and an end
 * position.
 */
public class BaseColumn extends AbstractPersistableObject implements IColumn
{
  /**
   * Any other value is treated as numeric when saved, as "N".
   */
  public static final int TYPE_CHARACTER = 0;
  public static final int TYPE_NUMERIC = 1;

  private ITable m_table;
  /**
   * A new column is numeric with length 8, has no format or informat, and has both positions at 0.
   */
  private int m_iLength = 8;
  private int m_iType = TYPE_NUMERIC;
  private String m_sFormat = "";
  private String m_sInformat = "";
  private int m_iBeginPosition;
  private int m_iEndPosition;

  /**
   * Undo and redo go through setLength, so the change event fires again.
   */
  private class SetLengthUndoable extends AbstractUndoableEdit
  {
    private int m_iOld;
    private int m_iNew;

    public SetLengthUndoable(int iOld, int iNew)
    {
      m_iOld = iOld;
      m_iNew = iNew;
    }

    public void undo()
    {
      super.undo();
      setLength(m_iOld);
    }

    public void redo()
    {
      super.redo();
      setLength(m_iNew);
    }
  }

  private class SetTypeUndoable extends AbstractUndoableEdit
  {
    private int m_iOld;
    private int m_iNew;

    public SetTypeUndoable(int iOld, int iNew)
    {
      m_iOld = iOld;
      m_iNew = iNew;
    }

    public void undo()
    {
      super.undo();
      setType(m_iOld);
    }

    public void redo()
    {
      super.redo();
      setType(m_iNew);
    }
  }

  private class SetFormatUndoable extends AbstractUndoableEdit
  {
    private String m_sOld;
    private String m_sNew;

    public SetFormatUndoable(String sOld, String sNew)
    {
      m_sOld = sOld;
      m_sNew = sNew;
    }

    public void undo()
    {
      super.undo();
      setFormat(m_sOld);
    }

    public void redo()
    {
      super.redo();
      setFormat(m_sNew);
    }
  }

  private class SetInformatUndoable extends AbstractUndoableEdit
  {
    private String m_sOld;
    private String m_sNew;

    public SetInformatUndoable(String sOld, String sNew)
    {
      m_sOld = sOld;
      m_sNew = sNew;
    }

    public void undo()
    {
      super.undo();
      setInformat(m_sOld);
    }

    public void redo()
    {
      super.redo();
      setInformat(m_sNew);
    }
  }

  private class SetBeginPositionUndoable extends AbstractUndoableEdit
  {
    private int m_iOld;
    private int m_iNew;

    public SetBeginPositionUndoable(int iOld, int iNew)
    {
      m_iOld = iOld;
      m_iNew = iNew;
    }

    public void undo()
    {
      super.undo();
      setBeginPosition(m_iOld);
    }

    public void redo()
    {
      super.redo();
      setBeginPosition(m_iNew);
    }
  }

  private class SetEndPositionUndoable extends AbstractUndoableEdit
  {
    private int m_iOld;
    private int m_iNew;

    public SetEndPositionUndoable(int iOld, int iNew)
    {
      m_iOld = iOld;
      m_iNew = iNew;
    }

    public void undo()
    {
      super.undo();
      setEndPosition(m_iOld);
    }

    public void redo()
    {
      super.redo();
      setEndPosition(m_iNew);
    }
  }

  /**
   * @param sID the ID of the column.
   * @param model the model the column belongs to.
   */
  public BaseColumn(String sID, IModel model)
  {
    super(sID, model);
  }

  public String getOMRType()
  {
    return "Column";
  }

  /**
   * Returns the table the column belongs to, or null.
   */
  public ITable getTable()
  {
    return m_table;
  }

  /**
   * Sets the table; the table calls it when it adds or removes the column.
   */
  void setTable(ITable table)
  {
    // Package-private. It records no undo edit and fires no event, because the table's list add or
    // remove already does.
    m_table = table;
  }

  /**
   * Returns the name, as a name literal 'name'n when quoting is asked and the name is not a valid
   * plain name.
   */
  public String getColumnName(boolean quoted)
  {
    return getColumnName(quoted, false);
  }

  /**
   * Returns the name, quoted when asked and needed: a name literal, or with passthru a database
   * name in double quotes.
   */
  public String getColumnName(boolean needQuotes, boolean passthru)
  {
    return AbstractTable.getQuotedName(getName(), needQuotes, passthru, true);
  }

  /**
   * Returns the name, quoted as the segment's quoting says.
   */
  public String getColumnName(ICodeSegment codeSegment)
  {
    return getColumnName(codeSegment.isQuoting());
  }

  /**
   * Returns true when the names are equal: exactly when quoting is needed, otherwise ignoring
   * case.
   */
  public boolean equalsName(IColumn column, boolean quotingNeeded)
  {
    // Without quoting, names match whatever their case, for example Name and NAME.
    return (quotingNeeded ? getName().equals(column.getName()) : getName().equalsIgnoreCase(column.getName()));
  }

  public int getLength()
  {
    return m_iLength;
  }

  /**
   * Sets the length in bytes; undoable, fires "IColumn:LengthChanged".
   */
  public void setLength(int iLength)
  {
    if (m_iLength == iLength) return;
    if (isUndoSupported()) undoableEditHappened(new SetLengthUndoable(m_iLength, iLength));
    m_iLength = iLength;
    fireModelChangedEvent("IColumn:LengthChanged", Integer.valueOf(iLength));
  }

  public int getType()
  {
    return m_iType;
  }

  /**
   * Sets the type, 0 character or 1 numeric; undoable, fires "IColumn:TypeChanged".
   */
  public void setType(int iType)
  {
    if (m_iType == iType) return;
    if (isUndoSupported()) undoableEditHappened(new SetTypeUndoable(m_iType, iType));
    m_iType = iType;
    fireModelChangedEvent("IColumn:TypeChanged", Integer.valueOf(iType));
  }

  public String getFormat()
  {
    return m_sFormat;
  }

  /**
   * Sets the format; undoable, fires "IColumn:FormatChanged".
   */
  public void setFormat(String sFormat)
  {
    // Expects a format that is not null. An empty format means none and is left out of the attrib
    // statement.
    if (m_sFormat.equals(sFormat)) return;
    if (isUndoSupported()) undoableEditHappened(new SetFormatUndoable(m_sFormat, sFormat));
    m_sFormat = sFormat;
    fireModelChangedEvent("IColumn:FormatChanged", sFormat);
  }

  public String getInformat()
  {
    return m_sInformat;
  }

  /**
   * Sets the informat; undoable, fires "IColumn:InformatChanged".
   */
  public void setInformat(String sInformat)
  {
    if (m_sInformat.equals(sInformat)) return;
    if (isUndoSupported()) undoableEditHappened(new SetInformatUndoable(m_sInformat, sInformat));
    m_sInformat = sInformat;
    fireModelChangedEvent("IColumn:InformatChanged", sInformat);
  }

  public int getBeginPosition()
  {
    return m_iBeginPosition;
  }

  /**
   * Sets the position of the first character in a fixed-width record; undoable, fires
   * "IColumn:BeginPositionChanged".
   */
  public void setBeginPosition(int iBeginPosition)
  {
    if (m_iBeginPosition == iBeginPosition) return;
    if (isUndoSupported()) undoableEditHappened(new SetBeginPositionUndoable(m_iBeginPosition, iBeginPosition));
    m_iBeginPosition = iBeginPosition;
    fireModelChangedEvent("IColumn:BeginPositionChanged", Integer.valueOf(iBeginPosition));
  }

  public int getEndPosition()
  {
    return m_iEndPosition;
  }

  /**
   * Sets the position of the last character in a fixed-width record, 0 for none; undoable, fires
   * "IColumn:EndPositionChanged".
   */
  public void setEndPosition(int iEndPosition)
  {
    if (m_iEndPosition == iEndPosition) return;
    if (isUndoSupported()) undoableEditHappened(new SetEndPositionUndoable(m_iEndPosition, iEndPosition));
    m_iEndPosition = iEndPosition;
    fireModelChangedEvent("IColumn:EndPositionChanged", Integer.valueOf(iEndPosition));
  }

  /**
   * Returns an attrib statement with the length, the format, the label when asked and the informat
   * when asked.
   */
  public String getAttribStatement(boolean needQuotes, boolean isDataStep, boolean needLabel, boolean needInformats)
  {
    return getAttribStatement(needQuotes, isDataStep, needLabel, needInformats, false);
  }

  /**
   * Returns the column's attributes: "name length = [$]n [format = f] [informat = i]" with the
   * label on a line of its own. In a DATA step a character length gets its $ and the text is a
   * complete statement, "attrib ...; " and a new line.
   */
  public String getAttribStatement(boolean needQuotes, boolean isDataStep, boolean needLabel, boolean needInformats, boolean passthru)
  {
    StringBuffer attrib = new StringBuffer();
    attrib.append(getColumnName(needQuotes, passthru)).append(" length = ");
    // The $ is added only for a character column in a DATA step. Outside one, the length is
    // written bare.
    if (m_iType == TYPE_CHARACTER && isDataStep) attrib.append("$");
    attrib.append(m_iLength);
    if (m_sFormat.length() > 0) attrib.append(" format = ").append(m_sFormat);
    // The informat is written only when asked and set.
    if (needInformats && m_sInformat.length() > 0) attrib.append(" informat = ").append(m_sInformat);
    // A label is quoted with single quotes, so the single quotes in it are doubled.
    if (needLabel && getDescription().length() > 0)
    {
      // The label goes on its own line, indented. For example, O'Brien is written as label =
      // 'O''Brien'.
      attrib.append("\n          label = '").append(getDescription().replaceAll("'", "''")).append("'");
    }
    // For a character column x of length 8 with format $8., a DATA step gives "attrib x length =
    // $8 format = $8.; " plus a new line. Otherwise the result is "x length = 8 format = $8.".
    return (isDataStep ? "attrib " + attrib + "; \n" : attrib.toString());
  }

  /**
   * Writes the column as a Column metadata object: SASColumnName, SASColumnType ("C" or "N"),
   * SASColumnLength, SASFormat, SASInformat, the positions as BeginPosition and EndPosition, and
   * its table in the "Table" association.
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.saveToOMR(omr);
    Column mdo = (Column) omr.acquireOMRObject(this);
    mdo.setSASColumnName(getName());
    mdo.setSASColumnType(m_iType == TYPE_CHARACTER ? "C" : "N");
    mdo.setSASColumnLength(m_iLength);
    mdo.setSASFormat(m_sFormat);
    mdo.setSASInformat(m_sInformat);
    mdo.setAttribute("BeginPosition", String.valueOf(m_iBeginPosition));
    mdo.setAttribute("EndPosition", String.valueOf(m_iEndPosition));
    List lTable = mdo.getAssociation("Table");
    // The association is cleared and then refilled, so it holds only the current table, or nothing
    // when there is none.
    lTable.clear();
    if (m_table != null) lTable.add(omr.acquireOMRObject(m_table));
  }

  /**
   * Reads what saveToOMR writes; the table sets itself as the column's table.
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    Column mdo = (Column) omr.acquireOMRObject(this);
    // Only "C", in any case, loads as character; any other type, or none, loads as numeric.
    m_iType = ("C".equalsIgnoreCase(mdo.getSASColumnType()) ? TYPE_CHARACTER : TYPE_NUMERIC);
    m_iLength = mdo.getSASColumnLength();
    // A missing format is read as empty, so the checks on length() in getAttribStatement keep
    // working.
    m_sFormat = (mdo.getSASFormat() == null ? "" : mdo.getSASFormat());
    m_sInformat = (mdo.getSASInformat() == null ? "" : mdo.getSASInformat());
    m_iBeginPosition = parsePosition(mdo.getAttribute("BeginPosition"));
    m_iEndPosition = parsePosition(mdo.getAttribute("EndPosition"));
  }

  private static int parsePosition(String sPosition)
  {
    // A missing attribute loads as 0. Text that is not a whole number throws
    // NumberFormatException.
    return (sPosition == null ? 0 : Integer.parseInt(sPosition));
  }
}
