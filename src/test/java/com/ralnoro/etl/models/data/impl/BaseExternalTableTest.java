/*
 * Tests an external file table built through a model's object factory. It covers how the table
 * holds its file and that file's server and flags, and the data step code the table generates to
 * read the file into a table or view or to write a table out to the file. It also covers how the
 * table saves to a metadata repository, loads back and is deleted. JUnit builds a new instance for
 * each test, so each test starts from fresh fields: a model, a repository and an adapter, and a
 * table whose delimited file is named /data/in.csv. Helpers add columns, replace the file with a
 * fixed-width one, load servers from their metadata and reload the table through a second adapter
 * and a new model.
 */
package com.ralnoro.etl.models.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.externalfile.impl.BaseFormatFileColumnImport;
import com.ralnoro.etl.models.data.externalfile.impl.DelimitedExternalFile;
import com.ralnoro.etl.models.data.externalfile.impl.FixedWidthExternalFile;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeFragment;
import com.ralnoro.etl.models.job.impl.CodeGenerationEnvironment;
import com.ralnoro.etl.models.job.impl.CodeSegment;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.MetadataRepository;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Text;
import com.ralnoro.services.information.metadata.OMRExternalFile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The jobs of an external file table, built through a model and its object factory, and the rules
 * they rest on.
 */
public class BaseExternalTableTest
{
  /**
   * The same ID creates the repository and is passed to every factory call, so all objects the
   * tests build share that repository.
   */
  private static final String REPOSITORY = "A5000001";

  private BaseModel m_model = new BaseModel();
  private IObjectFactory m_factory = m_model.getObjectFactory();
  private MetadataRepository m_repo = new MetadataRepository(REPOSITORY);
  private OMRAdapter m_omr = new OMRAdapter(m_repo, m_model);
  /**
   * Every code-generating call in these tests gets this one environment, which is built with a
   * null argument.
   */
  private CodeGenerationEnvironment m_env = new CodeGenerationEnvironment(null);
  /**
   * A new external table comes with a delimited file already attached, which the cast on the next
   * line relies on; any other default file type would fail that cast.
   */
  private BaseExternalTable m_table = (BaseExternalTable) m_factory.createNewExternalTable(REPOSITORY);
  private DelimitedExternalFile m_file = (DelimitedExternalFile) m_table.getFile();
  /**
   * Incremented before use, so the first server made in a test gets an ID ending in 1 and each
   * later server gets a new ID.
   */
  private int m_iServers;

  public BaseExternalTableTest()
  {
    // Every delimited-file test expects this name in its infile and file statements.
    m_file.setFileName("/data/in.csv");
  }

  private BaseColumn column(String sName, int iType)
  {
    // Each column is made by the factory and added to the table at once, so columns appear in
    // generated code in the order this helper is called.
    BaseColumn column = (BaseColumn) m_factory.createNewColumn(REPOSITORY);
    column.setName(sName);
    column.setType(iType);
    m_table.addColumn(column);
    return column;
  }

  /** Adds a numeric column id (informat 8.) and a character column name of length 20. */
  private void twoColumns()
  {
    column("id", 1).setInformat("8.");
    column("name", 0).setLength(20);
  }

  private FixedWidthExternalFile fixedWidthFile()
  {
    // Replacing the file drops the server and flags that were set on the old one (see the first
    // test); m_file still refers to the replaced delimited file after this.
    FixedWidthExternalFile file = (FixedWidthExternalFile) m_factory.createNewFixedWidthExternalFile(REPOSITORY);
    file.setFileName("/data/fw.txt");
    m_table.setFile(file);
    return file;
  }

  /** A server as its metadata defines it, loaded through the adapter. */
  private IServer server(String sProduct, String sHost, String sOptions) throws Exception
  {
    // The product name selects the kind of file reference the table writes (see
    // eachServerKindGivesItsFileReference), and the adapter turns the metadata object into the
    // model's IServer.
    ServerComponent mdo = (ServerComponent) m_repo.createObject("ServerComponent", REPOSITORY + ".SERVER0" + (++m_iServers));
    mdo.setProductName(sProduct);
    mdo.setAttribute("HostName", sHost);
    mdo.setAttribute("ServerOptions", sOptions);
    return (IServer) m_omr.acquireObject(mdo);
  }

