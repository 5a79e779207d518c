/*
 * Exercises CodeSegment through a real CodeGenerationEnvironment, checking the SAS text each
 * generator writes into the environment's shared program and the rules behind it. These rules
 * cover once-only setup per environment, indentation and line handling under the environment's
 * flags, quoting, and the CodegenException raised for missing input. Collaborators are
 * dynamic-proxy fakes built by fake, and most checks read the whole program through code() or look
 * for ordered fragments with assertInOrder. JUnit 4 builds a new instance for each test, so each
 * test starts with its own environment and first segment.
 */
package com.ralnoro.etl.models.job.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.etl.models.INotesContainer;
import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.job.ICodeGenerator;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.ICodeSource;
import com.ralnoro.etl.models.job.IDataTransform;
import com.ralnoro.etl.models.job.IJob;
import com.ralnoro.etl.models.job.IUserWrittenCodeContainer;
import com.ralnoro.etl.models.other.ICondition;
import com.ralnoro.etl.models.other.IConditionAction;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.INote;
import com.ralnoro.etl.models.other.ISASClientConnection;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.MetadataRepository;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * The jobs of CodeSegment, run through a real CodeGenerationEnvironment, and the rules they rest on.
 */
public class CodeSegmentTest
{
  private IServer m_server = (IServer) fake(IServer.class, new Object[] {"getName", "AppServer"});
  private CodeGenerationEnvironment m_env = new CodeGenerationEnvironment(m_server);
  /**
   * The first segment of the environment; what it writes goes straight into the environment's
   * program, so code() shows it.
   */
  private CodeSegment m_seg = (CodeSegment) m_env.createNewCodeSegment(null);

  /**
   * A test double of the interface: a method answers the value given after its name (a
   * MessageFormat is formatted with the arguments), or false, 0 or null.
   */
  static Object fake(Class type, final Object[] answers)
  {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler()
    {
      public Object invoke(Object proxy, Method method, Object[] args)
      {
        String sName = method.getName();
        // Identity equality and identity hash codes let a fake be found again in maps and lists,
        // as the library map and segment list checks need.
        if (sName.equals("equals")) return Boolean.valueOf(proxy == args[0]);
        if (sName.equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
        // Answers are pairs of a method name and a value; the first pair naming the method wins,
        // and overloads of one name share that answer.
        for (int i = 0; i < answers.length; i += 2)
        {
          if (!answers[i].equals(sName)) continue;
          // A MessageFormat answer is built from the call's arguments: conditionSet's "%if (&{0}
          // ge 4) %then" becomes "%if (&trans_rc ge 4) %then" when the generator passes trans_rc.
          return (answers[i + 1] instanceof MessageFormat ? ((MessageFormat) answers[i + 1]).format(args) : answers[i + 1]);
        }
        // Methods with no answer return false for boolean, 0 for int and null for every other
        // return type.
        Class returnType = method.getReturnType();
        if (returnType == boolean.class) return Boolean.FALSE;
        return (returnType == int.class ? (Object) Integer.valueOf(0) : null);
      }
    });
  }

  /**
   * The whole program of the environment, shared by every segment created from it.
   */
  private String code()
  {
    return m_env.getGeneratedCode().toString();
  }

  /** Asserts that the parts stand in the code in this order, each after the one before. */
  static void assertInOrder(String sCode, String[] asParts)
  {
    int iFrom = 0;
    for (int i = 0; i < asParts.length; i++)
    {
      int iAt = sCode.indexOf(asParts[i], iFrom);
      assertTrue("missing in order: " + asParts[i] + "\n" + sCode, iAt >= 0);
      // The next search starts just past this match, so a part listed twice must occur twice, the
      // second time later in the code.
      iFrom = iAt + asParts[i].length();
    }
  }

  // ---- one test per job

