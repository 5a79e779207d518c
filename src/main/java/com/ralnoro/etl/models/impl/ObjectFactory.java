/*
 * Builds the domain objects of one IModel under a caller-given ID or, in the createNew variants,
 * under an ID the model generates within a container. It also maps repository Root objects onto
 * those classes by metadata type, public type and role. Four static plugin arrays, filled by
 * initializePlugins and shared by all factories, either take precedence over the built-in cases or
 * extend them. getLoadFromOMRTemplate merges default per-type association names with plugin
 * additions into one XML string cached statically, so initializePlugins must run before its first
 * call for plugin entries to count. Unknown transform and validation types raise
 * IllegalArgumentException, and unmapped repository objects raise ObjectFactoryException.
 */
package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IGenericObject;
import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.ICube;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IDatabaseSchema;
import com.ralnoro.etl.models.data.IDirectory;
import com.ralnoro.etl.models.data.IDocument;
import com.ralnoro.etl.models.data.IExternalTable;
import com.ralnoro.etl.models.data.IFile;
import com.ralnoro.etl.models.data.IFolder;
import com.ralnoro.etl.models.data.IForeignKey;
import com.ralnoro.etl.models.data.IIndex;
import com.ralnoro.etl.models.data.IKey;
import com.ralnoro.etl.models.data.ILibrary;
import com.ralnoro.etl.models.data.IMessageQueue;
import com.ralnoro.etl.models.data.IMessageQueueMS;
import com.ralnoro.etl.models.data.IMessageQueueWS;
import com.ralnoro.etl.models.data.IOlapSchema;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.IRelationalTable;
import com.ralnoro.etl.models.data.IRole;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.data.externalfile.ICobolCopybook;
import com.ralnoro.etl.models.data.externalfile.IDelimitedExternalFile;
import com.ralnoro.etl.models.data.externalfile.IFixedWidthExternalFile;
import com.ralnoro.etl.models.data.externalfile.IFormatFileColumnImport;
import com.ralnoro.etl.models.data.externalfile.impl.BaseFormatFileColumnImport;
import com.ralnoro.etl.models.data.externalfile.impl.CobolCopybook;
import com.ralnoro.etl.models.data.externalfile.impl.DelimitedExternalFile;
import com.ralnoro.etl.models.data.externalfile.impl.FixedWidthExternalFile;
import com.ralnoro.etl.models.data.impl.BaseColumn;
import com.ralnoro.etl.models.data.impl.BaseCube;
import com.ralnoro.etl.models.data.impl.BaseDatabaseSchema;
import com.ralnoro.etl.models.data.impl.BaseDirectory;
import com.ralnoro.etl.models.data.impl.BaseDocument;
import com.ralnoro.etl.models.data.impl.BaseExternalTable;
import com.ralnoro.etl.models.data.impl.BaseFile;
import com.ralnoro.etl.models.data.impl.BaseFolder;
import com.ralnoro.etl.models.data.impl.BaseForeignKey;
import com.ralnoro.etl.models.data.impl.BaseIndex;
import com.ralnoro.etl.models.data.impl.BaseKey;
import com.ralnoro.etl.models.data.impl.BaseLibrary;
import com.ralnoro.etl.models.data.impl.BaseMessageQueueMS;
import com.ralnoro.etl.models.data.impl.BaseMessageQueueWS;
import com.ralnoro.etl.models.data.impl.BaseOlapSchema;
import com.ralnoro.etl.models.data.impl.BasePhysicalTable;
import com.ralnoro.etl.models.data.impl.BaseRelationalTable;
import com.ralnoro.etl.models.data.impl.BaseRole;
import com.ralnoro.etl.models.data.impl.BaseWorkTable;
import com.ralnoro.etl.models.job.IBooleanExpression;
import com.ralnoro.etl.models.job.ICodeFragment;
import com.ralnoro.etl.models.job.IGeneratedTransformDefinition;
import com.ralnoro.etl.models.job.IGeneratedTransformPort;
import com.ralnoro.etl.models.job.IGeneratedTransformTemplate;
import com.ralnoro.etl.models.job.IJob;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.etl.models.job.ITextExpression;
import com.ralnoro.etl.models.job.ITextOperand;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.etl.models.job.IUserWrittenCodeContainer;
import com.ralnoro.etl.models.job.IValidationOperation;
import com.ralnoro.etl.models.job.JobModelTransformPluginInterface;
import com.ralnoro.etl.models.job.impl.BaseBooleanExpression;
import com.ralnoro.etl.models.job.impl.BaseCodeFragment;
import com.ralnoro.etl.models.job.impl.BaseGeneratedTransformDefinition;
import com.ralnoro.etl.models.job.impl.BaseGeneratedTransformPort;
import com.ralnoro.etl.models.job.impl.BaseGeneratedTransformTemplate;
import com.ralnoro.etl.models.job.impl.BaseJob;
import com.ralnoro.etl.models.job.impl.BaseMapping;
import com.ralnoro.etl.models.job.impl.BaseTextExpression;
import com.ralnoro.etl.models.job.impl.BaseTextOperand;
import com.ralnoro.etl.models.job.impl.CustomValidationOperation;
import com.ralnoro.etl.models.job.impl.DuplicateValuesValidationOperation;
import com.ralnoro.etl.models.job.impl.InvalidValuesValidationOperation;
import com.ralnoro.etl.models.job.impl.MissingValuesValidationOperation;
import com.ralnoro.etl.models.job.impl.UserWrittenCodeContainer;
import com.ralnoro.etl.models.job.transforms.AppendTransformModel;
import com.ralnoro.etl.models.job.transforms.DataTransferTransformModel;
import com.ralnoro.etl.models.job.transforms.ExtractTransformModel;
import com.ralnoro.etl.models.job.transforms.FileReaderTransformModel;
import com.ralnoro.etl.models.job.transforms.FileWriterTransformModel;
import com.ralnoro.etl.models.job.transforms.GeneratedTransformModel;
import com.ralnoro.etl.models.job.transforms.JobTransformModel;
import com.ralnoro.etl.models.job.transforms.LibraryContentsTransformModel;
import com.ralnoro.etl.models.job.transforms.ReturnCodeCheckerTransformModel;
import com.ralnoro.etl.models.job.transforms.SPDSTableLoaderTransformModel;
import com.ralnoro.etl.models.job.transforms.SortTransformModel;
import com.ralnoro.etl.models.job.transforms.TableLoaderTransformModel;
import com.ralnoro.etl.models.job.transforms.TeradataTableLoaderTransformModel;
import com.ralnoro.etl.models.job.transforms.UserWrittenTransformModel;
import com.ralnoro.etl.models.job.transforms.XMLWriterTransformModel;
import com.ralnoro.etl.models.job.transforms.common.IGroupBy;
import com.ralnoro.etl.models.job.transforms.common.IOrderBy;
import com.ralnoro.etl.models.job.transforms.common.ISQLSortingColumn;
import com.ralnoro.etl.models.job.transforms.common.ISortColumn;
import com.ralnoro.etl.models.job.transforms.common.ISorting;
import com.ralnoro.etl.models.job.transforms.common.impl.BaseSortColumn;
import com.ralnoro.etl.models.job.transforms.common.impl.BaseSorting;
import com.ralnoro.etl.models.job.transforms.common.impl.GroupBy;
import com.ralnoro.etl.models.job.transforms.common.impl.OrderBy;
import com.ralnoro.etl.models.job.transforms.common.impl.SQLSortingColumn;
import com.ralnoro.etl.models.job.transforms.dataValidation.DataValidationTransformModel;
import com.ralnoro.etl.models.job.transforms.facttable.BaseFactTableMapping;
import com.ralnoro.etl.models.job.transforms.facttable.FactTableTransformModel;
import com.ralnoro.etl.models.job.transforms.facttable.IFactTableMapping;
import com.ralnoro.etl.models.job.transforms.hpf.HPFMapping;
import com.ralnoro.etl.models.job.transforms.hpf.HPFTransformModel;
import com.ralnoro.etl.models.job.transforms.lookup.LookupMapping;
import com.ralnoro.etl.models.job.transforms.lookup.LookupTransformModel;
import com.ralnoro.etl.models.job.transforms.loop.impl.LoopEndTransformModel;
import com.ralnoro.etl.models.job.transforms.loop.impl.LoopTransformModel;
import com.ralnoro.etl.models.job.transforms.miningresults.IMiningResult;
import com.ralnoro.etl.models.job.transforms.miningresults.impl.BaseMiningResult;
import com.ralnoro.etl.models.job.transforms.miningresults.impl.MiningResultsTransformModel;
import com.ralnoro.etl.models.job.transforms.queues.impl.IBMWSQReaderTransformModel;
import com.ralnoro.etl.models.job.transforms.queues.impl.IBMWSQWriterTransformModel;
import com.ralnoro.etl.models.job.transforms.queues.impl.MSMQReaderTransformModel;
import com.ralnoro.etl.models.job.transforms.queues.impl.MSMQWriterTransformModel;
import com.ralnoro.etl.models.job.transforms.rank.RankTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.impl.KEDTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.impl.SCDType2TransformModel;
import com.ralnoro.etl.models.job.transforms.splitter.BaseRowSelector;
import com.ralnoro.etl.models.job.transforms.splitter.IRowSelector;
import com.ralnoro.etl.models.job.transforms.splitter.SplitterTransformModel;
import com.ralnoro.etl.models.job.transforms.sql.IAliasColumn;
import com.ralnoro.etl.models.job.transforms.sql.IAliasTable;
import com.ralnoro.etl.models.job.transforms.sql.ICaseExpression;
import com.ralnoro.etl.models.job.transforms.sql.ICaseStatement;
import com.ralnoro.etl.models.job.transforms.sql.IHaving;
import com.ralnoro.etl.models.job.transforms.sql.IJoin;
import com.ralnoro.etl.models.job.transforms.sql.IQuery;
import com.ralnoro.etl.models.job.transforms.sql.ISQLBooleanExpressionContainer;
import com.ralnoro.etl.models.job.transforms.sql.ISelectResultsContainer;
import com.ralnoro.etl.models.job.transforms.sql.ISourceTable;
import com.ralnoro.etl.models.job.transforms.sql.ISubquery;
import com.ralnoro.etl.models.job.transforms.sql.ISubqueryTargetTable;
import com.ralnoro.etl.models.job.transforms.sql.IWhere;
import com.ralnoro.etl.models.job.transforms.sql.impl.AliasColumn;
import com.ralnoro.etl.models.job.transforms.sql.impl.AliasTable;
import com.ralnoro.etl.models.job.transforms.sql.impl.BaseQuery;
import com.ralnoro.etl.models.job.transforms.sql.impl.BooleanExpression;
import com.ralnoro.etl.models.job.transforms.sql.impl.CaseExpression;
import com.ralnoro.etl.models.job.transforms.sql.impl.CaseStatement;
import com.ralnoro.etl.models.job.transforms.sql.impl.Having;
import com.ralnoro.etl.models.job.transforms.sql.impl.Join;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLJoinTransformModel;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLMapping;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLTextExpression;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLTextOperand;
import com.ralnoro.etl.models.job.transforms.sql.impl.SourceTable;
import com.ralnoro.etl.models.job.transforms.sql.impl.Subquery;
import com.ralnoro.etl.models.job.transforms.sql.impl.SubqueryTargetTable;
import com.ralnoro.etl.models.job.transforms.sql.impl.Where;
import com.ralnoro.etl.models.other.ICondition;
import com.ralnoro.etl.models.other.IConditionAction;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.IExtendedAttribute;
import com.ralnoro.etl.models.other.IFTPServer;
import com.ralnoro.etl.models.other.IHTTPServer;
import com.ralnoro.etl.models.other.IHTTPTCPIPConnection;
import com.ralnoro.etl.models.other.INote;
import com.ralnoro.etl.models.other.IProperty;
import com.ralnoro.etl.models.other.IResponsibleParty;
import com.ralnoro.etl.models.other.ISASClientConnection;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.etl.models.other.ITCPIPConnection;
import com.ralnoro.etl.models.other.impl.ActionProperty;
import com.ralnoro.etl.models.other.impl.BaseConditionActionInstance;
import com.ralnoro.etl.models.other.impl.BaseConditionActionSetInstance;
import com.ralnoro.etl.models.other.impl.BaseConditionActionSetTemplate;
import com.ralnoro.etl.models.other.impl.BaseConditionActionTemplate;
import com.ralnoro.etl.models.other.impl.BaseConditionInstance;
import com.ralnoro.etl.models.other.impl.BaseExtendedAttribute;
import com.ralnoro.etl.models.other.impl.BaseFTPServer;
import com.ralnoro.etl.models.other.impl.BaseHTTPServer;
import com.ralnoro.etl.models.other.impl.BaseHTTPTCPIPConnection;
import com.ralnoro.etl.models.other.impl.BaseNote;
import com.ralnoro.etl.models.other.impl.BaseProperty;
import com.ralnoro.etl.models.other.impl.BaseResponsibleParty;
import com.ralnoro.etl.models.other.impl.BaseSASClientConnection;
import com.ralnoro.etl.models.other.impl.BaseServer;
import com.ralnoro.etl.models.other.impl.BaseTCPIPConnection;
import com.ralnoro.metadata.remote.Action;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Condition;
import com.ralnoro.metadata.remote.ConditionActionSet;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.File;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.QueryTable;
import com.ralnoro.metadata.remote.Role;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Select;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.plugins.PluginLoader;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance holds one IModel in m_model. Every object it creates receives that model, and the
 * model also supplies the fresh IDs used by the createNew methods, so objects from one factory all
 * belong to the same model.
 */