  private ICodeFragment code(String sText)
  {
    ICodeFragment fragment = m_factory.createNewCodeFragment(REPOSITORY);
    fragment.setText(sText);
    return fragment;
  }

  private BaseExternalTable reload() throws Exception
  {
    // A fresh adapter over a new BaseModel builds the table only from what was saved to the
    // repository, not from the objects already held in m_model.
    return (BaseExternalTable) new OMRAdapter(m_repo, new BaseModel()).acquireObject(m_repo.findObject(m_table.getID()));
  }

  private String readStep(String sTarget, boolean bView) throws Exception
  {
    return m_table.getDataStepCodeToCreateTable(m_env, sTarget, bView, "", false).toString();
  }

  private String writeStep() throws Exception
  {
    // The write step always reads from work.src, which shows up in its set statement.
    return m_table.getDataStepCodeToCreateFile(m_env, "work.src", "", "").toString();
  }

  private static void assertContains(String sPart, String sCode)
  {
    // On failure the message shows the whole generated code, not just the missing part.
    assertTrue("expected <" + sPart + "> in:\n" + sCode, sCode.contains(sPart));
  }

  // The jobs

  @Test
  public void tableHoldsItsFileWithTheFilesServerAndFlags() throws Exception
  {
    // A new table's default file is delimited, and a table is never both delimited and
    // fixed-width.
    assertTrue(m_table.isDelimited() && !m_table.isFixedWidth());
    IServer server = server("Ftp Server", "ftp.example.com", "");
    m_table.setServer(server);
    m_table.setCaseSensitive(true);
    m_table.setSpecialCharacters(true);
    m_table.setView(true);
    // The table keeps these settings on its file, so they read back from m_file; with them set,
    // the table also reports that quoting is needed.
    assertSame(server, m_file.getServer());
    assertTrue(m_file.isCaseSensitive() && m_file.isSpecialCharacters() && m_file.isView() && m_table.isQuotingNeeded());

    // After this replacement the server and flags read back unset from the table, because they
    // belonged to the replaced file.
    FixedWidthExternalFile file = fixedWidthFile();
    assertTrue(m_table.isFixedWidth() && !m_table.isDelimited());
    assertNull(m_table.getServer());
    assertFalse(m_table.isCaseSensitive() || m_table.isSpecialCharacters() || m_table.isView());
    try
    {
      // A null file is refused with IllegalArgumentException, and the current file stays in place.
      m_table.setFile(null);
      fail();
    }
    catch (IllegalArgumentException ex)
    {
      assertSame(file, m_table.getFile());
    }
  }

  @Test
  public void formatFileImportIsAttachedUndoably()
  {
    BaseFormatFileColumnImport first = (BaseFormatFileColumnImport) m_factory.createNewFormatFileColumnImport(REPOSITORY);
    BaseFormatFileColumnImport second = (BaseFormatFileColumnImport) m_factory.createNewFormatFileColumnImport(REPOSITORY);
    // Each set is its own undoable step, so one undo brings back the first import and a redo
    // brings back the second.
    m_table.setFormatFileColumnImport(first);
    m_table.setFormatFileColumnImport(second);
    m_model.undo();
    assertSame(first, m_table.getFormatFileColumnImport());
    m_model.redo();
    assertSame(second, m_table.getFormatFileColumnImport());
  }

  @Test
  public void userWrittenModeIsUndoableAndTheModeAndCodeOfANamedFileAreSavedAndLoaded() throws Exception
  {
    m_table.setUserWrittenExternalFile(true);
    // Switching to user-written mode is undoable; the redo restores it before the code is set.
    m_model.undo();
    assertFalse(m_table.isUsingUserWrittenCode());
    m_model.redo();
    m_table.setUserWrittenCode(code("data &_OUTPUT; run;"));
    // With user-written code the read step is only a %let that binds _OUTPUT to the target, then a
    // blank line, then the code text and a newline; no infile or input statement is generated.
    assertEquals("%let _OUTPUT = %nrquote(work.t); \n\ndata &_OUTPUT; run;\n", readStep("work.t", false));

    m_table.saveToOMR(m_omr);
    BaseExternalTable loaded = reload();
    assertTrue(loaded.isUsingUserWrittenCode());
    // The file type survives the round trip even in user-written mode.
    assertTrue(loaded.getFile() instanceof DelimitedExternalFile);
    assertEquals("data &_OUTPUT; run;", loaded.getUserWrittenCode().getCode());
    assertEquals("%let _OUTPUT = %nrquote(work.t); \n\ndata &_OUTPUT; run;\n",
        loaded.getDataStepCodeToCreateTable(m_env, "work.t", false, "", false).toString());

    // Clearing the mode is saved as well, so the reload comes back in generated-code mode.
    m_table.setUserWrittenExternalFile(false);
    m_table.saveToOMR(m_omr);
    assertFalse(reload().isUsingUserWrittenCode());
  }

