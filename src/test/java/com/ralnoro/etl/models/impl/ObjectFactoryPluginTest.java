/*
 * Checks how ObjectFactory combines its built-in behavior with plugins. The data plugin adds roles
 * and a type to the load template and creates the objects of its public and subordinate types. The
 * transform plugin is asked before the built-in transform types as a transformation plugin and
 * after them as a job-model plugin. The factory plugin decides which factory class every model
 * gets. Plugins are loaded once before all tests and replaced with an empty list afterwards, and
 * each test takes the factory of a new model.
 */
package com.ralnoro.etl.models.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.impl.BasePhysicalTable;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.etl.models.job.JobModelTransformPluginInterface;
import com.ralnoro.etl.models.job.transforms.AppendTransformModel;
import com.ralnoro.etl.models.job.transforms.JobTransformModel;
import com.ralnoro.etl.models.job.transforms.UserWrittenTransformModel;
import com.ralnoro.etl.models.other.impl.BaseNote;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.MetadataRepository;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.PluginLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The object factory with the test plugins that PluginLoader finds through
 * src/test/resources/META-INF/services. The plugins and the load template are shared by the whole
 * JVM, and no other test builds the template: the plugins are loaded before it is built here and
 * dropped after these tests.
 */
public class ObjectFactoryPluginTest
{
  /**
   * Every create call gets this ID, and the tests check that it comes back as the object's ID.
   */
  private static final String ID = "A5000001.00000009";

  /** Adds the public type "Sketch", the subordinate type "SketchLine" and their associations. */
  public static class DataPlugin implements DataObjectFactoryPluginInterface
  {
    public Map getLoadFromOMRTemplateMap()
    {
      // The expected template counts below grow by one self-closing element for Job and two for
      // Sketch, so Job's Notes entry adds nothing that the defaults lack.
      Map map = new LinkedHashMap();
      map.put("Job", new ArrayList(Arrays.asList(new String[] {"Notes", "Sketches"})));
      map.put("Sketch", new ArrayList(Arrays.asList(new String[] {"PropertySets", "Notes"})));
      return map;
    }

    public boolean isDataObjectSupported(String sPublicType)
    {
      return "Sketch".equals(sPublicType);
    }

    public IDataObject createDataObject(String sPublicType, String sID, IModel model)
    {
      // Returning null declines the type, and the factory then looks elsewhere; any supported type
      // yields a BasePhysicalTable.
      return (isDataObjectSupported(sPublicType) ? new BasePhysicalTable(sID, model) : null);
    }

    public IPersistableObject createSubordinateObject(Root mdo, IModel model)
    {
      // Only SketchLine metadata objects are taken, each keeping the metadata object's FQID as its
      // ID.
      return ("SketchLine".equals(mdo.getCMetadataType()) ? new BaseGenericObject("SketchLine", mdo.getFQID(), model) : null);
    }
  }

  /** Takes over the sort steps, and makes the "test.Sketch" steps and (if asked) append steps. */
  public static class TransformPlugin implements TransformationObjectFactoryPluginInterface, JobModelTransformPluginInterface
  {
    public ITransform createTransformation(String sTransformType, String sID, IModel model)
    {
      // Transformation plugins are asked first, so this replaces the built-in sort transform (see
      // the second test).
      return (ObjectFactory.SORT_TRANSFORM.equals(sTransformType) ? new UserWrittenTransformModel(sID, model) : null);
    }

    public Map getLoadFromOMRTemplateMap()
    {
      return null;
    }

    public ITransform createTransformModel(String sTransformType, String sID, IModel model)
    {
      // It also claims the append type, but the built-in append model still wins because job-model
      // plugins are asked only after the built-in types.
      boolean bMine = "test.Sketch".equals(sTransformType) || ObjectFactory.APPEND_TRANSFORM.equals(sTransformType);
      return (bMine ? new JobTransformModel(sID, model) : null);
    }
  }

  /** Gives every model a Factory. */
  public static class FactoryPlugin implements ObjectFactoryFactoryPluginInterface
  {
    public IObjectFactory createObjectFactory(IModel model)
    {
      return new Factory(model);
    }
  }