public class ObjectFactory implements IObjectFactory
{
	/**
	 * Each transform type ID is read from its model class when this class initializes.
	 * createTransform compares requested types against these values with String.equals, so a match
	 * must be exact and case-sensitive.
	 */
	public static final String FACTTABLE_TRANSFORM = FactTableTransformModel.getTransformTypeID();
	public static final String LOADER_TRANSFORM = TableLoaderTransformModel.getTransformTypeID();
	public static final String SCDTYPE2_TRANSFORM = SCDType2TransformModel.getTransformTypeID();
	public static final String KEYEFFECTIVEDATE_TRANSFORM = KEDTransformModel.getTransformTypeID();
	public static final String SPDSLOADER_TRANSFORM = SPDSTableLoaderTransformModel.getTransformTypeID();
	public static final String EXTRACT_TRANSFORM = ExtractTransformModel.getTransformTypeID();
	public static final String RANK_TRANSFORM = RankTransformModel.getTransformTypeID();
	public static final String USER_WRITTEN_TRANSFORM = UserWrittenTransformModel.getTransformTypeID();
	public static final String FILE_READER_TRANSFORM = FileReaderTransformModel.getTransformTypeID();
	public static final String FILE_WRITER_TRANSFORM = FileWriterTransformModel.getTransformTypeID();
	public static final String XML_WRITER_TRANSFORM = XMLWriterTransformModel.getTransformTypeID();
	public static final String SORT_TRANSFORM = SortTransformModel.getTransformTypeID();
	public static final String APPEND_TRANSFORM = AppendTransformModel.getTransformTypeID();
	public static final String RETURN_CODE_CHECKER_TRANSFORM = ReturnCodeCheckerTransformModel.getTransformTypeID();
	public static final String DATA_TRANSFER_TRANSFORM = DataTransferTransformModel.getTransformTypeID();
	public static final String DATA_VALIDATION_TRANSFORM = DataValidationTransformModel.getTransformTypeID();
	public static final String LIBRARY_CONTENTS_TRANSFORM = LibraryContentsTransformModel.getTransformTypeID();
	public static final String LOOKUP_TRANSFORM = LookupTransformModel.getTransformTypeID();
	public static final String SPLITTER_TRANSFORM = SplitterTransformModel.getTransformTypeID();
	public static final String IBMWSQWRITER_TRANSFORM = IBMWSQWriterTransformModel.getTransformTypeID();
	public static final String IBMWSQREADER_TRANSFORM = IBMWSQReaderTransformModel.getTransformTypeID();
	public static final String MSMQWRITER_TRANSFORM = MSMQWriterTransformModel.getTransformTypeID();
	public static final String MSMQREADER_TRANSFORM = MSMQReaderTransformModel.getTransformTypeID();
	public static final String SQL_TRANSFORM =  SQLJoinTransformModel.getTransformTypeID();
	public static final String JOB_TRANSFORM = JobTransformModel.getTransformTypeID();
	public static final String LOOP_TRANSFORM = LoopTransformModel.getTransformTypeID();
	public static final String LOOP_END_TRANSFORM = LoopEndTransformModel.getTransformTypeID();
	public static final String MINING_RESULTS_TRANSFORM = MiningResultsTransformModel.getTransformTypeID();
	public static final String GENERATED_TRANSFORM = GeneratedTransformModel.getTransformTypeID();
	public static final String TERADATA_TABLELOADER_TRANSFORM = TeradataTableLoaderTransformModel.getTransformTypeID();
        public static final String HPF_TRANSFORM = HPFTransformModel.getTransformTypeID();

	/**
	 * These are the validation type strings published by the four operation classes.
	 * createValidationOperation dispatches on them by exact comparison, so any other spelling or
	 * case is rejected.
	 */
	public static final String INVALID_VALIDATION_OPERATION = InvalidValuesValidationOperation.getValidationType();
	public static final String MISSING_VALIDATION_OPERATION = MissingValuesValidationOperation.getValidationType();
	public static final String DUPLICATE_VALIDATION_OPERATION = DuplicateValuesValidationOperation.getValidationType();
	public static final String CUSTOM_VALIDATION_OPERATION = CustomValidationOperation.getValidationType();


    /**
     * The plugin arrays start empty rather than null, so every plugin loop in this class runs zero
     * times until initializePlugins replaces them. Being static, they are shared by all factory
     * instances and all models in the process.
     */
    private static TransformationObjectFactoryPluginInterface[] s_aTransformationObjectFactoryPlugins = new TransformationObjectFactoryPluginInterface[0];
    private static JobModelTransformPluginInterface[] s_aJobModelTransformationPlugins = new JobModelTransformPluginInterface[0];
    private static DataObjectFactoryPluginInterface[] s_aDataObjectFactoryPlugins = new DataObjectFactoryPluginInterface[0];
    private static ObjectFactoryFactoryPluginInterface[] s_aObjectFactoryFactoryPlugins = new ObjectFactoryFactoryPluginInterface[0];
    /**
     * Caches the result of getLoadFromOMRTemplate, with null meaning not yet built. Nothing in
     * this class resets it, so it reflects whichever plugins were loaded when it was first built.
     */
    private static String s_sLoadTemplate;

    /**
     * Replaces all four plugin arrays with the lists the loader returns for each interface,
     * keeping the loader's order. That order decides precedence, because every lookup in this
     * class returns the first plugin result that is not null. Calling this again swaps in new
     * arrays but leaves an already built s_sLoadTemplate unchanged.
     */
    public static void initializePlugins(PluginLoader pluginLoader) {
        List lObjectFactoryTransformationPlugins = pluginLoader.getPlugins(TransformationObjectFactoryPluginInterface.class);
        List lJobModelTransformPlugins = pluginLoader.getPlugins(JobModelTransformPluginInterface.class);
        List lDataObjectFactoryPlugins = pluginLoader.getPlugins(DataObjectFactoryPluginInterface.class);
        List lObjectFactoryFactoryPlugins = pluginLoader.getPlugins(ObjectFactoryFactoryPluginInterface.class);

        // toArray with a presized array of the interface type returns an array of that runtime
        // type, which is why the cast succeeds. An element not implementing the interface would
        // raise ArrayStoreException at this point.
        s_aTransformationObjectFactoryPlugins = (TransformationObjectFactoryPluginInterface[]) lObjectFactoryTransformationPlugins.toArray(new TransformationObjectFactoryPluginInterface[lObjectFactoryTransformationPlugins.size()]);
        s_aJobModelTransformationPlugins = (JobModelTransformPluginInterface[]) lJobModelTransformPlugins.toArray(new JobModelTransformPluginInterface[lJobModelTransformPlugins.size()]);
        s_aDataObjectFactoryPlugins = (DataObjectFactoryPluginInterface[]) lDataObjectFactoryPlugins.toArray(new DataObjectFactoryPluginInterface[lDataObjectFactoryPlugins.size()]);
        s_aObjectFactoryFactoryPlugins = (ObjectFactoryFactoryPluginInterface[]) lObjectFactoryFactoryPlugins.toArray(new ObjectFactoryFactoryPluginInterface[lObjectFactoryFactoryPlugins.size()]);
    }

    /**
     * Returns the XML listing, per metadata type, which associations to load. It merges the
     * default map first, then data-object plugin additions, then transformation plugin additions,
     * so an existing type gains only names it lacks and a new type is appended. The string is
     * built once and cached statically.
     */
    public String getLoadFromOMRTemplate()
    {
        // Only the first call builds the string. Later calls return the cached value even if
        // initializePlugins has since loaded different plugins.
        if (s_sLoadTemplate == null)
        {
            // The default map is created fresh here. The merges below therefore change only this
            // map and its lists, plus any plugin list that mergeTemplateMaps adopts as the value
            // for a new key.
            Map mapDefaultTemplate = getDefaultLoadFromOMRTemplateMap();
            // loop through all of the plugins and merge in the templates
            for (int iPlugin = 0; iPlugin < s_aDataObjectFactoryPlugins.length; iPlugin++)
            {
                // A plugin may return null to contribute nothing. Both this check and the guard in
                // mergeTemplateMaps skip such a plugin.
                Map mapAddIns = s_aDataObjectFactoryPlugins[iPlugin].getLoadFromOMRTemplateMap();
                if (mapAddIns != null)
                {
                    mergeTemplateMaps(mapAddIns, mapDefaultTemplate);
                }
            }

            // Transformation plugins merge after data-object plugins. Because the map keeps
            // insertion order, their new types appear later in the XML, after both the defaults
            // and the data-object additions.
            for (int iPlugin = 0; iPlugin < s_aTransformationObjectFactoryPlugins.length; iPlugin++)
            {
                Map mapAddIns = s_aTransformationObjectFactoryPlugins[iPlugin].getLoadFromOMRTemplateMap();
                if (mapAddIns != null)
                {
                    mergeTemplateMaps(mapAddIns, mapDefaultTemplate);
                }
            }
            // For example, if one plugin adds a new type Foo with association Bar, the string ends
            // with <Role><PropertySets/></Role><Foo><Bar/></Foo></Templates>, because Role is the
            // last default entry.
            s_sLoadTemplate = convertTemplateMapToTemplate(mapDefaultTemplate);
        }
        return s_sLoadTemplate;
    }