  @Test
  public void aLoadedUserWrittenTableReadsUnchangedButCodeInTheOlderFormIsConverted() throws Exception
  {
    m_table.setUserWrittenExternalFile(true);
    m_table.setUserWrittenCode(code("data &_OUTPUT; run;"));
    m_table.saveToOMR(m_omr);
    BaseExternalTable loaded = reload();
    // Loading and saving again without edits must not mark the table changed.
    assertFalse(loaded.isChanged());
    loaded.saveToOMR(new OMRAdapter(m_repo, loaded.getModel()));
    assertFalse(reload().isChanged());

    // The older form: the code text first among the container's TransformationSources.
    ClassifierMap container = (ClassifierMap) m_repo.findObject(m_table.getUserWrittenCode().getID());
    // The text object gets its own ID in the same repository, and index 0 puts it ahead of
    // whatever the container already lists.
    Text older = (Text) m_repo.createObject("TextStore", "A5000001.older01");
    container.getTransformationSources().add(0, older);
    loaded = reload();
    // Loading converts the older form, which marks the table changed; the code's source then
    // becomes that text object.
    assertTrue(loaded.isChanged());
    assertEquals(older.getFQID(), loaded.getUserWrittenCode().getUserWrittenSourceCode().getID());

    // Saved, the converted code loads from the container and the older link is gone; a later edit is kept.
    loaded.saveToOMR(new OMRAdapter(m_repo, loaded.getModel()));
    loaded = reload();
    // Once saved, the conversion holds: the reload is unchanged and still uses the same text
    // object.
    assertFalse(loaded.isChanged());
    assertEquals(older.getFQID(), loaded.getUserWrittenCode().getUserWrittenSourceCode().getID());
    // An edit saved after the conversion is the code that loads back.
    loaded.setUserWrittenCode(code("data &_OUTPUT; x = 1; run;"));
    loaded.saveToOMR(new OMRAdapter(m_repo, loaded.getModel()));
    loaded = reload();
    assertFalse(loaded.isChanged());
    assertEquals("data &_OUTPUT; x = 1; run;", loaded.getUserWrittenCode().getCode());
  }

  @Test
  public void infileStatementForADelimitedFile() throws Exception
  {
    m_file.setRecordLength(256);
    m_file.setDelimiters(",;");
    m_file.setStartingRecordNumber("2");
    m_file.setNumberOfRecords("5");
    m_file.setInfileEncodingOptions("latin1");
    m_file.setAdditionalInfileOptions("termstr=crlf");
    String sIndent = "\n       ";
    // Traced: starting record 2 with 5 records gives obs = 2 + 5 - 1 = 6. The encoding is put in
    // double quotes, the extra options go in as written before the semicolon, and dsd and missover
    // appear by default for a delimited file.
    assertEquals("infile '/data/in.csv'" + sIndent + "lrecl = 256" + sIndent + "delimiter = ',;'" + sIndent + "dsd" + sIndent
        + "missover" + sIndent + "firstobs = 2" + sIndent + "obs = 6" + sIndent + "encoding = \"latin1\"" + sIndent
        + "termstr=crlf; \n", m_table.getInfileStatement());
    m_file.setConsecutiveDelimiterSkippingEnabled(true);
    m_file.setRecordWrappingEnabled(true);
    // With both options set, neither dsd nor missover is written.
    assertFalse(m_table.getInfileStatement().contains("dsd") || m_table.getInfileStatement().contains("missover"));
  }

  @Test
  public void infileStatementForAFixedWidthFile() throws Exception
  {
    FixedWidthExternalFile file = fixedWidthFile();
    // A fixed-width file with no options gives a bare infile statement.
    assertEquals("infile '/data/fw.txt'; \n", m_table.getInfileStatement());
    file.setPadColumnValuesEnabled(true);
    file.setTruncoverEnabled(true);
    // Each option goes on its own indented line, pad before truncover.
    assertEquals("infile '/data/fw.txt'\n       pad\n       truncover; \n", m_table.getInfileStatement());
  }

