import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.impl.CodeGenerationEnvironment;

/**
 * Generates a small program the way a job does and prints it.
 */
public class Example
{
  public static void main(String[] args)
  {
    // No server model exists yet, and this program runs on none.
    CodeGenerationEnvironment environment = new CodeGenerationEnvironment(null);
    ICodeSegment segment = environment.createNewCodeSegment(null);
    segment.genReturnCodeAndPerformanceSetup().addSourceCode("\n");
    segment.addRemoteMacroVariable("etls_debug");
    segment.genRemoteMacroVariablesSetup("rmt", true);
    segment.genTableDelete("work.orders");
    System.out.print(environment.getGeneratedCode());
  }
}