  @Test
  public void codeOfChildSegmentsReachesTheEnvironmentOnceWithTheParentsIndent()
  {
    // A child created after indent() takes the parent's indent, and its code must reach the
    // environment once, not again when the parent goes on writing.
    m_seg.addSourceCode("%macro m;\n").indent();
    ICodeSegment child = m_seg.createNewCodeSegment(null);
    child.addSourceCode("data a;\n").addSourceCode("run;\n");
    m_seg.unIndent().addSourceCode("%mend m;\n");
    assertEquals("%macro m;\n   data a;\n   run;\n%mend m;\n", code());
    // The child's start position lies past the indent: "%macro m;\n" is 10 characters and three
    // blanks follow, so "data a;" starts at 13.
    assertTrue(code().startsWith("data a;", child.getEnvironmentStartPosition()));
    assertTrue(Arrays.asList(m_env.getCodeSegments()).contains(child));
  }

  @Test
  public void commentLineHoldsTheLabelNameAndIDPaddedToTheCommentWidth()
  {
    // The label is padded to 17 characters and the line is filled to the comment width between " *
    // " frames; with its newline the line is 79 characters.
    m_seg.genCommentLine(m_seg.getCommentLabelForJob(), "Load orders", "A5000001.B0000001");
    assertTrue(code(), code().startsWith(" * Job:             Load orders "));
    assertTrue(code().endsWith(" A5000001.B0000001 * \n"));
    assertEquals(79, code().length());
  }

  @Test
  public void returnCodeSetupIsWrittenOncePerEnvironment()
  {
    m_seg.genReturnCodeAndPerformanceSetup();
    String sFirst = code();
    // A second segment of the same environment asking for the setup adds nothing.
    m_env.createNewCodeSegment(null).genReturnCodeAndPerformanceSetup();
    assertEquals(sFirst, code());
    assertInOrder(sFirst, new String[] {"%global job_rc trans_rc sqlrc;", "%let job_rc = 0;", "%macro rcSet(error);",
                                        "%macro rcSetDS(error);"});
  }

  @Test
  public void parallelMacrosAreWrittenOnceForTheGivenServer()
  {
    IServer grid = (IServer) fake(IServer.class, new Object[] {"getName", "GridApp"});
    // The passed server's name fills the grid resource clause, the environment's own server name
    // appears nowhere, and with the flag false no comment header is written.
    m_seg.genParallelMacros(grid, false);
    String sFirst = code();
    // A second call for the same server adds nothing.
    m_seg.genParallelMacros(grid, false);
    assertEquals(sFirst, code());
    assertTrue(sFirst.contains("grdsvc_enable(\"&handleName\",\"resource = GridApp &workload \")"));
    assertFalse(sFirst.contains("AppServer"));
    assertInOrder(sFirst, new String[] {"%macro etls_signon(", "%macro etls_serverConnected(", "%macro etls_signoff(",
                                        "%macro etls_getHandle(", "%macro etls_freeHandle(", "%macro etls_createHandle(",
                                        "%macro etls_waitfor(", "%macro etls_getProcessesRunning("});
    assertFalse(sFirst.contains(RB.getStringResource("CodeSegment.Macro.txt")));
  }

  @Test
  public void remoteMacroVariablesArePassedOnceEach()
  {
    m_seg.addRemoteMacroVariable("etls_filePrefix");
    // Keys are upper-cased, so this second name under ETLS_FILEPREFIX adds no %syslput of that
    // key; the first name is passed in its own case.
    m_seg.addRemoteMacroVariable("loopParm.A5000001.B0000001", "ETLS_FILEPREFIX");
    m_seg.addRemoteMacroVariable("region");
    // The given remote name fills the remote option, and each variable is passed by a call execute
    // of %syslput inside one data step ending with run;.
    m_seg.genRemoteMacroVariablesSetup("rmt", true);
    assertTrue(m_seg.getRemoteMacroVariablesMap().containsKey("ETLS_FILEPREFIX"));
    assertInOrder(code(), new String[] {"if &sysver ge 9 then rmtname = \"/ remote = rmt\";",
                                        "call execute('%syslput etls_filePrefix = &etls_filePrefix '||rmtname||';');",
                                        "call execute('%syslput region = &region '||rmtname||';');", "run;\n\n"});
    assertFalse(code().contains("%syslput ETLS_FILEPREFIX"));
  }