  @Test
  public void dataStepReadsTheFileIntoATable() throws Exception
  {
    twoColumns();
    m_file.setNumericMissingValue("-9");
    // The file's default delimiter is a comma. The informat goes on the attrib statement, and the
    // missing value -9 produces an if statement only for the numeric column id.
    assertEquals("data work.t ; \n"
        + "   infile '/data/in.csv'\n          delimiter = ','\n          dsd\n          missover; \n   ; \n"
        + "   attrib id length = 8 informat = 8.; \n   attrib name length = $20; \n   \n   input id name; \n"
        + "   if id = -9 then \n      id = .;\n   \nrun; \n\n", readStep("work.t", false));
  }

  @Test
  public void dataStepReadsAFixedWidthFileIntoAView() throws Exception
  {
    fixedWidthFile();
    // id begins at 1 with informat 8., name spans 6 to 25, and code has only a begin position of
    // 30.
    BaseColumn id = column("id", 1);
    id.setInformat("8.");
    id.setBeginPosition(1);
    BaseColumn name = column("name", 0);
    name.setBeginPosition(6);
    name.setEndPosition(25);
    column("code", 0).setBeginPosition(30);
    String sCode = readStep("work.v", true);
    // As a view, the data statement names the target both as the data set and in the view= option.
    assertContains("data work.v / view = work.v ; \n", sCode);
    // For a fixed-width file the informat leaves the attrib statement and moves into the input
    // statement.
    assertContains("attrib id length = 8; \n", sCode);
    // Traced: id is read as "@ 1 id 8.", name as the column range "name $ 6-25", and code, which
    // has no end, as "@ 30 code $".
    assertContains("input @ 1 id  8.\n          name $ 6-25\n          @ 30 code $ ; \n", sCode);
  }

  @Test
  public void dataStepWritesTheTableToADelimitedFile() throws Exception
  {
    twoColumns();
    m_file.setStartingRecordNumber("2");
    m_file.setNumericMissingValue("-9");
    String sCode = writeStep();
    // The step writes no data set; missval holds the numeric missing value, and set reads the
    // source table.
    assertContains("data _null_; \n   length missval 8.;\n   missval=-9;\n   set work.src; \n", sCode);
    assertContains("quote='\"';\n      file '/data/in.csv' dlm=',';\n", sCode);
    // Here, with starting record 2, the step writes a header of the column names joined by the
    // delimiter, and isOutputHeaderLine reports true.
    assertContains("put \n               \"id,name\";\n", sCode);
    // A missing numeric id is written as missval between quotes. The +(-1) pointer moves keep a
    // blank from sitting between each quote and its value, and the trailing @ holds the line until
    // the last column.
    assertContains("   if (id=.) then\n      put quote +(-1) missval +(-1) quote  @;\n   else\n      put quote +(-1) id +(-1) quote  @;\n"
        + "   put quote  +(-1) name +(-1) quote  ;\n\nrun; \n\n", sCode);
    assertTrue(m_table.isOutputHeaderLine());
  }

  @Test
  public void dataStepWritesTheTableToAFixedWidthFile() throws Exception
  {
    FixedWidthExternalFile file = fixedWidthFile();
    column("id", 1).setBeginPosition(1);
    BaseColumn name = column("name", 0);
    name.setBeginPosition(6);
    name.setFormat("$20.");
    file.setStartingRecordNumber("2");
    String sCode = writeStep();
    assertContains("file '/data/fw.txt';\n", sCode);
    // The header puts each column name at that column's begin position.
    assertContains("put \n                @ 1 'id' \n                @ 6 'name' \n               ;\n", sCode);
    // Each value is put at its begin position, followed by its format, if it has one ($20. for
    // name, none for id).
    assertContains("put \n          @ 1 id  \n          @ 6 name $20. \n      ;\n\nrun; \n\n", sCode);
  }