    /**
     * Writes each type as an element whose children are empty elements named after its
     * associations, in map order and then list order. Names are appended without escaping, so they
     * must already be valid XML element names. A null map yields an empty string, and an empty map
     * yields <Templates></Templates>.
     */
    private String convertTemplateMapToTemplate(Map mapTemplate)
    {
        if (mapTemplate == null)
        {
            return "";
        }
        // StringBuffer accumulates the whole document as a single line, with no XML declaration,
        // whitespace or indentation between elements.
        StringBuffer sbTemplates = new StringBuffer("<Templates>");
        Iterator iterKeys = mapTemplate.keySet().iterator();
        while (iterKeys.hasNext())
        {
            String sType = (String)iterKeys.next();
            sbTemplates.append("<");
            sbTemplates.append(sType);
            sbTemplates.append(">");
            // get the associations
            List lAssociations = (List)mapTemplate.get(sType);
            // Each map value must be a List of Strings. A null value fails on size(), and an
            // element that is not a String fails on the cast below.
            for (int iAssociation = 0; iAssociation < lAssociations.size(); iAssociation++)
            {
                // For the Key entry, whose list holds KeyedColumns and PropertySets, this loop
                // emits <KeyedColumns/><PropertySets/> between <Key> and </Key>.
                String sAssociation = (String)lAssociations.get(iAssociation);
                sbTemplates.append("<");
                sbTemplates.append(sAssociation);
                sbTemplates.append("/>");
            }
            sbTemplates.append("</");
            sbTemplates.append(sType);
            sbTemplates.append(">");
        }
        sbTemplates.append("</Templates>");
        return sbTemplates.toString();
    }