  @Test
  public void putStatementsQuoteOrEscapeTheMessage()
  {
    // In put the double quotes are doubled inside the quoted note; in %put the message is wrapped
    // in %str with % doubled and each parenthesis escaped by %, so "50% (x)" becomes "50%% %(x%)".
    m_seg.genPutStatement("Say \"hi\"").genPercentPutStatement("50% (x)");
    assertEquals("put \"NOTE: Say \"\"hi\"\"\";\n%put %str(NOTE: 50%% %(x%));\n", code());
  }

  @Test
  public void tableDeleteUsesTheLibrefOrWork()
  {
    // The part before the dot names the library and the rest the member; a name with no dot is
    // deleted from work.
    m_seg.genTableDelete("lib1.orders").genTableDelete("customers");
    assertInOrder(code(), new String[] {"proc datasets lib = lib1 nolist nowarn memtype = (data view);\n   delete orders;\nquit;",
                                        "proc datasets lib = work nolist", "delete customers;"});
  }

  @Test
  public void columnListQuotesNamesThatNeedIt()
  {
    // "order date" holds a blank, so it is written as the name literal 'order date'n while "id"
    // stays bare; names are joined by a blank.
    assertEquals("id 'order date'n", m_seg.makeColumnList(Arrays.asList(new String[] {"id", "order date"}), "   ", true));
  }

  @Test
  public void metadataMacrosUseTheWorkspaceLoginAndServer() throws Exception
  {
    // The IOMServer value is the name of the server passed in; the metadata login, port and host
    // are set as %let macros and then used in one options statement.
    m_seg.genMetadataMacrosAndOptions(null, m_server, true, null, null);
    assertInOrder(code(), new String[] {"%let IOMServer      = %nrquote(AppServer);", "%let metaUser       = %nrquote(etluser);",
                                        "%let metaPass       = %nrquote(secret);", "%let metaPort       = %nrquote(8561);",
                                        "%let metaServer     = %nrquote(meta.example.com);", "options metaport       = &metaPort",
                                        "metauser       = \"&metaUser\"", "metaserver     = \"&metaServer\";"});
  }

  private IConditionActionSet conditionSet(String sIdentifier, String sAction)
  {
    // The condition's macro call is a pattern filled with the return-code variable the generator
    // passes, so the output shows which variable the check reads.
    ICondition condition = (ICondition) fake(ICondition.class, new Object[] {"getUniqueIdentifier", sIdentifier,
                                              "getConditionMacroCall", new MessageFormat("%if (&{0} ge 4) %then")});
    IConditionAction action = (IConditionAction) fake(IConditionAction.class, new Object[] {"getActionMacroCall", sAction});
    return (IConditionActionSet) fake(IConditionActionSet.class, new Object[] {"getCondition", condition, "getActionList",
                                                                               Arrays.asList(new Object[] {action})});
  }

  private IDataTransform transform(IConditionActionSet[] sets)
  {
    // A job that answers every method with its default value.
    IJob job = (IJob) fake(IJob.class, new Object[0]);
    return (IDataTransform) fake(IDataTransform.class, new Object[] {"getConditionActionSetsList", Arrays.asList(sets),
                                                                     "getJob", job});
  }

  @Test
  public void conditionCheckRunsTheActionOfTheMatchingSet() throws Exception
  {
    IDataTransform step = transform(new IConditionActionSet[] {conditionSet("OTHER", "%put other;"),
                                                               conditionSet("DIS_CRCGE4", "%abort return 4;")});
    // Identifiers match regardless of case, and the first set (OTHER) is passed over, so matching
    // goes by identifier, not position. Only the matching set's action is written, inside an
    // etls_loaderCheck macro that is then called.
    m_seg.genCodeConditionCheck(m_seg, "dis_crcge4", step, null);
    assertInOrder(code(), new String[] {"%macro etls_loaderCheck;", "%if (&trans_rc ge 4) %then", "%do;", "%abort return 4;",
                                        "%end;", "%mend etls_loaderCheck;", "%etls_loaderCheck;"});
    assertFalse(code().contains("%put other;"));
  }