  @Test
  public void savedTableLoadsBackEqualAndIsDeleted() throws Exception
  {
    FixedWidthExternalFile file = fixedWidthFile();
    file.setTruncoverEnabled(true);
    file.setRecordLength(80);
    file.setStartingRecordNumber("3");
    file.setInfileEncodingOptions("utf-8");
    IServer server = server("Ftp Server", "ftp.example.com", "user='etl'");
    m_table.setServer(server);
    m_table.setCaseSensitive(true);
    BaseColumn name = column("name", 0);
    name.setBeginPosition(6);
    name.setEndPosition(25);
    BaseFormatFileColumnImport columnImport = (BaseFormatFileColumnImport) m_factory.createNewFormatFileColumnImport(REPOSITORY);
    columnImport.setFormatFileName("/data/fw.fmt");
    m_table.setFormatFileColumnImport(columnImport);
    m_table.saveToOMR(m_omr);

    BaseExternalTable loaded = reload();
    // The reload must bring back the file class, the same infile statement, the flags, the
    // column's type and positions, and the format file name.
    assertEquals(FixedWidthExternalFile.class, loaded.getFile().getClass());
    assertEquals(m_table.getInfileStatement(), loaded.getInfileStatement());
    assertTrue(loaded.isCaseSensitive() && !loaded.isUsingUserWrittenCode() && !loaded.isChanged());
    IColumn loadedName = loaded.getColumns()[0];
    assertEquals(Arrays.asList("name", 0, 6, 25),
        Arrays.asList(loadedName.getName(), loadedName.getType(), loadedName.getBeginPosition(), loadedName.getEndPosition()));
    assertEquals("/data/fw.fmt", ((BaseFormatFileColumnImport) loaded.getFormatFileColumnImport()).getFormatFileName());

    // The delete removes the table, its file, its column and its format file import from the
    // repository.
    loaded.deleteFromOMR(new OMRAdapter(m_repo, loaded.getModel()));
    String[] asIDs = {m_table.getID(), file.getID(), name.getID(), columnImport.getID()};
    for (int i = 0; i < asIDs.length; i++)
    {
      assertNull(asIDs[i], m_repo.findObject(asIDs[i]));
    }
    // The server is only referenced by the table, so it stays after the delete.
    assertTrue(m_repo.findObject(server.getID()) != null);
  }

  @Test
  public void typeTemplateAndFullNameAnswers() throws Exception
  {
    assertEquals("ExternalTable", m_table.getOMRType());
    assertEquals("ExternalFile", m_table.getPublicType());
    assertSame(OMRExternalFile.CURRENT_VERSION, m_table.getArchitectureVersionNumber());
    List lRoles = Arrays.asList("Columns", "TransformationTargets", "TransformationSources", "OwningFile", "TargetTransformations");
    // The map is checked on the second call, so repeated calls must give the same roles.
    m_table.getOMRLoadTemplateMap();
    assertEquals(lRoles, m_table.getOMRLoadTemplateMap().get("ExternalTable"));
    assertNull(m_table.getOMRCopyTemplateMap());
    // A table whose file has a name reports no reasons for being incomplete.
    assertTrue(m_table.getReasonsIncomplete().isEmpty());
    assertEquals("/data/in.csv", m_table.getFullName());
    // This plain path needs no quoting, so the quoted full name equals the file name.
    assertEquals("/data/in.csv", m_table.getFullNameQuotedAsNeeded(new CodeSegment(m_env, m_table)));
  }

  @Test
  public void updateIDsReachesTheFileImportColumnsAndCodeContainer() throws Exception
  {
    BaseColumn id = column("id", 1);
    BaseFormatFileColumnImport columnImport = (BaseFormatFileColumnImport) m_factory.createNewFormatFileColumnImport(REPOSITORY);
    m_table.setFormatFileColumnImport(columnImport);
    m_table.setUserWrittenExternalFile(true);
    m_table.saveToOMR(m_omr);
    IObject[] aObjects = {m_table, m_file, id, columnImport, m_table.getUserWrittenCode()};
    Map mapIDs = new HashMap();
    for (int i = 0; i < aObjects.length; i++)
    {
      // Traced: the table maps to the new ID ending in 0 and the code container to the one ending
      // in 4.
      mapIDs.put(aObjects[i].getID(), "B5000001.0000000" + i);
    }
    // One call on the table must reach its file, its columns, its import and its code container.
    m_table.updateIDs(mapIDs);
    for (int i = 0; i < aObjects.length; i++)
    {
      assertEquals("B5000001.0000000" + i, aObjects[i].getID());
    }
  }

