/*
 * Checks the rules of CodeGenerationEnvironment that code segments rely on: where a segment sits
 * in the shared program, and how copy() starts a separate program whose segments join the original
 * once a segment adds the copy. It also covers how a saved library map outlives clearing, and a
 * few small helpers. Every test uses the server fake built by CodeSegmentTest.fake, and JUnit 4
 * gives each test a new instance and so a fresh environment.
 */
package com.ralnoro.etl.models.job.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.job.ICodeGenerationEnvironment;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.other.IServer;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/**
 * The rules of the environment that the code segments and the loop rest on.
 */
public class CodeGenerationEnvironmentTest
{
  private IServer m_server = (IServer) CodeSegmentTest.fake(IServer.class, new Object[] {"getName", "AppServer"});
  private CodeGenerationEnvironment m_env = new CodeGenerationEnvironment(m_server);

  @Test
  public void clearedSegmentLeavesTheProgramAndLaterSegmentsMoveUp()
  {
    CodeSegment first = (CodeSegment) m_env.createNewCodeSegment(null);
    first.addSourceCode("data a; run;\n");
    ICodeSegment second = m_env.createNewCodeSegment(null).addSourceCode("data b; run;\n");
    first.clearSourceCode();
    // Clearing an already empty segment a second time must not shift the later segment again.
    first.clearSourceCode();
    assertEquals("data b; run;\n", m_env.getGeneratedCode().toString());
    assertEquals(0, second.getEnvironmentStartPosition());
    // The end position is exclusive: "data b; run;\n" is 13 characters, so the moved-up segment
    // spans 0 to 13.
    assertEquals(13, second.getEnvironmentEndPosition());
  }

  @Test
  public void copyStartsAnEmptyProgramWhoseSegmentsJoinTheOriginal()
  {
    m_env.setRunTableStatisticsEnabled(true);
    m_env.addRemoteMacroVariable("etls_debug");
    ICodeSegment outer = m_env.createNewCodeSegment(null);
    outer.genReturnCodeAndPerformanceSetup();
    int iOuterLength = m_env.getGeneratedCode().length();
    // The copy keeps the statistics flag and the remote macro variables but starts with no code,
    // so the once-per-environment setup is written again into it.
    ICodeGenerationEnvironment copy = m_env.copy();
    ICodeSegment inner = copy.createNewCodeSegment(null);
    inner.genReturnCodeAndPerformanceSetup();
    copy.addRemoteMacroVariable("etls_filePrefix");
    assertTrue(copy.isRunTableStatisticsEnabled());
    // The name added to the copy stays out of the original's map, and keys are held in upper case.
    assertEquals(1, m_env.getRemoteMacroVariablesMap().size());
    assertTrue(copy.getRemoteMacroVariablesMap().containsKey("ETLS_DEBUG"));
    assertFalse(m_env.getUniqueWorkTableName(0).equals(copy.getUniqueWorkTableName(0)));
    assertTrue(inner.toString().contains("%macro rcSet(error);"));
    // Adding the copy to the outer segment appends its code, and its segments join the original
    // shifted by the length the original already had.
    outer.addSourceCode(copy);
    assertEquals(iOuterLength, inner.getEnvironmentStartPosition());
    assertTrue(Arrays.asList(m_env.getCodeSegments()).contains(inner));
    assertTrue(m_env.getGeneratedCode().toString().endsWith(inner.toString()));
  }

  @Test
  public void savedLibrariesSurviveClearingAndComeBack()
  {
    ILibrary library = (ILibrary) CodeSegmentTest.fake(ILibrary.class, new Object[] {"getID", "A5000001.B0000009"});
    m_env.addLibraryToContextList(library);
    Map saved = m_env.getLibrariesGenerated();
    m_env.clearLibraryContextList();
    // The saved map is keyed by library ID and still holds the library after the context list is
    // cleared.
    assertEquals(library, saved.get("A5000001.B0000009"));
    assertTrue(m_env.getLibrariesGenerated().isEmpty());
    m_env.setLibrariesGenerated(saved);
    assertEquals(saved, m_env.getLibrariesGenerated());
  }

  @Test
  public void userIsTheWorkspaceLoginAndRepeatIsEmptyBelowOne()
  {
    assertEquals("etluser", m_env.getUserName());
    // A negative count gives an empty string; the version label is padded to 17 characters.
    assertEquals("", m_env.repeat("*", -3));
    assertEquals("Version:         ", m_env.getCommentLabelForVersion());
  }
}