  private ICodeGenerator userWritten(String sCode)
  {
    // A null code yields a container whose source is null.
    ICodeSource source = (sCode == null ? null : (ICodeSource) fake(ICodeSource.class, new Object[] {"getCode", sCode}));
    IUserWrittenCodeContainer container = (IUserWrittenCodeContainer) fake(IUserWrittenCodeContainer.class,
                                                                           new Object[] {"getUserWrittenSourceCode", source});
    return (ICodeGenerator) fake(ICodeGenerator.class, new Object[] {"getUserWrittenCode", container});
  }

  @Test
  public void userWrittenCodeSitsBetweenSectionCommentsFollowedByRCSetCalls() throws Exception
  {
    // The user code gets a closing newline, sits between the opening and closing section comments,
    // and is followed by rcSet calls for &syserr and &sqlrc.
    m_seg.genUserWrittenCode(userWritten("proc print data=a; run;"));
    assertInOrder(code(), new String[] {"/*---- User written code ", "----*/", "proc print data=a; run;\n",
                                        "/*---- End of user written code ", "%rcSet(&syserr); \n%rcSet(&sqlrc); \n\n"});
  }

  @Test
  public void performanceStatisticsStartBeforeTheSetupAndEndOnceOutsideLoops()
  {
    // With run statistics on, _armexec, %perfinit and the start macro are written before the rcSet
    // macros.
    m_seg.setRunStatisticsEnabled(true);
    m_seg.genReturnCodeAndPerformanceSetup();
    assertInOrder(code(), new String[] {"%let _armexec = 1;", "%perfinit(", "%etls_startPerformanceStats;", "%macro rcSet("});
    // While a loop is open, ending the statistics writes nothing; once the loop ends, two calls
    // still give one %perfend at the end of the program.
    m_seg.setCurrentLoop(m_seg.getUniqueLoopHandleName());
    m_seg.genEndPerformanceStatistics(m_server);
    assertFalse(code().contains("%perfend;"));
    m_seg.endCurrentLoop();
    m_seg.genEndPerformanceStatistics(m_server).genEndPerformanceStatistics(m_server);
    assertEquals(code().indexOf("%perfend;"), code().lastIndexOf("%perfend;"));
    assertTrue(code().endsWith("%perfend;\n\n"));
  }

  @Test
  public void abortCodeCallsTheLoopStatusMacroFirstWhenAsked()
  {
    m_seg.setGenerateLoopMacroStatusCallOnAbort(true);
    // With the flag on, the abort code closes its comment, calls %etls_setClientSideStatus, then
    // aborts with the given return code.
    assertTrue(m_seg.getAbortJobCode("8").endsWith(" */ \n%etls_setClientSideStatus;\n%abort return 8; \n"));
  }

  @Test
  public void loopsAndUniqueNamesAreSharedByTheSegmentsOfAnEnvironment()
  {
    // Two segments of one environment get different work table and loop handle names, and their
    // loops count together: two opened give 2, and ending one from the other segment leaves 1.
    ICodeSegment other = m_env.createNewCodeSegment(null);
    assertFalse(m_seg.getUniqueWorkTableName().equals(other.getUniqueWorkTableName()));
    assertFalse(m_seg.getUniqueLoopHandleName().equals(other.getUniqueLoopHandleName()));
    m_seg.setCurrentLoop("etlsLoop1");
    other.setCurrentLoop("etlsLoop2");
    assertEquals(2, m_seg.getLoopCount());
    other.endCurrentLoop();
    assertEquals(1, m_seg.getLoopCount());
  }

  @Test
  public void jobDateFormatIsNeverNLS() throws Exception
  {
    // Real repository objects: a step linked through an activity to a freshly created job.
    MetadataRepository repository = new MetadataRepository("A5000001");
    TransformationStep step = (TransformationStep) repository.createObject("TransformationStep", null);
    TransformationActivity activity = (TransformationActivity) repository.createObject("TransformationActivity", null);
    step.getActivities().add(activity);
    activity.getJobs().add(repository.createObject("Job", null));
    assertFalse(m_seg.isJobDateFormatNLS(step));
  }

  // ---- rules and branches