  @Test
  public void changesOfTheFileImportAndCodeMarkTheTableChanged() throws Exception
  {
    ICodeFragment code = code("data x; run;");
    m_table.setUserWrittenCode(code);
    BaseFormatFileColumnImport columnImport = (BaseFormatFileColumnImport) m_factory.createNewFormatFileColumnImport(REPOSITORY);
    m_table.setFormatFileColumnImport(columnImport);
    m_table.saveToOMR(m_omr);
    assertFalse(m_table.isChanged());
    // The table is not in user-written mode here, so this edit must not mark it changed.
    code.setText("data y; run;");
    assertFalse("code counts only when used", m_table.isChanged());
    // A change on the file marks the table changed.
    m_file.setDelimiters("|");
    assertTrue(m_table.isChanged());
    m_table.saveToOMR(m_omr);
    // A change on the format file import also marks the table changed.
    columnImport.setFormatFileName("/data/in.fmt");
    assertTrue(m_table.isChanged());
    m_table.saveToOMR(m_omr);
    m_table.setUserWrittenExternalFile(true);
    m_table.saveToOMR(m_omr);
    // Once user-written mode is on and saved, a code edit does mark the table changed.
    code.setText("data z; run;");
    assertTrue(m_table.isChanged());
  }

  // The rules

  @Test
  public void fileNameIsQuotedSinglyDoublyOrNotAtAll() throws Exception
  {
    m_file.setDoubleQuoteFilename(true);
    assertTrue(m_table.getInfileStatement().startsWith("infile \"/data/in.csv\"\n"));
    // The double-quote flag is still on at this point, so no-quote takes precedence over it.
    m_file.setNoQuoteFilename(true);
    assertTrue(m_table.getInfileStatement().startsWith("infile /data/in.csv\n"));
    m_file.setNoQuoteFilename(false);
    m_file.setDoubleQuoteFilename(false);
    assertTrue(m_table.getInfileStatement().startsWith("infile '/data/in.csv'\n"));
  }

  @Test
  public void eachServerKindGivesItsFileReference() throws Exception
  {
    // An Object Spawner server gives a plain file reference and ignores its options.
    m_table.setServer(server("Object Spawner", "host.example.com", "ignored"));
    assertTrue(m_table.getInfileStatement().startsWith("infile '/data/in.csv'\n"));
    m_table.setServer(server("Ftp Server", "ftp.example.com", "user='etl'"));
    // An FTP server adds ftp, the host and its options after the name, both here and in the write
    // step's file statement.
    assertTrue(m_table.getInfileStatement().startsWith("infile '/data/in.csv' ftp host='ftp.example.com' user='etl'\n"));
    assertContains("file '/data/in.csv' ftp host='ftp.example.com' user='etl' dlm=',';\n", writeStep());
    m_file.setNoQuoteFilename(true);
    // An HTTP server makes the name a URL with the host in front and adds the url engine; the URL
    // stays in single quotes even though no-quote is set.
    m_table.setServer(server("Http Server", "www.example.com", ""));
    assertTrue(m_table.getInfileStatement().startsWith("infile 'http://www.example.com/data/in.csv' url\n"));
  }

  @Test(expected = BadServerDefinitionException.class)
  public void anFTPServerWithoutAHostIsABadDefinition() throws Exception
  {
    m_table.setServer(server("Ftp Server", "", ""));
    // The missing host is only detected when the statement is built, not when the server is set.
    m_table.getInfileStatement();
  }

  @Test
  public void anOverrideDelimiterIsWrittenAsItIs() throws Exception
  {
    m_file.setOverrideDelimiter("'09'x");
    // An override delimiter is written as given, with no quotes added, both here and in the file
    // statement's dlm= option.
    assertContains("\n       delimiter = '09'x\n", m_table.getInfileStatement());
    assertContains("file '/data/in.csv' dlm='09'x;\n", writeStep());
  }

  @Test
  public void recordCountCountsFromTheStartingRecordOrTheFirst() throws Exception
  {
    m_file.setNumberOfRecords("10");
    String sInfile = m_table.getInfileStatement();
    // Traced: 10 records counted from the default first record gives obs = 10.
    assertTrue(sInfile, sInfile.endsWith("missover\n       obs = 10; \n"));
    m_file.setStartingRecordNumber("3");
    // From record 3 the last record is 3 + 10 - 1 = 12.
    assertTrue(m_table.getInfileStatement().endsWith("missover\n       firstobs = 3\n       obs = 12; \n"));
    m_file.setNumberOfRecords("");
    // An empty count drops obs but keeps firstobs.
    assertTrue(m_table.getInfileStatement().endsWith("missover\n       firstobs = 3; \n"));
  }