  /**
   * Its own class makes it visible which factory the FactoryPlugin supplied.
   */
  static class Factory extends ObjectFactory
  {
    Factory(IModel model)
    {
      super(model);
    }
  }

  private IObjectFactory m_factory;

  @BeforeClass
  public static void loadPlugins()
  {
    // The default loader finds the nested plugins through the service files before any template is
    // built.
    ObjectFactory.initializePlugins(new PluginLoader());
  }

  @AfterClass
  public static void dropPlugins()
  {
    // An empty plugin list leaves later test classes in the same JVM with no plugins.
    ObjectFactory.initializePlugins(new PluginLoader()
    {
      public List getPlugins(Class pluginInterface)
      {
        return new ArrayList();
      }
    });
  }

  @Before
  public void makeModel()
  {
    // A new model for each test, whose factory comes from FactoryPlugin.
    m_factory = new BaseModel().getObjectFactory();
  }

  @Test
  public void loadTemplateHoldsTheDefaultsAndTheDataObjectPluginsAdditions()
  {
    String sTemplate = m_factory.getLoadFromOMRTemplate();
    assertTrue(sTemplate.startsWith("<Templates><Job><ConditionActionSets/><Properties/><PropertySets/>"));
    assertTrue(sTemplate.contains("<JobActivities/><SourceCode/><Sketches/></Job><TransformationActivity><TransformationTargets/><Steps/>"));
    assertTrue(sTemplate.endsWith("<Role><PropertySets/></Role><Sketch><PropertySets/><Notes/></Sketch></Templates>"));
    // Counted as the number of split points, which is why one is subtracted from the array length.
    assertEquals(46 + 1 + 1, sTemplate.split("</", -1).length - 1);
    assertEquals(266 + 1 + 2, sTemplate.split("/>", -1).length - 1);
    // A second model returns the same String instance, so the template is built once and then
    // shared.
    assertSame(sTemplate, new BaseModel().getObjectFactory().getLoadFromOMRTemplate());
  }

  @Test
  public void transformPluginsComeBeforeAndJobModelPluginsAfterTheBuiltInTypes()
  {
    assertSame(Factory.class, m_factory.getClass());
    assertSame(UserWrittenTransformModel.class, m_factory.createTransform(ObjectFactory.SORT_TRANSFORM, ID).getClass());
    assertSame(AppendTransformModel.class, m_factory.createTransform(ObjectFactory.APPEND_TRANSFORM, ID).getClass());
    assertSame(JobTransformModel.class, m_factory.createNewTransform("test.Sketch", ID).getClass());
  }

  @Test
  public void importAsksTheDataObjectPluginsFirst() throws Exception
  {
    MetadataRepository repository = new MetadataRepository("A5000001");
    Document sketch = (Document) repository.createObject("Document", null);
    sketch.setPublicType("Sketch");
    assertSame(BasePhysicalTable.class, m_factory.createObjectFromOMRObject(sketch).getClass());
    Root line = repository.createObject("SketchLine", null);
    // The subordinate object built by the plugin takes the metadata object's FQID as its ID.
    assertEquals(line.getFQID(), m_factory.createObjectFromOMRObject(line).getID());
    Document note = (Document) repository.createObject("Document", null);
    note.setPublicType("Note");
    // No plugin answers for Note, so the built-in BaseNote is made.
    assertSame(BaseNote.class, m_factory.createObjectFromOMRObject(note).getClass());
  }

  @Test
  public void dataObjectsOfAPublicTypeComeFromThePlugins()
  {
    assertTrue(ObjectFactory.isDataObjectSupportedForPublicType("Sketch"));
    assertFalse(ObjectFactory.isDataObjectSupportedForPublicType("PhysicalTable"));
    assertEquals(ID, m_factory.createDataObjectForPublicType("Sketch", ID).getID());
    // PhysicalTable is not a plugin type, so the factory returns null for it.
    assertNull(m_factory.createDataObjectForPublicType("PhysicalTable", ID));
  }
}
