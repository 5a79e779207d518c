import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.impl.ObjectFactory;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.impl.CodeGenerationEnvironment;
import com.ralnoro.metadata.remote.MetadataRepository;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.TransformationStep;

/**
 * Generates a small program the way a job does and prints it; then builds a job's objects through
 * the object factory and imports a step from the metadata repository.
 */
public class Example
{
  @SuppressWarnings("unchecked")
  public static void main(String[] args) throws Exception
  {
    // No server model exists yet, and this program runs on none.
    CodeGenerationEnvironment environment = new CodeGenerationEnvironment(null);
    ICodeSegment segment = environment.createNewCodeSegment(null);
    segment.genReturnCodeAndPerformanceSetup().addSourceCode("\n");
    segment.addRemoteMacroVariable("etls_debug");
    segment.genRemoteMacroVariablesSetup("rmt", true);
    segment.genTableDelete("work.orders");
    System.out.print(environment.getGeneratedCode());

    IObjectFactory factory = new BaseModel().getObjectFactory();
    IObject job = factory.createNewJob("A5000001.00000000");
    print(job);
    print(factory.createNewTransform(ObjectFactory.LOOP_TRANSFORM, job.getID()));
    print(factory.createNewTransform(ObjectFactory.LOOP_END_TRANSFORM, job.getID()));
    print(factory.createNewExternalTable(job.getID()));

    // A sort step kept in the repository: its "Class" property names its transform type.
    MetadataRepository repository = new MetadataRepository("A5000002");
    TransformationStep step = (TransformationStep) repository.createObject("TransformationStep", null);
    step.setTransformRole("SORT");
    Property type = (Property) repository.createObject("Property", null);
    type.setPropertyName("Class");
    type.setDefaultValue(ObjectFactory.SORT_TRANSFORM);
    step.getProperties().add(type);
    print(factory.createObjectFromOMRObject(step));
  }

  private static void print(IObject obj)
  {
    System.out.println(obj.getClass().getSimpleName() + " " + obj.getID() + " \"" + obj.getName() + "\"");
  }
}