  @Test(expected = NumberFormatException.class)
  public void aNonNumericRecordCountThrows() throws Exception
  {
    m_file.setNumberOfRecords("ten");
    // The count is only parsed as a number when the statement is built.
    m_table.getInfileStatement();
  }

  @Test
  public void aQuotedEncodingIsKept()
  {
    m_file.setInfileEncodingOptions("'utf-8'");
    // An encoding already in single quotes is kept as it is, whereas an unquoted one such as
    // latin1 is put in double quotes.
    assertEquals("'utf-8'", m_table.getInfileEncodingTextQuoted());
  }

  @Test
  public void aTableWithNoColumnsStillEndsItsSteps() throws Exception
  {
    String sCode = writeStep();
    // With no columns the write step still ends with its file statement and run.
    assertTrue(sCode, sCode.endsWith("file '/data/in.csv' dlm=',';\n      \n\nrun; \n\n"));
    // An empty target makes the read step write work.etls_EFITable.
    assertTrue(readStep("", false).startsWith("data work.etls_EFITable ; \n"));
  }

  @Test
  public void readStepStatementsForSpecialNamesMissingValuesOverridesAndMultipleRecords() throws Exception
  {
    column("my id", 1);
    m_table.setSpecialCharacters(true);
    m_file.setSpecialMissingValue("A R");
    m_file.setNumericMissingValue("99");
    m_file.setMultipleRecordsPerLineEnabled(true);
    m_file.setInfileOverrideFlag(true);
    m_file.setInfileOverrideText("infile inref");
    String sCode = readStep("work.t", false);
    // Special characters turn on VALIDVARNAME = ANY, so a column name with a space can be written
    // as the name literal 'my id'n.
    assertContains("options VALIDVARNAME = ANY;", sCode);
    // The special missing values give a Missing statement ahead of the data step, and the override
    // text replaces the generated infile statement.
    assertContains("Missing A R;\ndata work.t ; \n   infile inref; \n", sCode);
    // Multiple records per line puts @@ after the input variables.
    assertContains("input 'my id'n\n   @@\n   ; \n   if 'my id'n = 99 then \n      'my id'n = .;\n", sCode);
  }

  @Test
  public void writeStepPutsPlainValuesWhenConsecutiveDelimitersAreSkipped() throws Exception
  {
    twoColumns();
    m_file.setConsecutiveDelimiterSkippingEnabled(true);
    String sCode = writeStep();
    assertFalse(sCode.contains("quote"));
    // With consecutive delimiters skipped, the step puts the plain column names with no quote
    // handling.
    assertContains("   put \n            id\n            name\n            ;\n\nrun; \n", sCode);
  }

  @Test
  public void writeStepPutsMissingValuesAtTheirPositionsInAFixedWidthFile() throws Exception
  {
    fixedWidthFile().setNumericMissingValue(".N");
    column("id", 1).setBeginPosition(1);
    column("name", 0).setBeginPosition(6);
    // In a fixed-width file a missing numeric value is put at the column's own position, and the
    // line is held with @ until the last column.
    assertContains("if (id=.) then\n         put @ 1 missval @;\n      else\n         put @ 1 id  @;\n      put @ 6 name  ;\n", writeStep());
  }

  @Test
  public void aReplacedImportIsDeletedOnTheNextSave() throws Exception
  {
    BaseFormatFileColumnImport first = (BaseFormatFileColumnImport) m_factory.createNewFormatFileColumnImport(REPOSITORY);
    m_table.setFormatFileColumnImport(first);
    m_table.saveToOMR(m_omr);
    BaseFormatFileColumnImport second = (BaseFormatFileColumnImport) m_factory.createNewFormatFileColumnImport(REPOSITORY);
    m_table.setFormatFileColumnImport(second);
    m_table.saveToOMR(m_omr);
    // The save after the replacement deletes the first import from the repository, and the reload
    // finds the second.
    assertNull(m_repo.findObject(first.getID()));
    assertEquals(second.getID(), reload().getFormatFileColumnImport().getID());
  }
}