  @Test
  public void gotoErrorCheckIsOneMacroIfStatement()
  {
    m_seg.genGOTOErrorCheck("etls_step");
    // The jump to the label name plus _ERR is taken unless OBS is 0 while &syserr is nonzero.
    assertEquals("\n%if not (%sysfunc(getoption(OBS))=0 and &syserr ne 0) %then %goto etls_step_ERR;\n", code());
  }

  @Test
  public void rowCountTakesTheBranchOfItsLimit()
  {
    // With a limit of 10 and a where clause, a data step counts rows until 10 are read or the
    // table ends, inside a macro that first checks the table exists and turns syntax checking off.
    m_seg.genGetNumRows("work.a", "", "etls_n", false, "10", "x>1");
    assertInOrder(code(), new String[] {"%macro etls_recordCheck;", "%let etls_recCheckExist = %eval(%sysfunc(exist(work.a, DATA))",
                                        "options nosyntaxcheck;", "do until(etls_ptr=10 or _eof);",
                                        "set work.a( where=(x>1)) end = _eof;", "etls_ptr+1;",
                                        "call symput(\"etls_n\",trim(left(put(etls_ptr,16.))) );", "options &etls_syntaxcheck;",
                                        "%mend etls_recordCheck;\n%etls_recordCheck;"});
    // Each variant is checked on cleared code, so earlier output cannot satisfy its assertions.
    m_seg.clearSourceCode();
    m_seg.genGetNumRows("work.a", "pw=x", "etls_n", false, "1");
    // The given options come before obs=limit inside the data set options, with two blanks between
    // them.
    assertTrue(code().contains("set work.a(pw=x  obs=1 ); \n"));
    m_seg.clearSourceCode();
    // The contents route reads nobs from a PROC CONTENTS output in work and deletes that table
    // afterwards.
    m_seg.genGetNumRows("work.a", "", "etls_n", true);
    assertInOrder(code(), new String[] {"proc contents data = work.a out = work.etls_contents(keep = nobs) noprint;",
                                        "set work.etls_contents (obs = 1);", "delete etls_contents;"});
    m_seg.clearSourceCode();
    m_seg.genGetNumRows("work.a", "", "etls_n", false);
    // Without a limit, call symput and stop come before set with nobs = nobs; SAS fills nobs when
    // the step is compiled, so no row has to be read.
    assertInOrder(code(), new String[] {"call symput(\"etls_n\", left(put(nobs,32.)));", "stop;", "set work.a nobs = nobs;"});
  }

  @Test
  public void parallelMacrosGetCommentHeadersWhenAsked()
  {
    // With the flag on, the macros are preceded by a header text, each macro's name and each
    // parameter's description, and the environment records the flag.
    m_seg.genParallelMacros(m_server, true);
    assertInOrder(code(), new String[] {RB.getStringResource("CodeSegment.Macro.txt"),
                                        " *    etls_signon",
                                        "handleName - " + RB.getStringResource("CodeSegment.etls_signon.handleName.desc.txt"),
                                        "%macro etls_signon("});
    assertTrue(m_env.isGeneratingCommentHeaderOnParallelMacros());
  }

  @Test
  public void rcSetOffWritesNeitherMacrosNorCalls()
  {
    // With all three flags false, the setup still sets job_rc to 0 but writes no rcSet macros, and
    // genRCSetCall writes no call.
    CodeGenerationEnvironment env = new CodeGenerationEnvironment(m_server, false, false, false);
    ICodeSegment seg = env.createNewCodeSegment(null);
    seg.genReturnCodeAndPerformanceSetup();
    seg.genRCSetCall("&syserr");
    assertTrue(seg.toString().contains("%let job_rc = 0;"));
    assertFalse(seg.toString().contains("rcSet"));
  }

