/*
 * Everything is built with one model's factory, and every new object takes the REPOSITORY ID as
 * its container. The adapter ties that model to the repository. It also turns the server's
 * metadata object into the server that both code generation environments use. Steps are added to
 * the job, put in control order and the loop parameter is bound, all before code is generated.
 * Saving follows generation, and the reload goes through a second adapter over a new model.
 */
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.data.externalfile.impl.DelimitedExternalFile;
import com.ralnoro.etl.models.data.impl.BaseColumn;
import com.ralnoro.etl.models.data.impl.BaseExternalTable;
import com.ralnoro.etl.models.data.impl.BasePhysicalTable;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.impl.ObjectFactory;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.etl.models.job.impl.AbstractDataTransform;
import com.ralnoro.etl.models.job.impl.BaseCodeFragment;
import com.ralnoro.etl.models.job.impl.BaseJob;
import com.ralnoro.etl.models.job.impl.CodeGenerationEnvironment;
import com.ralnoro.etl.models.job.impl.ParameterDefinition;
import com.ralnoro.etl.models.job.transforms.loop.impl.LoopTransformModel;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.MetadataRepository;
import com.ralnoro.metadata.remote.Root;

/**
 * Builds a job as a caller of the library does: a delimited file read into a work table, and a
 * loop that runs a user-written step once per row of a control table. It prints the DATA step
 * that reads the file and the job's whole program, saves the job to the repository, loads it into
 * a fresh model and prints the loaded job's steps and options.
 */
public class Example
{
  /**
   * Used twice: to open the repository and as the container ID under which each factory call gets
   * a new object ID.
   */
  private static final String REPOSITORY = "A5000001";