    /**
     * Merges mapSource into mapTarget in place. mapTarget must be non-null and its lists must
     * accept add, as the ArrayList values built by getDefaultLoadFromOMRTemplateMap do.
     */
    private void mergeTemplateMaps(Map mapSource, Map mapTarget)
    {
        if (mapSource == null)
        {
            return;
        }
        // loop through the source map, and if the key is new to the target map, then just add the
        // entry. If the key already exists in the target map, then we need to add each of the 
        // associations to the target map, unless they already exist there
        Iterator itKeys = mapSource.keySet().iterator();
        while (itKeys.hasNext())
        {
            // Keys and values are cast to String and List. A plugin map holding other types fails
            // here with ClassCastException.
            String sKey = (String) itKeys.next();
            List lSourceAssociations = (List)mapSource.get(sKey);
            // see if the key is already in the target map
            List lTargetAssociations = (List) mapTarget.get(sKey);
            if (lTargetAssociations == null)
            {
                // The source list object itself is stored, not a copy. A later plugin's names for
                // the same key are therefore appended to that same list object.
                mapTarget.put(sKey, lSourceAssociations);
            }
            else
            {
                // check each of the target association names
                for (int iAssociation = 0; iAssociation < lSourceAssociations.size(); iAssociation++)
                {
                    String sAssociation = (String)lSourceAssociations.get(iAssociation);
                    // contains uses equals, so a name is skipped only when it matches exactly,
                    // case included. A new key keeps its source list unchanged, duplicates and
                    // all, because that branch does no filtering.
                    if (!lTargetAssociations.contains(sAssociation))
                    {
                        lTargetAssociations.add(sAssociation);
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh insertion-ordered map on each call, from metadata type name to the
     * association names to load for that type. Insertion order fixes the order of type elements in
     * the generated XML, and list order fixes the order of their children.
     */
    private Map getDefaultLoadFromOMRTemplateMap()
    {
        Map mapTemplate = new LinkedHashMap();
        // Each block below assigns a new ArrayList before filling it. No two types share a list,
        // so merging plugin names into one type cannot alter another.
        List lAssociations = null;

        // Job
         lAssociations = new ArrayList();
         lAssociations.add("ConditionActionSets");
         lAssociations.add("Properties");
         lAssociations.add("PropertySets");
         lAssociations.add("CustomAssociations");
         lAssociations.add("Trees");
         lAssociations.add("Documents");
         lAssociations.add("Notes");
         lAssociations.add("Extensions");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Prompts");
         lAssociations.add("TransformationSources");
         lAssociations.add("TransformationTargets");
         lAssociations.add("JobActivities");
         lAssociations.add("SourceCode");
         mapTemplate.put("Job", lAssociations);

         // TransformationActivity
         lAssociations = new ArrayList();
         lAssociations.add("TransformationTargets");
         lAssociations.add("Steps");
         mapTemplate.put("TransformationActivity", lAssociations);

         // TransformationStep
         lAssociations = new ArrayList();
         lAssociations.add("Trees");
         lAssociations.add("Prompts");
         lAssociations.add("ConditionActionSets");
         lAssociations.add("TransformationSources");
         lAssociations.add("TransformationTargets");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Extensions");
         lAssociations.add("Properties");
         lAssociations.add("UsingPrototype");
         lAssociations.add("TriggeredEvents");
         lAssociations.add("Notes");
         lAssociations.add("Documents");
         lAssociations.add("Transformations");
         lAssociations.add("SourceTransformations");
         lAssociations.add("TargetTransformations");
         lAssociations.add("ComputeLocations");
         lAssociations.add("PropertySets");
         lAssociations.add("CustomAssociations");
         lAssociations.add("SourceCode");
         mapTemplate.put("TransformationStep", lAssociations);

         // SyncStep
         lAssociations = new ArrayList();
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Extensions");
         lAssociations.add("Properties");
         lAssociations.add("UsingPrototype");
         lAssociations.add("TriggeredEvents");
         lAssociations.add("Notes");
         lAssociations.add("Documents");
         lAssociations.add("Transformations");
         lAssociations.add("ComputeLocations");
         lAssociations.add("PropertySets");
         lAssociations.add("CustomAssociations");
         mapTemplate.put("SyncStep", lAssociations);

        // ClassifierMap
         lAssociations = new ArrayList();
         lAssociations.add("Properties");
         lAssociations.add("PropertySets");
         lAssociations.add("ClassifierTargets");
         lAssociations.add("ClassifierSources");
         lAssociations.add("FeatureMaps");
         lAssociations.add("SourceSpecifications");
         lAssociations.add("TransformationSources");
         lAssociations.add("TransformationTargets");
         lAssociations.add("AssociatedRowSelector");
         lAssociations.add("SubstitutionVariables");
         lAssociations.add("TriggeredEvents");
         lAssociations.add("UsingPrototype");
         lAssociations.add("SourceCode");
         mapTemplate.put("ClassifierMap", lAssociations);

         // Select
         lAssociations = new ArrayList();
         lAssociations.add("Trees");
         lAssociations.add("Prompts");
         lAssociations.add("ConditionActionSets");
         lAssociations.add("TransformationSources");
         lAssociations.add("TransformationTargets");
         lAssociations.add("SourceCode");
         lAssociations.add("ClassifierTargets");
         lAssociations.add("ClassifierSources");
         lAssociations.add("FeatureMaps");
         lAssociations.add("OrderByForSelect");
         lAssociations.add("WhereForSelect");
         lAssociations.add("HavingForSelect");
         lAssociations.add("GroupByForSelect");
         lAssociations.add("PropertySets");
         lAssociations.add("AssociatedRowSelector");
         lAssociations.add("SubstitutionVariables");
         lAssociations.add("CustomAssociations");
         mapTemplate.put("Select", lAssociations);

         // GroupByClause and OrderByClause get identical contents but separate list objects, so a
         // plugin can extend one without touching the other.
         lAssociations = new ArrayList();
         lAssociations.add("Columns");
         lAssociations.add("PropertySets");
         lAssociations.add("Properties");
         mapTemplate.put("GroupByClause", lAssociations);

         lAssociations = new ArrayList();
         lAssociations.add("Columns");
         lAssociations.add("PropertySets");
         lAssociations.add("Properties");
         mapTemplate.put("OrderByClause", lAssociations);

         // FeatureMap
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         lAssociations.add("FeatureSources");
         lAssociations.add("FeatureTargets");
         lAssociations.add("SourceCode");
         lAssociations.add("SubstitutionVariables");
         lAssociations.add("Properties");
         lAssociations.add("TransformationSources");
         lAssociations.add("TransformationTargets");
         lAssociations.add("CustomAssociations");
         lAssociations.add("ConditionActionSets");
         mapTemplate.put("FeatureMap", lAssociations);

         // ConditionActionSet
         lAssociations = new ArrayList();
         lAssociations.add("Actions");
         lAssociations.add("AssociatedCondition");
         lAssociations.add("PrototypeConditionActionSet");
         lAssociations.add("PropertySets");
         mapTemplate.put("ConditionActionSet", lAssociations);

         // Action
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         mapTemplate.put("Action", lAssociations);

         // Key
         lAssociations = new ArrayList();
         lAssociations.add("KeyedColumns");
         lAssociations.add("PropertySets");
         mapTemplate.put("Key", lAssociations);

         // Prototype
         lAssociations = new ArrayList();
         lAssociations.add("PrototypeProperties");
         lAssociations.add("PropertySets");
         lAssociations.add("Properties");
         lAssociations.add("CustomAssociations");
         lAssociations.add("Documents");
         lAssociations.add("Notes");
         lAssociations.add("Trees");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Prompts");
         lAssociations.add("Extensions");
         mapTemplate.put("Prototype", lAssociations);

         // Property
         lAssociations = new ArrayList();
         lAssociations.add("OwningType");
         lAssociations.add("Notes");
         lAssociations.add("SpecTargetTransformations");
         lAssociations.add("Properties");
         lAssociations.add("PropertySets");
         lAssociations.add("StoredConfiguration");
         lAssociations.add("TargetTransformations");
         lAssociations.add("CustomAssociations");
         mapTemplate.put("Property", lAssociations);

         // Transformation
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         lAssociations.add("Trees");
         lAssociations.add("Documents");
         lAssociations.add("Notes");
         lAssociations.add("Extensions");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Prompts");
         lAssociations.add("DeployedComponents");
         lAssociations.add("SourceSpecifications");
         lAssociations.add("SourceCode");
         lAssociations.add("SubstitutionVariables");
         mapTemplate.put("Transformation", lAssociations);

         // QueryTable
         lAssociations = new ArrayList();
         lAssociations.add("Columns");
         lAssociations.add("PropertySets");
         lAssociations.add("Properties");
         lAssociations.add("Roles");
         lAssociations.add("Documents");
         lAssociations.add("Notes");
         lAssociations.add("Extensions");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Trees");
         lAssociations.add("Prompts");
         lAssociations.add("TargetClassifierMaps");
         lAssociations.add("SourceClassifierMaps");
         mapTemplate.put("QueryTable", lAssociations);

         // PhysicalTable
         lAssociations = new ArrayList();
         lAssociations.add("Columns");
         lAssociations.add("Properties");
         lAssociations.add("PropertySets");
         lAssociations.add("TablePackage");
         lAssociations.add("Indexes");
         lAssociations.add("ForeignKeys");
         lAssociations.add("UniqueKeys");
         lAssociations.add("Documents");
         lAssociations.add("Notes");
         lAssociations.add("Extensions");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Trees");
         lAssociations.add("Prompts");
         lAssociations.add("Roles");
         mapTemplate.put("PhysicalTable", lAssociations);

         // WorkTable
         lAssociations = new ArrayList();
         // WorkTable repeats the PhysicalTable association names in its own list, so plugin
         // additions for PhysicalTable do not reach WorkTable.
         lAssociations.add("Columns");
         lAssociations.add("Properties");
         lAssociations.add("PropertySets");
         lAssociations.add("TablePackage");
         lAssociations.add("Indexes");
         lAssociations.add("ForeignKeys");
         lAssociations.add("UniqueKeys");
         lAssociations.add("Documents");
         lAssociations.add("Notes");
         lAssociations.add("Extensions");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Trees");
         lAssociations.add("Prompts");
         lAssociations.add("Roles");
         mapTemplate.put("WorkTable", lAssociations);

         // Column
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         lAssociations.add("Properties");
         lAssociations.add("Trees");
         lAssociations.add("Notes");
         lAssociations.add("Documents");
         lAssociations.add("Extensions");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("AnalyticColumns");
         mapTemplate.put("Column", lAssociations);

         // Index
         lAssociations = new ArrayList();
         lAssociations.add("Columns");
         lAssociations.add("Properties");
         lAssociations.add("PropertySets");
         mapTemplate.put("Index", lAssociations);

         // UniqueKey
         lAssociations = new ArrayList();
         lAssociations.add("KeyedColumns");
         lAssociations.add("PropertySets");
         mapTemplate.put("UniqueKey", lAssociations);

         // ForeignKey
         lAssociations = new ArrayList();
         lAssociations.add("KeyedColumns");
         lAssociations.add("PropertySets");
         lAssociations.add("PartnerUniqueKey");
         lAssociations.add("KeyAssociations");
         mapTemplate.put("ForeignKey", lAssociations);

         // KeyAssociation
         lAssociations = new ArrayList();
         lAssociations.add("UniqueKeyColumn");
         lAssociations.add("ForeignKeyColumn");
         mapTemplate.put("KeyAssociation", lAssociations);

         // ExternalTable
         lAssociations = new ArrayList();
         lAssociations.add("Columns");
         lAssociations.add("OwningFile");
         lAssociations.add("PropertySets");
         lAssociations.add("Documents");
         lAssociations.add("Notes");
         lAssociations.add("Extensions");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Trees");
         lAssociations.add("Prompts");
         mapTemplate.put("ExternalTable", lAssociations);

         // File
         lAssociations = new ArrayList();
         lAssociations.add("FileRefs");
         lAssociations.add("DeployedComponents");
         lAssociations.add("Directories");
         lAssociations.add("PropertySets");
         mapTemplate.put("File", lAssociations);



         // Document Note
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         lAssociations.add("Documents");
         lAssociations.add("Notes");
         lAssociations.add("Extensions");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Trees");
         lAssociations.add("Prompts");
         // Notes and documents share the Document metadata type. createObjectFromOMRObject splits
         // them by public type, so this one entry serves both.
         mapTemplate.put("Document", lAssociations);

         // PropertySet
         lAssociations = new ArrayList();
         lAssociations.add("Properties");
         lAssociations.add("SetProperties");
         lAssociations.add("CustomAssociations");
         lAssociations.add("PropertySets");
         mapTemplate.put("PropertySet", lAssociations);

         // AssociationProperty
         lAssociations = new ArrayList();
         lAssociations.add("UsingPrototype");
         lAssociations.add("PropertySets");
         mapTemplate.put("AssociationProperty", lAssociations);

         // SASLibrary
         lAssociations = new ArrayList();
         lAssociations.add("DeployedComponents");
         lAssociations.add("UsingPackages");
         lAssociations.add("UsedByPackages");
         lAssociations.add("LibraryConnection");
         lAssociations.add("Properties");
         lAssociations.add("Aliases");
         lAssociations.add("PropertySets");
         lAssociations.add("Documents");
         lAssociations.add("Notes");
         lAssociations.add("Extensions");
         lAssociations.add("ResponsibleParties");
         lAssociations.add("Trees");
         lAssociations.add("Prompts");
         mapTemplate.put("SASLibrary", lAssociations);

         // DatabaseSchema
         lAssociations = new ArrayList();
         lAssociations.add("UsedByPackages");
         lAssociations.add("PropertySets");
         lAssociations.add("DeployedComponents");
         mapTemplate.put("DatabaseSchema", lAssociations);

         // Directory
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         mapTemplate.put("Directory", lAssociations);

         // Variable
         lAssociations = new ArrayList();
         lAssociations.add("AssociatedObject");
         lAssociations.add("CustomAssociations");
         mapTemplate.put("Variable", lAssociations);

         // RowSelector
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         lAssociations.add("SourceCode");
         mapTemplate.put("RowSelector", lAssociations);

         // ResponsibleParty
         lAssociations = new ArrayList();
         lAssociations.add("Persons");
         mapTemplate.put("ResponsibleParty", lAssociations);

         // Event
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         lAssociations.add("TriggeringTransforms");
         lAssociations.add("SourceTransformations");
         mapTemplate.put("Event", lAssociations);

         // TextStore
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         mapTemplate.put("TextStore", lAssociations);

         // CustomAssociation
         lAssociations = new ArrayList();
         lAssociations.add("AssociatedObjects");
         mapTemplate.put("CustomAssociation", lAssociations);

         // Condition
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         lAssociations.add("ConditionActionSets");
         mapTemplate.put("Condition", lAssociations);

         // ServerContext
         lAssociations = new ArrayList();
         lAssociations.add("UsingComponents");
         lAssociations.add("PropertySets");
         lAssociations.add("Properties");
         lAssociations.add("SourceConnections");
         mapTemplate.put("ServerContext", lAssociations);

         // LogicalServer
         lAssociations = new ArrayList();
         lAssociations.add("UsingComponents");
         lAssociations.add("PropertySets");
         lAssociations.add("Properties");
         lAssociations.add("SourceConnections");
         lAssociations.add("ServiceTypes");
         mapTemplate.put("LogicalServer", lAssociations);

         // ServerComponent
         lAssociations = new ArrayList();
         lAssociations.add("UsingComponents");
         lAssociations.add("PropertySets");
         lAssociations.add("Properties");
         lAssociations.add("SourceConnections");
         lAssociations.add("ServiceTypes");
         mapTemplate.put("ServerComponent", lAssociations);

         // TCPIPConnection
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         lAssociations.add("Domain");
         lAssociations.add("Properties");
         mapTemplate.put("TCPIPConnection", lAssociations);

         // SASClientConnection
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         lAssociations.add("Domain");
         lAssociations.add("Properties");
         lAssociations.add("ScriptFiles");
         mapTemplate.put("SASClientConnection", lAssociations);

         // Tree
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         mapTemplate.put("Tree", lAssociations);

         // Extension
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         mapTemplate.put("Extension", lAssociations);

         // Role
         lAssociations = new ArrayList();
         lAssociations.add("PropertySets");
         // Role is the last default entry, so any type added by a plugin is written after it.
         mapTemplate.put("Role", lAssociations);

        return mapTemplate;
    }


    /**
     * Asks each factory plugin, in array order, for a factory bound to model and returns the first
     * one that is not null.
     */
    static IObjectFactory createFactory(IModel model)
    {
        for (int iFactory = 0; iFactory < s_aObjectFactoryFactoryPlugins.length; iFactory++)
        {
            IObjectFactory factory = s_aObjectFactoryFactoryPlugins[iFactory].createObjectFactory(model);
            if (factory != null)
            {
                return factory;
            }
        }
        // This default factory is the fallback when no plugin supplies a factory. That is always
        // the outcome while the factory plugin array is still empty.
        return new ObjectFactory(model);
    }

    /**
     * Protected, so instances come from createFactory or from subclasses. The model is assigned
     * only here and is not reassigned anywhere in this class.
     */
    protected ObjectFactory(IModel model)
    {
        m_model = model;
    }

    /**
     * The plain create methods wrap an ID supplied by the caller. createObjectFromOMRObject uses
     * them with the repository object's FQID, so the built object carries that full ID unchanged.
     */
    public IJob createJob(String sID)
    {
        return new BaseJob(sID, m_model);
    }

    /**
     * Gets a fresh ID from the model within sContainerID, then delegates to createJob, so both
     * paths build the same class. Most createNew methods below follow this two-step pattern.
     */
    public IJob createNewJob(String sContainerID)
    {
        return createJob(m_model.createIDForNewObject(sContainerID));
    }

    public IMapping createMapping(String sID)
    {
        return new BaseMapping(sID, m_model);
    }

    public IMapping createNewMapping(String sContainerID)
    {
        return createMapping(m_model.createIDForNewObject(sContainerID));
    }

    public ITextExpression createTextExpression(String sID)
    {
        return new BaseTextExpression(sID, m_model);
    }

    public ITextExpression createNewTextExpression(String sContainerID)
    {
        return createTextExpression(m_model.createIDForNewObject(sContainerID));
    }

    public ITextOperand createTextOperand(String sID)
    {
        return new BaseTextOperand(sID, m_model);
    }

    public ITextOperand createNewTextOperand(String sContainerID)
    {
        return createTextOperand(m_model.createIDForNewObject(sContainerID));
    }

    public IBooleanExpression createBooleanExpression(String sID)
    {
        return new BaseBooleanExpression(sID, m_model);
    }

    public IBooleanExpression createNewBooleanExpression(String sContainerID)
    {
        return createBooleanExpression(m_model.createIDForNewObject(sContainerID));
    }

    public IExternalTable createExternalTable(String sID)
    {
        return new BaseExternalTable(sID, m_model);
    }

    public IExternalTable createNewExternalTable(String sContainerID)
    {
        return createExternalTable(m_model.createIDForNewObject(sContainerID));
    }

    public IPhysicalTable createPhysicalTable(String sID)
    {
        return new BasePhysicalTable(sID, m_model);
    }

    public IPhysicalTable createNewPhysicalTable(String sContainerID)
    {
        return createPhysicalTable(m_model.createIDForNewObject(sContainerID));
    }

    /**
     * createNewProperty and createNewActionProperty both return IProperty. They build different
     * classes, through createProperty and createActionProperty respectively.
     */
    public IProperty createNewProperty(String sContainerID)
    {
        return createProperty(m_model.createIDForNewObject(sContainerID));
    }

    public IProperty createNewActionProperty(String sContainerID)
    {
        return createActionProperty(m_model.createIDForNewObject(sContainerID));
    }



    /**
     * Reached from createObjectFromOMRObject for metadata type RelationalTable, with the
     * repository FQID as the ID.
     */
    public IRelationalTable createRelationalTable(String sID)
    {
        return new BaseRelationalTable(sID, m_model);
    }

    public IWorkTable createWorkTable(String sID)
    {

        return new BaseWorkTable(sID, m_model);
    }

    public IWorkTable createNewWorkTable(String sContainerID)
    {
        return createWorkTable(m_model.createIDForNewObject(sContainerID));
    }

    public IAliasTable createSQLAliasTable(String sID)
    {
        return new AliasTable(sID, m_model);
    }

    public IAliasTable createNewSQLAliasTable(String sContainerID)
    {
        return createSQLAliasTable(m_model.createIDForNewObject(sContainerID));
    }

    /**
     * The alias column has no variant taking an ID. The fresh ID and the underlying column go
     * straight to the AliasColumn constructor, so the column must be known at creation time.
     */
    public IAliasColumn createNewSQLAliasColumn(String sContainerID, IColumn underlyingColumn)
    {
        return new AliasColumn(m_model.createIDForNewObject(sContainerID), m_model, underlyingColumn);
    }

    public ISubqueryTargetTable createSQLSubqueryTargetTable(String sID)
    {
        return new SubqueryTargetTable(sID, m_model);
    }

    public ISubqueryTargetTable createNewSQLSubqueryTargetTable(String sContainerID)
    {
        return createSQLSubqueryTargetTable(m_model.createIDForNewObject(sContainerID));
    }

    public ISubquery createSQLSubquery(String sID)
    {
        return new Subquery(sID, m_model);
    }

    public ISubquery createNewSQLSubquery(String sContainerID)
    {
        return createSQLSubquery(m_model.createIDForNewObject(sContainerID));
    }

    public ISourceTable createSQLSourceTable(String sID)
    {
        return new SourceTable(sID, m_model);
    }

    public ISourceTable createNewSQLSourceTable(String sContainerID)
    {
        return createSQLSourceTable(m_model.createIDForNewObject(sContainerID));
    }

    public IOrderBy createSQLOrderBy(String sID)
    {
        return new OrderBy(sID, m_model);
    }

    public IOrderBy createNewSQLOrderBy(String sContainerID)
    {
        return createSQLOrderBy(m_model.createIDForNewObject(sContainerID));
    }

    /**
     * The underlying column travels with the ID into the constructor. The createNew variant below
     * differs only in generating the ID first.
     */
    public ISQLSortingColumn createSQLSortingColumn(String sID, IColumn underlyingColumn)
    {
        return new SQLSortingColumn(sID, m_model, underlyingColumn);
    }

    public ISQLSortingColumn createNewSQLSortingColumn(String sContainerID, IColumn underlyingColumn)
    {
        return createSQLSortingColumn(m_model.createIDForNewObject(sContainerID), underlyingColumn);
    }

    public IGroupBy createSQLGroupBy(String sID)
    {
        return new GroupBy(sID, m_model);
    }

    public IGroupBy createNewSQLGroupBy(String sContainerID)
    {
        return createSQLGroupBy(m_model.createIDForNewObject(sContainerID));
    }

    public IWhere createSQLWhere(String sID)
    {
        return new Where(sID, m_model);
    }

    public IWhere createNewSQLWhere(String sContainerID)
    {
        return createSQLWhere(m_model.createIDForNewObject(sContainerID));
    }

    public IHaving createSQLHaving(String sID)
    {
        return new Having(sID, m_model);
    }

    public IHaving createNewSQLHaving(String sContainerID)
    {
        return createSQLHaving(m_model.createIDForNewObject(sContainerID));
    }

    public IJoin createSQLJoin(String sID)
    {
        return new Join(sID, m_model);
    }

    public IJoin createNewSQLJoin(String sContainerID)
    {
        return createSQLJoin(m_model.createIDForNewObject(sContainerID));
    }

    // a factory for sql queries
    public IQuery createSQLQuery(String sID)
    {
        return new BaseQuery(sID, m_model);
    }

    public IQuery createNewSQLQuery(String sContainerID)
    {
        return createSQLQuery(m_model.createIDForNewObject(sContainerID));
    }

    /**
     * SQL boolean expressions also receive their owning container from the caller. The ID is
     * generated within sContainerID before delegating to createSQLBooleanExpression.
     */
    public IBooleanExpression createNewSQLBooleanExpression(String sContainerID, ISQLBooleanExpressionContainer expressionContainer)
    {
        return createSQLBooleanExpression(m_model.createIDForNewObject(sContainerID), expressionContainer);
    }

    public IBooleanExpression createSQLBooleanExpression(String sID, ISQLBooleanExpressionContainer expressionContainer)
    {
        return new BooleanExpression(sID, m_model, expressionContainer);
    }

    /**
     * SQL text expressions and operands carry their owning query alongside the model, unlike the
     * plain text expression and operand classes built by createTextExpression and
     * createTextOperand.
     */
    public ITextExpression createNewSQLTextExpression(String sContainerID, IQuery owningQuery)
    {
        return createSQLTextExpression(m_model.createIDForNewObject(sContainerID), owningQuery);
    }

    public ITextExpression createSQLTextExpression(String sID, IQuery owningQuery)
    {
        return new SQLTextExpression(sID, m_model, owningQuery);
    }

    public ITextOperand createNewSQLTextOperand(String sContainerID, IQuery owningQuery)
    {
        return createSQLTextOperand(m_model.createIDForNewObject(sContainerID), owningQuery);
    }

    public ITextOperand createSQLTextOperand(String sID, IQuery owningQuery)
    {
        return new SQLTextOperand(sID, m_model, owningQuery);
    }

    public IMapping createNewSQLMapping(String sContainerID, ISelectResultsContainer sqlMappingContainer)
    {
        return createSQLMapping(m_model.createIDForNewObject(sContainerID), sqlMappingContainer);
    }

    /**
     * The SQL mapping is bound at construction to the select-results container that the caller
     * passes in.
     */
    public IMapping createSQLMapping(String sID, ISelectResultsContainer sqlMappingContainer)
    {
            return new SQLMapping(sID, m_model, sqlMappingContainer);
    }

    /**
     * A case expression takes its parent statement, and a statement takes its query. Creating the
     * statement first is what gives an expression a parent to pass in.
     */
    public ICaseExpression createSQLCaseExpression(String sID, ICaseStatement parent)
    {

        return new CaseExpression(sID, m_model, parent);
    }

    public ICaseExpression createNewSQLCaseExpression(String sContainerID, ICaseStatement parent)
    {

        return createSQLCaseExpression(m_model.createIDForNewObject(sContainerID), parent);
    }

    public ICaseStatement createSQLCaseStatement(String sID, IQuery owningQuery)
    {

        return new CaseStatement(sID, m_model, owningQuery);
    }

    public ICaseStatement createNewSQLCaseStatement(String sContainerID, IQuery owningQuery)
    {
        return createSQLCaseStatement(m_model.createIDForNewObject(sContainerID), owningQuery);
    }





    public IColumn createColumn(String sID)
    {
        return new BaseColumn(sID, m_model);
    }

    public IColumn createNewColumn(String sContainerID)
    {
        return createColumn(m_model.createIDForNewObject(sContainerID));
    }

    /**
     * Template and instance condition-action sets take the same arguments. The set identifier
     * string is passed through unchanged.
     */
    public IConditionActionSet createConditionActionSetTemplate(String sID, String sSetUniqueIdentifier)
    {
        return new BaseConditionActionSetTemplate(sID, m_model, sSetUniqueIdentifier);
    }

    public IConditionActionSet createConditionActionSetInstance(String sID, String sSetUniqueIdentifier)
    {
        return new BaseConditionActionSetInstance(sID, m_model, sSetUniqueIdentifier);
    }

    /**
     * A null owningSet leaves the condition unattached. createObjectFromOMRObject builds
     * repository conditions this way, passing null.
     */
    public ICondition createConditionInstance(String id, String sUniqueID, IConditionActionSet owningSet)
    {
        BaseConditionInstance condition = new BaseConditionInstance(id, m_model, sUniqueID);
        if (owningSet != null)
        {
            condition.setConditionActionSet(owningSet);
        }
        return condition; 
    }
    
    /**
     * Unlike createConditionInstance, owningSet goes straight into the constructor with no null
     * check.
     */
    public IConditionAction createConditionActionTemplate(String sID, String sUniqueIdentifier, IConditionActionSet owningSet)
    {
        return new BaseConditionActionTemplate(sID, m_model, sUniqueIdentifier, owningSet);
    }

    public IConditionAction createConditionActionInstance(String sID, String sUniqueIdentifier, IConditionActionSet owningSet)
    {
        return new BaseConditionActionInstance(sID, m_model, sUniqueIdentifier, owningSet);
    }

    /**
     * Every set made by this overload gets the same fixed identifier string. The three-argument
     * overload takes the identifier from the caller instead.
     */
    public IConditionActionSet createNewConditionActionSetInstance(String sContainerID)
    {
        return createConditionActionSetInstance(m_model.createIDForNewObject(sContainerID), "DIS_SETSUCCESS");
    }

    /**
     * Links the new instance to templateSet through setOwningConditionActionSet after
     * construction. The identifier comes from sIdentifier and is not read from the template.
     */
    public IConditionActionSet createNewConditionActionSetInstance(String sContainerID, String sIdentifier, IConditionActionSet templateSet)
    {
        IConditionActionSet set = createConditionActionSetInstance(m_model.createIDForNewObject(sContainerID), sIdentifier);
        set.setOwningConditionActionSet(templateSet);
        return set;
    }

    /**
     * Builds an action instance from templateAction, which must be non-null because its name and
     * description are read. The constructor also receives the template and the container ID, and
     * the owning set is attached last.
     */
    public IConditionAction createNewConditionActionInstance(String sContainerID, IConditionActionSet owningSet, IConditionAction templateAction)
    {
        String newID = m_model.createIDForNewObject(sContainerID);
        IConditionAction action = new BaseConditionActionInstance(newID, m_model, templateAction, sContainerID);
        // Name and description are set explicitly from the template after construction, before the
        // action is attached to owningSet.
        action.setName(templateAction.getName());
        action.setDescription(templateAction.getDescription());
        action.setConditionActionSet(owningSet);
        return action;
    }

    /**
     * Mirrors createNewConditionActionInstance for conditions. Here set may be null, in which case
     * the condition stays unattached, but templateCondition must be non-null.
     */
    public ICondition createNewConditionInstance(String sContainerID, IConditionActionSet set, ICondition templateCondition)
    {
        String newID = m_model.createIDForNewObject(sContainerID);
        BaseConditionInstance condition = new BaseConditionInstance(newID, m_model, templateCondition);
        condition.setName(templateCondition.getName());
        condition.setDescription(templateCondition.getDescription());
        if (set != null)
        {
            condition.setConditionActionSet(set);
        }
        return condition;
    }



    public IIndex createIndex(String sID)
    {
        return new BaseIndex(sID, m_model);
    }

    public IIndex createNewIndex(String sContainerID)
    {
        return createIndex(m_model.createIDForNewObject(sContainerID));
    }

    public IKey createKey(String sID)
    {
        return new BaseKey(sID, m_model);
    }

    public IKey createNewKey(String sContainerID)
    {
        return createKey(m_model.createIDForNewObject(sContainerID));
    }

    public IForeignKey createForeignKey(String sID)
    {
        return new BaseForeignKey(sID, m_model);
    }

    public IForeignKey createNewForeignKey(String sContainerID)
    {
        return createForeignKey(m_model.createIDForNewObject(sContainerID));
    }

    public ILibrary createNewLibrary(String sContainerID)
    {
        return createLibrary(m_model.createIDForNewObject(sContainerID));
    }

    public ILibrary createLibrary(String sID)
    {
        return new BaseLibrary(sID, m_model);
    }

    public IDatabaseSchema createDatabaseSchema(String sID)
    {
        return new BaseDatabaseSchema(sID, m_model);
    }

    public IDatabaseSchema createNewDatabaseSchema(String sContainerID)
    {
        return createDatabaseSchema(m_model.createIDForNewObject(sContainerID));
    }

    /**
     * Reached from createObjectFromOMRObject for metadata type OLAPSchema, and createCube below
     * for type Cube, with the FQID as the ID.
     */
    public IOlapSchema createOLAPSchema(String sID)
    {
        return new BaseOlapSchema(sID, m_model);
    }

    public ICube createCube(String sID)
    {
        return new BaseCube(sID, m_model);
    }

    public IDocument createDocument(String sID)
    {
        return new BaseDocument(sID, m_model);
    }

    public IDocument createNewDocument(String sContainerID)
    {
        return createDocument(m_model.createIDForNewObject(sContainerID));
    }
    
    /**
     * createMessageQueue chooses between these two queue classes based on the class identifier of
     * the repository object's first deployed component.
     */
    public IMessageQueueMS createMessageQueueMS(String sID)
    {
        return new BaseMessageQueueMS(sID, m_model);
    }

    public IMessageQueueWS createMessageQueueWS(String sID)
    {
        return new BaseMessageQueueWS(sID, m_model);
    }
    public IProperty createProperty(String sID)
    {
        return new BaseProperty(sID, m_model);
    }

    public IProperty createActionProperty(String sID)
    {
        return new ActionProperty(sID, m_model);
    }

    public INote createNote(String sID)
    {
        return new BaseNote(sID, m_model);
    }

    public INote createNewNote(String sContainerID)
    {
        return createNote(m_model.createIDForNewObject(sContainerID));
    }

    public ICodeFragment createCodeFragment(String sID)
    {
        return new BaseCodeFragment(sID, m_model);
    }

    public ICodeFragment createNewCodeFragment(String sContainerID)
    {
        return createCodeFragment(m_model.createIDForNewObject(sContainerID));
    }

    public IFixedWidthExternalFile createFixedWidthExternalFile(String sID)
    {
        return new FixedWidthExternalFile(sID,m_model);
    }

    public IFixedWidthExternalFile createNewFixedWidthExternalFile(String sContainerID)
    {
        return createFixedWidthExternalFile(m_model.createIDForNewObject(sContainerID));
    }

    public IDelimitedExternalFile createDelimitedExternalFile(String sID)
    {
        return new DelimitedExternalFile(sID, m_model);
    }

    public IDelimitedExternalFile createNewDelimitedExternalFile(String sContainerID)
    {
        return createDelimitedExternalFile(m_model.createIDForNewObject(sContainerID));
    }

    public IFormatFileColumnImport createFormatFileColumnImport(String sID)
    {
        return new BaseFormatFileColumnImport(sID, m_model);
    }

    public IFormatFileColumnImport createNewFormatFileColumnImport(String sContainerID)
    {
        return createFormatFileColumnImport(m_model.createIDForNewObject(sContainerID));
    }

    public ICobolCopybook createCobolCopybook(String sID)
    {
        return new CobolCopybook(sID, m_model);
    }

    public ICobolCopybook createNewCobolCopybook(String sContainerID)
    {
        return createCobolCopybook(m_model.createIDForNewObject(sContainerID));
    }

    public IFile createFile(String sID)
    {
        return new BaseFile(sID, m_model);
    }

    public IFile createNewFile(String sContainerID)
    {
        return createFile(m_model.createIDForNewObject(sContainerID));
    }

    public IDirectory createDirectory(String sID)
    {
        return new BaseDirectory(sID, m_model);
    }

    public IDirectory createNewDirectory(String sContainerID)
    {
        return createDirectory(m_model.createIDForNewObject(sContainerID));
    }

    public IGeneratedTransformPort createGeneratedTransformPort(String sID)
    {
        return new BaseGeneratedTransformPort(sID, m_model);
    }

    public IGeneratedTransformPort createNewGeneratedTransformPort(String sContainerID)
    {
        return createGeneratedTransformPort(m_model.createIDForNewObject(sContainerID));
    }

    public IGeneratedTransformTemplate createGeneratedTransformTemplate(String sID)
    {
        return new BaseGeneratedTransformTemplate(sID, m_model);
    }

    public IGeneratedTransformTemplate createNewGeneratedTransformTemplate(String sContainerID)
    {
        return createGeneratedTransformTemplate(m_model.createIDForNewObject(sContainerID));
    }

    /**
     * The only creator here that takes neither an ID nor the model: the container is built around
     * its owner object alone.
     */
    public IUserWrittenCodeContainer createUserWrittenHelper(IPersistableObject owner)
    {
        return new UserWrittenCodeContainer(owner);
    }

    /**
     * createObjectFromOMRObject picks the FTP or HTTP variant by the ServerComponent product name.
     * It uses this plain server for any other component and for ServerContext and LogicalServer.
     */
    public IServer createServer(String sID)
    {
        return new BaseServer(sID, m_model);
    }

    public IFTPServer createFTPServer(String sID)
    {
        return new BaseFTPServer(sID, m_model);
    }

    public IHTTPServer createHTTPServer(String sID)
    {
        return new BaseHTTPServer(sID, m_model);
    }

    public IHTTPTCPIPConnection createHTTPTCPIPConnection(String sID)
    {
        return new BaseHTTPTCPIPConnection(sID, m_model);
    }

    public ISASClientConnection createSASClientConnection(String sID)
    {
        return new BaseSASClientConnection(sID, m_model);
    }

    public ITCPIPConnection createTCPIPConnection(String sID)
    {
        return new BaseTCPIPConnection(sID, m_model);
    }

    /**
     * A repository Tree becomes a folder through this method.
     */
    public IFolder createFolder(String sID)
    {
        return new BaseFolder(sID, m_model);
    }

    /**
     * The model is asked for an ID before the type is checked, so that call happens even when
     * createTransform then throws for an unknown type.
     */
    public ITransform createNewTransform(String sTransformType, String sContainerID)
    {
        return createTransform(sTransformType, m_model.createIDForNewObject(sContainerID));
    }

    /**
     * Generic objects keep the repository type string alongside the ID. createObjectFromOMRObject
     * uses this for a Transformation whose role is InformationMap.
     */
    public IGenericObject createGenericObject(String omrType, String sID)
    {
        return new BaseGenericObject(omrType, sID, m_model);
    }

    public IGenericObject createNewGenericObject(String omrType, String sContainerID)
    {
        return createGenericObject(omrType, m_model.createIDForNewObject(sContainerID));
    }

    /**
     * Resolves sTransformType in three stages: transformation plugins in order, then the built-in
     * type constants, then job-model plugins. The first result that is not null wins, so a
     * transformation plugin can take over a built-in type. A job-model plugin only sees types that
     * no built-in constant matches, and a type no stage accepts raises IllegalArgumentException.
     */
    public ITransform createTransform(String sTransformType, String sID)
    {
        // first go out to all of the plugins and see if one of them can create the ITransform
        ITransform transformation;
        // Each transformation plugin receives the type, the ID and the model. Returning null
        // passes the request on to the next plugin and finally to the built-in chain.
        for (int iPlugin = 0; iPlugin < s_aTransformationObjectFactoryPlugins.length; iPlugin++)
        {
            transformation = s_aTransformationObjectFactoryPlugins[iPlugin].createTransformation(sTransformType, sID, m_model);
            if (transformation != null)
            {
                return transformation;
            }
        }

        // Comparisons are exact. A null sTransformType that no first-stage plugin accepted throws
        // NullPointerException here.
        if (sTransformType.equals(LOADER_TRANSFORM))
        {
            return new TableLoaderTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(SPDSLOADER_TRANSFORM))
        {
            return new SPDSTableLoaderTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(EXTRACT_TRANSFORM))
        {
            return new ExtractTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(RANK_TRANSFORM))
        {
            return new RankTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(USER_WRITTEN_TRANSFORM))
        {
            return new UserWrittenTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(FILE_READER_TRANSFORM))
        {
            return new FileReaderTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(FILE_WRITER_TRANSFORM))
        {
            return new FileWriterTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(XML_WRITER_TRANSFORM))
        {
            return new XMLWriterTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(SORT_TRANSFORM))
        {
            return new SortTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(APPEND_TRANSFORM))
        {
            return new AppendTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(DATA_TRANSFER_TRANSFORM))
        {
            return new DataTransferTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(DATA_VALIDATION_TRANSFORM))
        {
            return new DataValidationTransformModel(sID, m_model);
        }
        else if (sTransformType.equals(RETURN_CODE_CHECKER_TRANSFORM))
        {
            return new ReturnCodeCheckerTransformModel(sID, m_model);
        }  
		else if (sTransformType.equals(LIBRARY_CONTENTS_TRANSFORM))
    		return new LibraryContentsTransformModel(sID, m_model);
        else if (sTransformType.equals(LOOKUP_TRANSFORM))	
            return new LookupTransformModel(sID, m_model);
        else if (sTransformType.equals(SPLITTER_TRANSFORM))	
            return new SplitterTransformModel(sID, m_model);
        else if (sTransformType.equals(IBMWSQWRITER_TRANSFORM))	
            return new IBMWSQWriterTransformModel(sID, m_model);
        else if (sTransformType.equals(IBMWSQREADER_TRANSFORM))	
            return new IBMWSQReaderTransformModel(sID, m_model);
        else if (sTransformType.equals(MSMQWRITER_TRANSFORM))	
            return new MSMQWriterTransformModel(sID, m_model);
        else if (sTransformType.equals(MSMQREADER_TRANSFORM))	
            return new MSMQReaderTransformModel(sID, m_model);
        else if (sTransformType.equals(SQL_TRANSFORM))	
        	return new SQLJoinTransformModel(sID, m_model);
        else if (sTransformType.equals(GENERATED_TRANSFORM)) {
        	return new GeneratedTransformModel(sID, m_model);
        } else if (sTransformType.equals(JOB_TRANSFORM)) {
        	return new JobTransformModel(sID, m_model);
        } else if (LOOP_TRANSFORM.equals(sTransformType)) {
        	return new LoopTransformModel(sID, m_model);
        } else if (LOOP_END_TRANSFORM.equals(sTransformType)) {
        	return new LoopEndTransformModel(sID, m_model);
        } else if (sTransformType.equals(SCDTYPE2_TRANSFORM)) {
        	return new SCDType2TransformModel(sID, m_model);
        } else if (sTransformType.equals(KEYEFFECTIVEDATE_TRANSFORM)) {
        	return new KEDTransformModel(sID, m_model);
        } else if (sTransformType.equals(MINING_RESULTS_TRANSFORM)) {
        	return new MiningResultsTransformModel(sID, m_model);
        } else if (sTransformType.equals(FACTTABLE_TRANSFORM)) {
        	return new FactTableTransformModel(sID, m_model);
        } else if (TERADATA_TABLELOADER_TRANSFORM.equals(sTransformType)) {
        	return new TeradataTableLoaderTransformModel(sID, m_model);
        } else if (sTransformType.equals(HPF_TRANSFORM)) {
                return new HPFTransformModel(sID, m_model);
        } 
        
        // Reached only when no built-in constant matched. For example, a type equal to
        // SORT_TRANSFORM returns a SortTransformModel above and never gets here, so a job-model
        // plugin cannot replace it.
        for (int iPlugin = 0; iPlugin < s_aJobModelTransformationPlugins.length; iPlugin++)
        {
            transformation = s_aJobModelTransformationPlugins[iPlugin].createTransformModel(sTransformType, sID, m_model);
            if (transformation != null)
            {
                return transformation;
            }
        }
        
        // The unknown type string is the sole MessageFormat argument. createObjectFromOMRObject
        // catches the resulting IllegalArgumentException and rethrows it wrapped in
        // ObjectFactoryException.
        String sMessage = MessageFormat.format(RB.getStringResource("ObjectFactory.IllegalTransformationType.fmt"), new String[]{sTransformType});
        throw new IllegalArgumentException(sMessage);
    }

    /**
     * Used by createObjectFromOMRObject for the repository type Prototype.
     */
    public IGeneratedTransformDefinition createGeneratedTransformDefinition(String sID)
    {
        return new BaseGeneratedTransformDefinition(sID, m_model);
    }


    public IExtendedAttribute createExtendedAttribute(String sID)
    {
        return new BaseExtendedAttribute(sID, m_model);
    }

    public IExtendedAttribute createNewExtendedAttribute(String sContainerID)
    {
        return createExtendedAttribute(m_model.createIDForNewObject(sContainerID));
    }

    public IValidationOperation createNewValidationOperation(String sValidationOperationType, String sContainerID)
    {
        return createValidationOperation(sValidationOperationType, m_model.createIDForNewObject(sContainerID));
    }

    /**
     * Dispatches on an exact match with the four validation constants. Any other string, including
     * one differing only in case, raises IllegalArgumentException with a fixed message, and a null
     * type raises NullPointerException at the first comparison.
     */
    public IValidationOperation createValidationOperation(String sValidationOperationType, String sID)
    {
        if (sValidationOperationType.equals(INVALID_VALIDATION_OPERATION))
        {
            return new InvalidValuesValidationOperation(sID, m_model);
        }
        else if (sValidationOperationType.equals(MISSING_VALIDATION_OPERATION))
        {
            return new MissingValuesValidationOperation(sID, m_model);
        }
        else if (sValidationOperationType.equals(DUPLICATE_VALIDATION_OPERATION))
        {
            return new DuplicateValuesValidationOperation(sID, m_model);
        }
        else if (sValidationOperationType.equals(CUSTOM_VALIDATION_OPERATION))
        {
            return new CustomValidationOperation(sID, m_model);
        }
        else
        {
            throw new IllegalArgumentException("Invalid validation operation type specified");
        }

    }

    public IRowSelector createNewRowSelector(String sContainerID)
    {
        return createRowSelector(m_model.createIDForNewObject(sContainerID));
    }

    public IRowSelector createRowSelector(String sID)
    {
        return new BaseRowSelector(sID, m_model);
    }

    public ISorting createSorting(String sID)
    {
        return new BaseSorting(sID, m_model);
    }

    public ISorting createNewSorting(String sContainerID)
    {
        return createSorting(m_model.createIDForNewObject(sContainerID));
    }

    /**
     * Like the alias column, the sort column receives its fresh ID and underlying column directly
     * in the constructor, with no variant taking an ID.
     */
    public ISortColumn createNewSortColumn(String sContainerID, IColumn underlyingColumn)
    {
        return new BaseSortColumn(m_model.createIDForNewObject(sContainerID), m_model, underlyingColumn);
    }

    public IFactTableMapping createFactTableMapping(String sID) {
        return new BaseFactTableMapping(sID, m_model);
    }

    public IFactTableMapping createNewFactTableMapping(String sContainerID) {
        return createFactTableMapping(m_model.createIDForNewObject(sContainerID));
    }

    /**
     * Returns the concrete LookupMapping type rather than an interface, as createHPFMapping below
     * does for HPFMapping.
     */
    public LookupMapping createLookupMapping(String sID)
    {
        return new LookupMapping(sID, m_model);
    }

    public LookupMapping createNewLookupMapping(String sContainerID)
    {
        return createLookupMapping(m_model.createIDForNewObject(sContainerID));
    }

    public HPFMapping createHPFMapping(String sID)
    {
        return new HPFMapping(sID, m_model);
    }

    public HPFMapping createNewHPFMapping(String sContainerID)
    {
        return createHPFMapping(m_model.createIDForNewObject(sContainerID));
    }

    /**
     * Takes no container from the caller and generates the ID within a fixed container ID string
     * instead.
     */
    public IResponsibleParty createNewResponsibleParty()
    {
        return createResponsibleParty(m_model.createIDForNewObject("ABCDEFGH:12345678"));
    }

    public IResponsibleParty createResponsibleParty(String sID)
    {
        return new BaseResponsibleParty(sID, m_model);
    }


    // this method is used when importing from the OMR
    public IObject createObjectFromOMRObject(Root mdo) throws RemoteException, MdException
    {
        // go out to all of the plugins and see if one of them can create an IPersistableObject for this mdo
        IPersistableObject object;
        // Each plugin is tried fully before the next. For a PrimaryType it first tries
        // createDataObject with the public type and FQID, then createSubordinateObject with the
        // raw object, and other objects get only the second call. A plugin returning null for both
        // hands control to the next plugin.
        for (int iPlugin = 0; iPlugin < s_aDataObjectFactoryPlugins.length; iPlugin++)
        {
            if (mdo instanceof PrimaryType)
            {
                String sType = ((PrimaryType) mdo).getPublicType();
                // The FQID serves as the ID on both the plugin path and the built-in path, so
                // created objects carry the repository's full ID.
                String sID = mdo.getFQID();
                object =s_aDataObjectFactoryPlugins[iPlugin].createDataObject(sType, sID, m_model);
                if (object != null)
                {
                    return object;
                }
            }
            // createSubordinateObject receives the raw repository object, so a plugin can decide
            // from any of its attributes, not just its type.
            object = s_aDataObjectFactoryPlugins[iPlugin].createSubordinateObject(mdo, m_model);
            if (object != null)
            {
                return object;
            }

        }
        
        // map the metadata type to a model object
        String sType = mdo.getCMetadataType();
        // The built-in mapping keys on the metadata type, compared exactly except for Condition,
        // ConditionActionSet, Action and MiningResult, which ignore case. Unmatched types fall
        // through to the ObjectFactoryException at the end, as do ClassifierMap and Select roles
        // without a branch.
        String sFQID = mdo.getFQID();
        
        // For example, a repository Job goes to createJob with its FQID, giving the same class
        // createJob builds for a known ID.
        if (sType.equals("Job"))
        {
            return createJob(sFQID);
        }
        else if (sType.equals("PhysicalTable"))
        {
            return createPhysicalTable(sFQID);
        }
        else if (sType.equals("WorkTable"))
        {
            return createWorkTable(sFQID);
        }
        else if (sType.equals("ExternalTable"))
        {
            return createExternalTable(sFQID);
        }
        else if (sType.equals("Column"))
        {
            return createColumn(sFQID);
        }
        else if (sType.equals("Index"))
        {
            return createIndex(sFQID);
        }
        else if (sType.equals("UniqueKey"))
        {
            return createKey(sFQID);
        }
        else if (sType.equals("ForeignKey"))
        {
            return createForeignKey(sFQID);
        }
        else if (sType.equals("SASLibrary"))
        {
            return createLibrary(sFQID);
        }
        else if (sType.equals("DatabaseSchema"))
        {
            return createDatabaseSchema(sFQID);
        }
        else if (sType.equals("Cube"))
        {
        	return createCube(sFQID);
        }
        else if (sType.equals("OLAPSchema"))
        {
            return createOLAPSchema(sFQID);
        }
        else if (sType.equals("ResponsibleParty"))
        {
            return createResponsibleParty(sFQID);
        }
        else if (sType.equals("RelationalTable"))
        {
            return createRelationalTable(sFQID);
        }
        else if (sType.equals("Document"))
        {

            // Document objects are split by public type. Note, in any case, becomes a note, and
            // every other public type becomes a document.
            String sPublicType = ((Document) mdo).getPublicType();
            if (sPublicType.equalsIgnoreCase("Note"))
            {
                return createNote(sFQID);
            }
            else
            {
                return createDocument(sFQID);
            }
        }
        else if (sType.equals("File"))
        {
            // getExternalFileType returns a marker string. For a File whose EFI_FILE_STRUCTURE set
            // holds a property named fixedWidth, it returns FIXEDWIDTH and this branch builds a
            // fixed-width file. The markers compared here must stay identical to the strings that
            // method returns, and USERWRITTEN or an empty string both reach createFile.
            String sFileType = getExternalFileType((File) mdo);
            if (sFileType.equalsIgnoreCase("FIXEDWIDTH"))
            {
                return createFixedWidthExternalFile(sFQID);
            }
            else if (sFileType.equalsIgnoreCase("DELIMTER"))
            {
                return createDelimitedExternalFile(sFQID);
            }
            else
            {
                return createFile(sFQID);
            }
        }
        else if (sType.equals("FeatureMap"))
        {
            // FeatureMap roles are matched case-insensitively against the role strings published
            // by the operand, boolean-expression and lookup classes, but FACTTABLE is matched
            // exactly. Any other role becomes an HPF mapping or a plain mapping, depending on the
            // object's name.
            String sRole = ((FeatureMap) mdo).getTransformRole();
            if (sRole.equalsIgnoreCase(BaseTextOperand.getRole()))
            {
                return createTextOperand(sFQID);
            }
            else if (sRole.equalsIgnoreCase(BaseBooleanExpression.getRole()))
            {
                return createBooleanExpression(sFQID);
            }
            else if (sRole.equalsIgnoreCase(LookupMapping.getRole()))
            {
                return createLookupMapping(sFQID);
            }
            else if ("FACTTABLE".equals(sRole))
            {
                return createFactTableMapping(sFQID);
            }
            else
            {
                // HPF detection depends only on the object's name, as checked by
                // HPFTransformModel.isHPFMapping, not on its role.
                if (HPFTransformModel.isHPFMapping(mdo.getName())) {
                    return createHPFMapping(sFQID);
                } else {
                    return createMapping(sFQID);
                }
            }
        }
        else if (sType.equals("Extension"))
        {
            return createExtendedAttribute(sFQID);
        }
        else if (sType.equals("Transformation"))
        {
            // A Transformation whose role is not InformationMap is treated as a message queue.
            // createMessageQueue then chooses between the two queue classes.
            String sRole = ((Transformation) mdo).getTransformRole();
            // check for the IGenericObject
            if ("InformationMap".equals(sRole))
            {
               // The generic object keeps the metadata type, which on this path is Transformation.
               return createGenericObject(mdo.getCMetadataType(), sFQID);
            }            
            return createMessageQueue(mdo);
        }
        else if (sType.equals("Cube"))
        {
               return createGenericObject(mdo.getCMetadataType(), sFQID);

        }
        else if (sType.equals("Property"))
        {
            return createProperty(sFQID);
        }
        else if (sType.equals("TextStore"))
        {
            // Only the exact role SAS code gives a code fragment. Any other text role, including
            // one differing in case, becomes a text expression.
            String sRole = ((TextStore)mdo).getTextRole();
            if (sRole.equals("SAS code"))
            {
                return createCodeFragment(sFQID);
            }
            else
            {
                return createTextExpression(sFQID);
            }
        }
        else if (sType.equals("TransformationStep"))
        {
            // Only IllegalArgumentException from createTransform is wrapped. MdException from
            // getTransformationType when no Class property exists, and RemoteException, propagate
            // as declared.
            try
            {
                // use the transformation type rather than the role
                String sTransformationType = getTransformationType((TransformationStep)mdo);
                // If the step's Class property holds the value of SORT_TRANSFORM, this builds a
                // SortTransformModel unless a transformation plugin claims that type first.
                return createTransform(sTransformationType, sFQID);

            }
            catch (IllegalArgumentException ex)
            {
                throw new ObjectFactoryException(ex);
            }
       }
       else if (sType.equals("ServerComponent"))
       {
            // Product names are compared exactly and with the constant first, so a null product
            // name falls through to createServer.
            String productName = ((ServerComponent) mdo).getProductName();
            if ("Ftp Server".equals(productName))
            {
                return createFTPServer(sFQID);
            }
            else if ("Http Server".equals(productName))
            {
                return createHTTPServer(sFQID);
            }
            else
            {
                return createServer(sFQID);
            }
       }
       else if (sType.equals("ServerContext") || sType.equals("LogicalServer"))
       {
            // ServerContext and LogicalServer map to the plain server class without any
            // product-name check.
            return createServer(sFQID);
       }
       else if (sType.equals("SASClientConnection"))
       {
            return createSASClientConnection(sFQID);            
       }
       else if (sType.equals("TCPIPConnection"))
       {
            return createTCPIPConnection(sFQID);            
       }
        else if (sType.equals("Tree"))
        {
            return createFolder(sFQID);
       }
        else if (sType.equals("Directory"))
        {
            return createDirectory(sFQID);
        }
        else if (sType.equals("Prototype"))
        {
            return createGeneratedTransformDefinition(sFQID);
        }
        else if (sType.equals("QueryTable"))
        {
            // The QueryTable role is the context of the first role. For example, a table with no
            // roles yields the empty string and becomes an alias table, while context Alias, in
            // any case, gives a source table.
            String sRole = getQueryTableRole((QueryTable)mdo);
            if (sRole.equalsIgnoreCase("Alias"))
            {
                return createSQLSourceTable(sFQID);
            }
            else if (sRole.equalsIgnoreCase("SubQuery"))
            {
                return createSQLSubqueryTargetTable(sFQID);
            }
            else
            {
                return createSQLAliasTable(sFQID);
            }
        }
        else if (sType.equals("RowSelector"))
        {
            return createRowSelector(sFQID);
        }
        else if (sType.equals("ClassifierMap"))
        {
            String sRole = ((ClassifierMap)mdo).getTransformRole();
            // Join and StartJoin share one class. Roles outside the five checked leave this block
            // without returning and reach the exception below.
            if (sRole.equalsIgnoreCase("Join") || sRole.equalsIgnoreCase("StartJoin"))
            {
                return createSQLJoin(sFQID);
            }
            else if (sRole.equalsIgnoreCase("Where"))
            {
                return createSQLWhere(sFQID);
            }
            else if (sRole.equalsIgnoreCase("Having"))
            {
                return createSQLHaving(sFQID);
            }
            else if (sRole.equalsIgnoreCase("FormatFile"))
            {
                return createFormatFileColumnImport(sFQID);
            }
            else if (sRole.equalsIgnoreCase(CobolCopybook.getTransformRole()))
            {
                return createCobolCopybook(sFQID);
            }
        }
        else if (sType.equals("Select"))
        {
            // Select roles: the query role published by BaseQuery gives a query, and SUBQUERY or
            // InLineView, ignoring case, give a subquery. Other roles fall through to the
            // exception.
            String sRole = ((Select)mdo).getTransformRole();
            if (sRole.equalsIgnoreCase(BaseQuery.getTransformRole()))
            {
                return createSQLQuery(sFQID);
            }
            else if ("SUBQUERY".equalsIgnoreCase(sRole) || "InLineView".equalsIgnoreCase(sRole))
            {
                return createSQLSubquery(sFQID);
            }
        }
        else if (sType.equals("OrderByClause"))
        {
            // OrderByClause maps to createSorting, not to createSQLOrderBy.
            return createSorting(sFQID);
        }
        else if (sType.equalsIgnoreCase("Condition"))
        {
            // Repository conditions, sets and actions are built as instances without an owning
            // set. Only their unique identifier is copied from the repository object.
            return createConditionInstance(sFQID, ((Condition)mdo).getUniqueIdentifier(), null);
        }
        // in the domain model ConditionActionSet is always an instance
        else if (sType.equalsIgnoreCase("ConditionActionSet"))
        {
            return createConditionActionSetInstance(sFQID, ((ConditionActionSet)mdo).getUniqueIdentifier());
        }
        else if (sType.equalsIgnoreCase("Action"))
        {
            return createConditionActionInstance(sFQID, ((Action)mdo).getUniqueIdentifier(), null);
        }
        else if (sType.equals("Role"))
        {
            return createRole(sFQID);
        }
        else if (sType.equalsIgnoreCase("MiningResult"))
        {
            return createMiningResult(sFQID);
        }

        // The message arguments are the object's name and its metadata type, in that order.
        String sMessage = MessageFormat.format(RB.getStringResource("ObjectFactory.IllegalOMRObject.fmt"), new String[]{mdo.getName(), sType});
        throw new ObjectFactoryException(sMessage);
    }
    /**
     * Picks the queue class from the class identifier of the first deployed component, compared
     * ignoring case. A null list, an empty list or any other identifier yields the WS variant.
     * root must be a Transformation, since mdoQueue is dereferenced unconditionally.
     */
    public IMessageQueue createMessageQueue(Root root) throws RemoteException, MdException{ 
        Transformation mdoQueue = null;	
        if(root instanceof Transformation){	
            mdoQueue = (Transformation)root;	
        }	 
        List lDeployedComponents = mdoQueue.getDeployedComponents();	
        DeployedComponent deployedComponent =null;	
        // Only index 0 is examined, so further deployed components do not affect the choice.
        if (lDeployedComponents != null && lDeployedComponents.size() > 0) {	
            deployedComponent = (DeployedComponent) lDeployedComponents.get(0);	
        }	
        if(deployedComponent!=null){	
            // compareToIgnoreCase returning 0 means the identifiers are equal apart from case, so
            // an all-uppercase form of either identifier still selects the matching class.
            if(deployedComponent.getClassIdentifier().compareToIgnoreCase("MessageQueue.Websphere") == 0){	
                return createMessageQueueWS(mdoQueue.getFQID());	
            }else if(deployedComponent.getClassIdentifier().compareToIgnoreCase("MessageQueue.MSMQ") == 0){	
                return createMessageQueueMS(mdoQueue.getFQID());	
            }	
        }	
        // Fallback when no component exists or its identifier matches neither string: both cases
        // yield the WS variant.
        return createMessageQueueWS(mdoQueue.getFQID());	
    }    
    
    /**
     * Returns the string that createTransform dispatches on. The TransformationStep2 role
     * short-circuits; otherwise it returns the default value of the first property named exactly
     * Class. If there is no such property, it throws MdException.
     */
    private String getTransformationType(TransformationStep mdo) throws RemoteException, MdException
    {

        // The role test comes before the property scan, so a step with this role returns the fixed
        // string even if it also has a Class property.
        if (mdo.getTransformRole().equals("TransformationStep2"))
            return "TransformationStep2"; //dummy type we're returning. 
        // Properties are scanned in list order, so the first Class property wins if there are
        // several.
        List lProperties = mdo.getProperties();
        for (int iProperty = 0; iProperty < lProperties.size(); iProperty++)
        {
           Property mdoProperty = (Property)lProperties.get(iProperty);
            if (mdoProperty.getPropertyName().equals("Class"))
            {
                // The default value may be any string. createTransform rejects unknown ones with
                // IllegalArgumentException, which createObjectFromOMRObject wraps in
                // ObjectFactoryException.
                return mdoProperty.getDefaultValue();

            }
        }
        throw new MdException("No transformation type found");

    }

    // An external File is identified by a PropertySet with role EFI_FILE_STRUCTURE
    // whose properties dictate the class; a File without file refs is user written.
    private String getExternalFileType(File mdo) throws RemoteException, MdException
    {
        // Only property sets whose role equals EFI_FILE_STRUCTURE, ignoring case, are inspected.
        // Within them, the first property whose name matches either marker decides, and no later
        // set is examined after a match.
        List lSets = mdo.getPropertySets();
        for (int iSet = 0; iSet < lSets.size(); iSet++)
        {
            PropertySet mdoSet = (PropertySet)lSets.get(iSet);
            // For example, a File with sets of role OTHER and efi_file_structure, the second
            // holding properties Encoding and Delimter, returns DELIMTER. The role matches
            // ignoring case, Encoding matches neither marker, and Delimter matches the second
            // marker.
            if (mdoSet.getSetRole().equalsIgnoreCase("EFI_FILE_STRUCTURE"))
            {
                List lSetProperties = mdoSet.getSetProperties();
                for (int iProperty = 0; iProperty < lSetProperties.size(); iProperty++)
                {
                    Property prop = (Property)lSetProperties.get(iProperty);
                    if (prop.getName().equalsIgnoreCase("FIXEDWIDTH"))
                    {
                        return "FIXEDWIDTH";
                    }
                    else if (prop.getName().equalsIgnoreCase("DELIMTER"))
                    {
                        return "DELIMTER";
                    }
                }
            }
        }
        // Reached when no marker property exists. The file-ref count separates USERWRITTEN from
        // the empty string, although createObjectFromOMRObject sends both to createFile.
        if (mdo.getFileRefs().size() == 0)
            return "USERWRITTEN";
        return "";
    }



    /**
     * Only the first role's context is read. An empty role list yields the empty string, which the
     * caller treats as the alias-table case.
     */
    private String getQueryTableRole(QueryTable mdoQT) throws RemoteException, MdException
    {
        String sRole = "";
        List lRoles = mdoQT.getRoles();
        if (!lRoles.isEmpty())
        {
            Role mdoRole = (Role)lRoles.get(0);
            sRole = mdoRole.getContext();
        }
        return sRole;
    }

    /**
     * The model every created object is bound to, and the source of the IDs used by the createNew
     * methods.
     */
    private IModel m_model;

    /**
     * Built by createObjectFromOMRObject for metadata type MiningResult, compared ignoring case.
     */
    public IMiningResult createMiningResult(String sID)
    {
        return new BaseMiningResult(sID, m_model);
    }

    /**
     * Static, so it answers without a factory instance. It returns true if any data-object plugin
     * claims the public type, and false when none does or none are loaded.
     */
    public static boolean isDataObjectSupportedForPublicType(String sType)
    {
        for (int iPlugin = 0; iPlugin < s_aDataObjectFactoryPlugins.length; iPlugin++)
        {
            if(s_aDataObjectFactoryPlugins[iPlugin].isDataObjectSupported(sType))
            {
                return true;

            }
        }
        return false;
    }

    /**
     * Unlike createObjectFromOMRObject, this consults plugins only and returns null when none
     * accepts the type, so callers must check for null. There is no fallback to built-in classes.
     */
    public IDataObject createDataObjectForPublicType(String sType, String id)
    {
        for (int iPlugin = 0; iPlugin < s_aDataObjectFactoryPlugins.length; iPlugin++)
        {
            IDataObject object = s_aDataObjectFactoryPlugins[iPlugin].createDataObject(sType, id, m_model);
            if (object != null)
            {
                return object;
            }
        }
        return null;

    }
    
    /**
     * Used by createObjectFromOMRObject for the repository type Role, with the FQID as the ID.
     */
    public IRole createRole(String sID) {
    	return new BaseRole(sID, m_model);
    }
    
    public IRole createNewRole(String sContainerID) {
    	return createRole(m_model.createIDForNewObject(sContainerID));
    }
}