  @Test
  public void mvsLineLengthDropsIndentsAndWrapsLongLines()
  {
    CodeGenerationEnvironment env = new CodeGenerationEnvironment(m_server, true, false, true);
    ICodeSegment seg = env.createNewCodeSegment(null);
    // "%let list = " is 12 characters, 14 copies of "column " add 98 and ";\n" adds 2, giving a
    // 112-character line that must be wrapped.
    String sLong = "%let list = " + env.repeat("column ", 14) + ";\n";
    seg.addSourceCode("%macro m;\n").indent().addSourceCode(sLong);
    // The segment's own text drops the indent but is not wrapped; the wrapping shows only in the
    // environment's code.
    assertEquals("%macro m;\n" + sLong, seg.toString());
    String[] asLines = seg.getGeneratedCode().toString().split("\n");
    assertEquals(3, asLines.length);
    // The two pieces hold exactly the 111 characters of the line without its newline, so the break
    // adds and removes nothing and falls just before a blank.
    assertEquals(sLong.length() - 1, asLines[1].length() + asLines[2].length());
    assertTrue(asLines[1].length() <= CodeSegment.MVS_MAXIMUM_LINE_LENGTH && asLines[1].endsWith("column"));
  }

  @Test
  public void jclIndentPutsABlankBeforeEachLine()
  {
    ICodeSegment seg = new CodeGenerationEnvironment(m_server, false, true, true).createNewCodeSegment(null);
    seg.addSourceCode("* note;\ndata a;\n");
    // Every line, including the empty one after the last newline, starts with one blank.
    assertEquals(" * note;\n data a;\n ", seg.toString());
  }

  @Test
  public void returnCodeRemoteSetupSendsCodesUnlessValidatingAndAlwaysTheExtraMacros()
  {
    ISASClientConnection connection = (ISASClientConnection) fake(ISASClientConnection.class,
                                         new Object[] {"getHostName", "rmt", "getHostAddress", "10.0.0.5"});
    Map extra = new HashMap();
    // Extra values are patterns; {0} is filled with the connection's host address.
    extra.put("etls_host", "{0}");
    // The host name becomes the remote name, and job_rc and the extra macros are sent by call
    // execute statements closed by a run.
    String sRun = m_seg.getReturnCodeRemoteSetup(connection, extra, false).toString();
    assertInOrder(sRun, new String[] {"rmtname = \"/ remote = rmt\";", "call execute('%syslput job_rc = &job_rc '||rmtname||';');",
                                      "call execute('%syslput etls_host = 10.0.0.5 '||rmtname||';');", "call execute('run;');"});
    // When validating, job_rc is not sent but the extra macros still are.
    String sValidate = m_seg.getReturnCodeRemoteSetup(connection, extra, true).toString();
    assertFalse(sValidate.contains("job_rc"));
    assertTrue(sValidate.contains("%syslput etls_host = 10.0.0.5 "));
    // With no connection nothing is written.
    assertEquals("", m_seg.getReturnCodeRemoteSetup(null, extra, false).toString());
  }

  @Test
  public void exceptionCommentIsWrittenOncePerEnvironment()
  {
    // Silences the package logger so the handled exceptions print nothing during the test.
    Logger.getLogger("com.ralnoro.etl.models").setLevel(Level.OFF);
    IObject step = (IObject) fake(IObject.class, new Object[] {"getName", "Load orders"});
    ICodeSegment seg = m_env.createNewCodeSegment(step);
    seg.handleException(new IllegalStateException("no target"));
    seg.handleException(new IllegalStateException("second"));
    assertInOrder(code(), new String[] {RB.getStringResource("CodeSegment.CodegenError.msg.txt"), "Load orders",
                                        "Error type:", "java.lang.IllegalStateException: no target", "!*/"});
    assertFalse(code().contains("second"));
  }

  @Test
  public void tableCommentLinesLabelOnlyTheFirstTable() throws Exception
  {
    ITable orders = (ITable) fake(ITable.class, new Object[] {"getName", "Orders", "getFullNameQuotedAsNeeded", "work.orders",
                                                              "getID", "A5000001.B0000001"});
    ITable items = (ITable) fake(ITable.class, new Object[] {"getName", "items", "getFullNameQuotedAsNeeded", "items",
                                                             "getID", "A5000001.B0000002"});
    // With two tables the plural label appears on the first line only, later lines carry blanks of
    // the same 17-character width, and each line ends with its table's ID.
    m_seg.genCommentTableLine(new IDataObject[] {orders, items}, m_seg.getCommentLabelForSource(),
                              m_seg.getCommentLabelForSources());
    String[] asLines = code().split("\n");
    assertTrue(asLines[0].startsWith(" * Source tables:   Orders - work.orders "));
    assertTrue(asLines[1].startsWith(" *                  items "));
    assertTrue(asLines[1].endsWith(" A5000001.B0000002 * "));
  }