  @SuppressWarnings("unchecked")
  public static void main(String[] args) throws Exception
  {
    // Set first, so it is in place before the first library object is made.
    System.setProperty("ralnoro.workspace", "example/workspace.properties");
    BaseModel model = new BaseModel();
    IObjectFactory factory = model.getObjectFactory();
    MetadataRepository repository = new MetadataRepository(REPOSITORY);
    OMRAdapter omr = new OMRAdapter(repository, model);

    // The server the program runs on, as the repository defines it.
    Root mdoServer = repository.createObject("ServerComponent", null);
    mdoServer.setName("AppServer");
    IServer server = (IServer) omr.acquireObject(mdoServer);

    // A delimited file with three columns, and the DATA step that reads it.
    BaseExternalTable orders = (BaseExternalTable) factory.createNewExternalTable(REPOSITORY);
    orders.setName("Orders");
    ((DelimitedExternalFile) orders.getFile()).setFileName("/data/orders.csv");
    orders.addColumn(column(factory, "ID", BaseColumn.TYPE_NUMERIC));
    orders.addColumn(column(factory, "REGION", BaseColumn.TYPE_CHARACTER));
    orders.addColumn(column(factory, "AMOUNT", BaseColumn.TYPE_NUMERIC));
    // Generates the reading step for the file on its own, before the file belongs to any job;
    // work.orders is also the table the report code reads.
    System.out.println(orders.getDataStepCodeToCreateTable(new CodeGenerationEnvironment(server), "work.orders", false, "", false));

    // The job: read the file, then loop over the regions, running a user-written report per region.
    BaseJob job = (BaseJob) factory.createNewJob(REPOSITORY);
    job.setName("Orders by region");
    AbstractDataTransform reader = transform(factory, ObjectFactory.FILE_READER_TRANSFORM, "Read orders");
    reader.getSourceTablesList().add(orders);
    IWorkTable work = reader.addNewWorkTable();
    IColumn[] fileColumns = orders.getColumns();
    // Copies each file column into the work table with the same name and type and maps it one to
    // one onto its copy, so three file columns give three work columns and three mappings.
    for (int i = 0; i < fileColumns.length; i++)
    {
      IColumn target = column(factory, fileColumns[i].getName(), fileColumns[i].getType());
      work.addColumn(target);
      IMapping mapping = factory.createNewMapping(REPOSITORY);
      mapping.addSource(fileColumns[i]);
      mapping.addTarget(target);
      reader.addMapping(mapping);
    }

    BasePhysicalTable regions = (BasePhysicalTable) factory.createNewPhysicalTable(REPOSITORY);
    regions.setName("Regions");
    regions.setSASTableName("regions");
    regions.addColumn(column(factory, "REGION", BaseColumn.TYPE_CHARACTER));
    LoopTransformModel loop = (LoopTransformModel) transform(factory, ObjectFactory.LOOP_TRANSFORM, "Each region");
    loop.getSourceTablesList().add(regions);
    loop.addDefaultSettings();

    AbstractDataTransform report = transform(factory, ObjectFactory.USER_WRITTEN_TRANSFORM, "Report");
    // Gives the macro variable region the value EU; the report code refers to it as &region.
    report.getParametersList().add(new ParameterDefinition("region", "EU"));
    BaseCodeFragment code = (BaseCodeFragment) factory.createNewCodeFragment(REPOSITORY);
    code.setText("proc print data = work.orders;\n   where region = \"&region\";\nrun;\n");
    // Stored as pre-process code and switched on in the next line.
    report.getPreProcessCode().setUserWrittenSourceCode(code);
    report.setPreProcessEnabled(true);

    ITransform loopEnd = factory.createNewTransform(ObjectFactory.LOOP_END_TRANSFORM, REPOSITORY);
    // Array order is the order the steps join the job, with the report placed between the loop and
    // its end.
    ITransform[] steps = {reader, loop, report, loopEnd};
    for (int i = 0; i < steps.length; i++)
    {
      job.getTransformsList().add(steps[i]);
    }
    // Puts the four added steps into the job's control order, which is what is read back from the
    // loaded job.
    job.addAllUnorderedTransformsToControlOrder();
    job.getDataObjectsList().add(orders);
    job.getDataObjectsList().add(regions);
    // Binds the loop's first inner parameter to REGION, the only column of the control table,
    // after the steps are in the job and ordered.
    loop.createNewParameterMapping(loop.getInnerParameters()[0]).setSourceColumn(regions.getColumns()[0]);

    CodeGenerationEnvironment environment = new CodeGenerationEnvironment(server);
    // The returned value is not used; the program is read from the environment on the next line.
    job.getCompleteCode(environment);
    System.out.println(environment.getGeneratedCode());

    // Saved to the repository, and loaded into a fresh model.
    job.saveToOMR(omr);
    // Finds the saved metadata object by the job's ID and loads it through a new adapter over a
    // new model.
    BaseJob loaded = (BaseJob) new OMRAdapter(repository, new BaseModel()).acquireObject(repository.findObject(job.getID()));
    System.out.println("Loaded job \"" + loaded.getName() + "\" " + loaded.getID());
    // Index 1 is cast to the loop below, matching the position the loop was added at.
    ITransform[] loadedSteps = loaded.getControlOrderedTransformsAndOthers();
    for (int i = 0; i < loadedSteps.length; i++)
    {
      System.out.println("  step " + loadedSteps[i].getClass().getSimpleName() + " \"" + loadedSteps[i].getName() + "\"");
    }
    System.out.println("  metadata macro variables: " + loaded.isGeneratingMetadataMacroVariables()
                       + ", status handling last: " + loaded.isGeneratingStatusHandlingLast()
                       + ", NLS date format: " + loaded.isUsingNLSDateFormat()
                       + ", parameter mappings of the loop: " + ((LoopTransformModel) loadedSteps[1]).getParameterMappings().length);
  }

  /**
   * Makes a column with a new ID in the repository, with the name and a BaseColumn type code.
   */
  private static IColumn column(IObjectFactory factory, String sName, int iType)
  {
    IColumn column = factory.createNewColumn(REPOSITORY);
    column.setName(sName);
    column.setType(iType);
    return column;
  }

  /**
   * Casts to AbstractDataTransform, so it is used only for the reader, loop and report; the loop
   * end is made directly and kept as ITransform.
   */
  private static AbstractDataTransform transform(IObjectFactory factory, String sType, String sName)
  {
    AbstractDataTransform transform = (AbstractDataTransform) factory.createNewTransform(sType, REPOSITORY);
    transform.setName(sName);
    return transform;
  }
}