  @Test
  public void notesCommentShowsTheQuickNoteAndThePlainTextOfEachNote()
  {
    INote note = (INote) fake(INote.class, new Object[] {"getName", "Schedule", "getText", "<p>Runs <b>daily</b></p>"});
    INotesContainer job = (INotesContainer) fake(INotesContainer.class, new Object[] {"getNotes", new INote[] {note},
                                                                                      "getPrivateNote", "Check\ncounts"});
    // The quick note is split at its newlines into one comment line each, HTML tags are stripped
    // from each note's text ("<p>Runs <b>daily</b></p>" becomes "Runs daily"), and the border
    // string follows the opening " *".
    m_seg.genCommentNotesLine(job, "****");
    assertInOrder(code(), new String[] {" *****\n", "Quick note:", " * Check ", " * counts ", "Notes:", " * Schedule ",
                                        " * Runs daily "});
  }

  @Test
  public void attribStatementHasLengthFormatAndQuotedLabel() throws Exception
  {
    Column column = (Column) new MetadataRepository("A5000001").createObject("Column", null);
    column.setSASColumnName("amount");
    column.setSASColumnType("C");
    column.setSASColumnLength(8);
    column.setSASFormat("$8.");
    column.setDesc("Order's amount");
    // A character column gets its length with a $, the format follows, and the description is
    // single-quoted with its own single quote doubled.
    assertEquals("attrib amount length = $8 format = $8.\n          label = 'Order''s amount'; \n",
                 m_seg.getAttrib(column, true, false, true, true, false));
  }

  @Test
  public void columnListOfColumnsTakesTheTableNameAsAlias()
  {
    IPhysicalTable table = (IPhysicalTable) fake(IPhysicalTable.class, new Object[] {"getSASTableName", "orders"});
    List columns = new ArrayList();
    columns.add(fake(IColumn.class, new Object[] {"getTable", table, "getColumnName", "id"}));
    columns.add(fake(IColumn.class, new Object[] {"getTable", table, "getColumnName", "amount"}));
    // Each column is prefixed by its table's SAS name and a dot, and the separator is followed by
    // a blank.
    assertEquals("orders.id, orders.amount", m_seg.makeColumnList(columns, false, "", false, ",", "", false, "", true));
  }

  @Test
  public void tableListIsDeletedLibraryByLibrary() throws Exception
  {
    // Names are grouped by libref regardless of case: work.a and WORK.c share one PROC DATASETS,
    // here written first, and lib1.b gets its own.
    m_seg.genTableDelete(Arrays.asList(new Object[] {"work.a", "lib1.b", "WORK.c"}));
    assertInOrder(code(), new String[] {"proc datasets lib=work nolist nowarn memtype = (data view);\n", "   delete a;\n",
                                        "   delete c;\n", "quit;", "proc datasets lib=lib1", "   delete b;\n", "quit;"});
  }

  @Test
  public void missingSourcesAndTablesAreCodegenErrors() throws Exception
  {
    try
    {
      // A user-written container with no source raises CodegenException with the no-source
      // message.
      m_seg.genUserWrittenCode(userWritten(null));
      fail("no source");
    }
    catch (CodegenException e)
    {
      assertEquals(RB.getStringResource("CodeSegment.NoSourceCode.msg.txt"), e.getMessage());
    }
    try
    {
      // A data-modified condition needs a target table; passing none raises the matching
      // CodegenException.
      m_seg.genCodeConditionCheck(m_seg, "DIS_CDATAMODIFIED",
                                  transform(new IConditionActionSet[] {conditionSet("DIS_CDATAMODIFIED", "")}), null);
      fail("no table");
    }
    catch (CodegenException e)
    {
      assertEquals(RB.getStringResource("CodeSegment.DataModifiedWithNoTable.msg.txt"), e.getMessage());
    }
  }
}
