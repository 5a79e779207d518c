package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IExternalTable;
import com.ralnoro.etl.models.data.IFile;
import com.ralnoro.etl.models.data.externalfile.IDelimitedExternalFile;
import com.ralnoro.etl.models.data.externalfile.IFixedWidthExternalFile;
import com.ralnoro.etl.models.data.externalfile.IFormatFileColumnImport;
import com.ralnoro.etl.models.data.externalfile.IStructuredExternalFile;
import com.ralnoro.etl.models.data.externalfile.impl.AbstractStructuredExternalFile;
import com.ralnoro.etl.models.data.externalfile.impl.DelimitedExternalFile;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeGenerationEnvironment;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.ICodeSource;
import com.ralnoro.etl.models.job.IUserWrittenCodeContainer;
import com.ralnoro.etl.models.job.impl.CodeSegment;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.job.impl.UserWrittenCodeContainer;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IFTPServer;
import com.ralnoro.etl.models.other.IHTTPServer;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.metadata.remote.AbstractTransformation;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.ExternalTable;
import com.ralnoro.metadata.remote.File;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Text;
import com.ralnoro.services.information.metadata.OMRExternalFile;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An AbstractTable implementation for external tables. It has an IStructuredExternalFile (delimited or fixed width) and
 * can import columns from a format file.
 */
public class BaseExternalTable extends AbstractTable implements IExternalTable
{
	/** Omr classifier role value for the format file. */
	private static final String FORMATFILE = "FormatFile";

	/** Name of the variable holding the numeric missing value in generated code. */
	private static final String MISSING_VALUE_VARIABLE = "missval";

	/** Used to access a user defined file. */
	private IStructuredExternalFile m_file;

	/** Used to import columns from a format file. */
	private IFormatFileColumnImport m_formatFileColumnImport;

	/** Container role value for user written transformation. */
	private static final String USERWRITTENSOURCECODE = "UserWrittenSourceCode";

	/** Holds user instructions. */
	private IUserWrittenCodeContainer m_userWrittenCode;

	/** Indicates user defined source code. */
	private boolean m_bUserWritten = false;

	private boolean m_outputHeaderLine;
 
	/** Indicates if this table is the result of an import. */
	private boolean m_bIsImporting;


	// Constructors

	/**
	 * Constructs a BaseExternalTable object.
	 * 
	 * @param id Internal ID for this new object.
	 * @param model The IModel instance that owns this new object.
	 */
	public BaseExternalTable(String id, IModel model)
	{
		super(id, model);

		// Creates the IUserWrittenCodeContainer instance.
		this.m_userWrittenCode = getModel().getObjectFactory().createUserWrittenHelper(this);

		// Initializes the user container for the SAS code.
		this.m_userWrittenCode.setContainerOMRType("ClassifierMap");
		// Load finds the user-written container by this role, so both must use the same value.
		this.m_userWrittenCode.setContainerRole(USERWRITTENSOURCECODE);
		this.m_userWrittenCode.setName(USERWRITTENSOURCECODE);
		this.m_userWrittenCode.setActiveFlagLocation(UserWrittenCodeContainer.ACTIVE_FLAG_BY_OWNER);
		
		// Create a valid file with default settings, i.e. delimited.
		this.m_file = new DelimitedExternalFile(createIDForNewObject(), model);
	}


	// Implemented/Overridden Methods

	/**
	 * Getter of omr type for for this OMR object.
	 * 
	 * @return omr type for for this OMR object.
	 */
	public String getOMRType()
	{
		return "ExternalTable";
	}
	
	/**
	 * Getter of the object's public type
	 * 
	 * @return the object's public type
	 */
	public String getPublicType()
	{
		return "ExternalFile";
	}
	
	/**
	 * @see com.ralnoro.etl.models.IOMRPersistable#getArchitectureVersionNumber()
	 */
	public UsageVersion getArchitectureVersionNumber()
	{
		return OMRExternalFile.CURRENT_VERSION;
	}
	
	/**
	 * Returns a list of simply strings that are the names of all mandatory fields that are missing/incorrect on this
	 * dialog. If everything is okay, then the returned List if empty.
	 * 
	 * @return A List of all mandatory fields that are missing/incorrect.
	 */
	public List getReasonsIncomplete()
	{
		// A BaseExternalTable is always complete.
		return new ArrayList(); 
	}

	/**
	 * Getter for the OMR object graph template. The returned Map contains an entry using
	 * IOMRPersistable.getOMRType() as the key. The value is a List containing the association roles that
	 * should be navigated. In this case, all the default associations.
	 * 
	 * @return A Map containing the (OMR type, List of association roles) map that defines the OMR object graph to
	 *         return.
	 */
	public Map getOMRLoadTemplateMap()
	{
		Map map = super.getOMRLoadTemplateMap();
		// Adds the roles to a list the base class already has for this type, or creates that list;
		// the same roles can be added twice if the base list holds them.
		List lAssociations = (List) map.get(this.getOMRType());
		if (lAssociations == null)
		{
			lAssociations = new ArrayList();
			lAssociations.add("TransformationTargets");
			lAssociations.add("TransformationSources");
			lAssociations.add("OwningFile");
			lAssociations.add("TargetTransformations");
			map.put(this.getOMRType(), lAssociations);
		}
		else
		{
			lAssociations.add("TransformationTargets");
			lAssociations.add("TransformationSources");
			lAssociations.add("OwningFile");
			lAssociations.add("TargetTransformations");
		}
		return(map);
	}

	/**
	 * @see com.ralnoro.etl.models.IOMRPersistable#getOMRCopyTemplateMap()
	 */
	public Map getOMRCopyTemplateMap()
	{
		// No copy, export or check-out template is given for this type.
		return null;
	}

	/**
	 * @see com.ralnoro.etl.models.IOMRPersistable#getOMRExportTemplateMap()
	 */
	public Map getOMRExportTemplateMap()
	{
		return null;
	}
	
	/**
   * @see com.ralnoro.etl.models.IOMRPersistable#getOMRCheckOutTemplateMap()
   */
  public Map getOMRCheckOutTemplateMap()
  {
    return null;
  }
	
	// Public Methods

	/**
	 * Getter of object used to access a user defined file.
	 * 
	 * @return Object used to access a user defined file.
	 */
	public IStructuredExternalFile getFile()
	{
		return this.m_file;
	}

	/**
	 * Setter of the object used to access a user defined file.
	 * 
	 * @param file Object used to access a user defined file.
	 */
	public void setFile(IStructuredExternalFile file)
	{
		// Passing the current file returns before the null check; any other null throws.
		if (this.m_file == file)
		{
			return;
		}
		if (file == null)
		{
			throw new IllegalArgumentException("file cannot be null");
		}
		this.m_file = file;
	}
	
	/**
	 * Returns the IServer instance where this file resides. See getAccessServer() to see the server used for
	 * accessing the file.
	 * 
	 * @return The IServer instance where this file resides.
	 */
	public IServer getServer()
	{
		IStructuredExternalFile file = getFile();
		if (file != null)
		{
			return file.getServer();
		}
		return null;
	}

	/**
	 * Setter of the IServer instance where this file resides. See setAccessServer() if you wish
	 * to have a different server used for accessing the file than where it reside.
	 * 
	 * @param server The IServer instance where this file resides.
	 */
	public void setServer(IServer server)
	{
		IStructuredExternalFile file = getFile();
		if (file != null)
		{
			file.setServer(server);
		}
	}

	/**
	 * Setter of the object used to import columns from a format file.
	 * 
	 * @param formatFileImport Object used to import columns from a format file.
	 */
	public void setFormatFileColumnImport(IFormatFileColumnImport formatFileImport)
	{
		if (this.m_formatFileColumnImport == formatFileImport)
		{
			return;
		}
		// Put deleted nodes on list.
		if (this.m_formatFileColumnImport != null)
		{
			addToDeletedObjects(this.m_formatFileColumnImport);
		}
		// Remove new node from delete list
		if (formatFileImport != null)
		{
			removeFromDeletedObjects(formatFileImport);
		}
		if (isUndoSupported())
		{
			// The edit is recorded before the field changes, so it holds the old value.
			undoableEditHappened(new SetFormatFileColumnUndoable(this.m_formatFileColumnImport, formatFileImport));
		}
		this.m_formatFileColumnImport = formatFileImport;
		fireModelChangedEvent("IExternalTable:FormatFileColumnImportChanged", this.m_formatFileColumnImport);
	}

	/**
	 * Getter of object used to import columns from a format file.
	 * 
	 * @return Object used to import columns from a format file.
	 */
	public IFormatFileColumnImport getFormatFileColumnImport()
	{
		return this.m_formatFileColumnImport;
	}

	/**
	 * Method returns true if IFile member variable is an IStructuredExternalFile.
	 * 
	 * @return true if IFile member variable is an IStructuredExternalFile.
	 */
	public boolean isStructuredExternalFile()
	{
		return (this.m_file instanceof IStructuredExternalFile);
	}

	/**
	 * Setter of case-sensitive flag that indicates variable names are case sensitive.
	 * 
	 * @param bCaseChars Flag that indicates variable names are case sensitive.
	 */
	public void setCaseSensitive(boolean bCaseChars)
	{
		if (this.m_file instanceof IStructuredExternalFile)
		{
			this.m_file.setCaseSensitive(bCaseChars);
		}
	}

	/**
	 * Setter of special character flag that indicates variable names contain at least one special character other than a
	 * letter, number or underscore.
	 * 
	 * @param bSpecialChars Flag that indicates variable names contain at least one special character other than a letter,
	 * number or underscore.
	 */
	public void setSpecialCharacters(boolean bSpecialChars)
	{
		if (this.m_file instanceof IStructuredExternalFile)
		{
			this.m_file.setSpecialCharacters(bSpecialChars);
		}
	}

	/**
	 * Setter of flag that indicates to import a view of the data.
	 * 
	 * @param bView Flag that indicates to import a view of the data.
	 */
	public void setView(boolean bView)
	{
		if (this.m_file instanceof IStructuredExternalFile)
		{
			this.m_file.setView(bView);
		}
	}

	/**
	 * Method returns true if this object has been changed.
	 * 
	 * @return true if this object has been changed.
	 */
	public boolean isChanged()
	{
		if (super.isChanged())
		{
			return true;
		}

		// Check user written code changes.
		if (isUsingUserWrittenCode() && this.m_userWrittenCode.isChanged())
		{
			return true;
		}
		else if (this.m_file.isChanged())
		{
			return true;
		}
		else if (this.m_formatFileColumnImport != null && this.m_formatFileColumnImport.isChanged())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

  /**
   * Getter of case-sensitive flag that indicates variable names are case sensitive.
   * 
   * @return Flag that indicates variable names are case sensitive.
   */
	public boolean isCaseSensitive()
	{
		return this.m_file.isCaseSensitive();
	}

	/**
	 * Getter of special character flag that indicates variable names contain at least one special character other than a
	 * letter, number or underscore.
	 * 
	 * @return Flag that indicates variable names contain at least one special character other than a letter, number or
	 * underscore.
	 */
	public boolean isSpecialCharacters()
	{
		return this.m_file.isSpecialCharacters();
	}

	/**
	 * Getter of flag that indicates to import a view of the data.
	 * 
	 * @return Flag that indicates to import a view of the data.
	 */
	public boolean isView()
	{
		return this.m_file.isView();
	}

	/**
	 * Getter of Flag that indicates a delimited file.
	 * 
	 * @return Flag that indicates a delimited file.
	 */
	public boolean isDelimited()
	{
		if (this.m_file instanceof IDelimitedExternalFile)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter of flag that indicates a fixed width file.
	 * 
	 * @return Flag that indicates a fixed width file.
	 */
	public boolean isFixedWidth()
	{
		if (this.m_file instanceof IFixedWidthExternalFile)
		{
			return true;
		}
		return false;
	}

	/**
	 * Method returns true if this object is a table created by importing.
	 * 
	 * @return true if this object is a table created by importing.
	 */
	public boolean isImporting()
	{
		return m_bIsImporting;
	}

	/**
	 * Setter of importing flag.
	 * 
	 * @param bIsImporting true if it is importing, otherwise false.
	 */
	public void setIsImporting(boolean bIsImporting)
	{
		m_bIsImporting = bIsImporting;
	}

	/**
	 * Returns true if user written external file is used.
	 * 
	 * @return true if user written external file is used.
	 */
	public boolean isUsingUserWrittenCode()
	{
		return m_bUserWritten;
	}

	/**
	 * Setter of user written external file.
	 * 
	 * @param userWritten true if user written external file is used, otherwise false.
	 */
	public void setUserWrittenExternalFile(boolean userWritten)
	{
		if (this.m_bUserWritten == userWritten)
		{
			return;
		}

		if (isUndoSupported())
		{
			undoableEditHappened(new UserWrittenExternalFileUndoable(this.m_bUserWritten, userWritten));
		}
		this.m_bUserWritten = userWritten;
		fireModelChangedEvent("IExternalTable:UserWrittenExternalFileChanged", null);
	}

	/**
	 * Method returns a generated INFILE statement used to read in the external file.
	 * 
	 * @return a generated INFILE statement used to read in the external file.
	 * 
	 * @exception BadServerDefinitionException if THE server definition is invalid.
	 */
	public String getInfileStatement() throws BadServerDefinitionException
	{
		// m_file is typed as IStructuredExternalFile, so this holds whenever m_file is not null,
		// and null is returned only when m_file is null.
		if (!isStructuredExternalFile())
		{
			return null;
		}

		IStructuredExternalFile structuredFile = this.m_file;
		String indent = "       ";

		// Generate infile statement
		StringBuffer infileString = new StringBuffer();
		String quoteValue = "'";

		if (structuredFile.isDoubleQuoteFilename())
		{
			quoteValue = "\"";
		}

		// Get the server and generate server options if needed.
		IServer accessServer = this.m_file.getAccessServer();

		// The HTTP server builds the whole file reference from the file name, so the quote
		// settings below do not apply to it.
		if (accessServer instanceof IHTTPServer)
		{
			infileString.append("infile ").append(
					((IHTTPServer) accessServer).getServerOptions(true, this.m_file.getFileName()));
		}
		else
		{
			// Surrounds the filename with quotes unless noQuotes is set.
			StringBuffer filename = new StringBuffer();
			// The no-quote setting wins over the double-quote setting; otherwise single quotes are
			// used unless double quotes are requested.
			if (structuredFile.isNoQuoteFilename())
			{
				filename.append(this.m_file.getFileName());
			}
			else
			{
				filename.append(quoteValue).append(this.m_file.getFileName()).append(quoteValue);
			}
			if (accessServer instanceof IFTPServer)
			{
				infileString.append("infile ").append(filename.toString())
						.append(" ").append(accessServer.getServerOptions(true));
			}
			else
			{
				infileString.append("infile ").append(filename.toString());
			}
		}

		// Generate additional options based upon file type (Delimited or Fixed-Width).
		if (structuredFile.getRecordLength() > 0)
		{
			infileString.append("\n").append(indent).append("lrecl = ").append(this.m_file.getRecordLength());
		}
		if (isDelimited())
		{
			// An empty override writes the delimiter characters in single quotes; a non-empty
			// override is written exactly as stored, so it must already be valid option syntax.
			if (((IDelimitedExternalFile) this.m_file).getOverrideDelimiter().length() == 0)
			{
				infileString.append("\n").append(indent).append("delimiter = '").append(
						((IDelimitedExternalFile) this.m_file).getDelimiters()).append("'");
			}
			else
			{
				infileString.append("\n").append(indent).append("delimiter = ").append(
						((IDelimitedExternalFile) this.m_file).getOverrideDelimiter());
			}
			// dsd is written only when consecutive delimiters are not skipped, so adjacent
			// delimiters in the data then mark an empty value.
			if (!((IDelimitedExternalFile) this.m_file).isConsecutiveDelimiterSkippingEnabled())
			{
				infileString.append("\n").append(indent).append("dsd");
			}
			// missover is written only when record wrapping is off, so a short line leaves the
			// rest of its variables missing.
			if (!((IDelimitedExternalFile) this.m_file).isRecordWrappingEnabled())
			{
				infileString.append("\n").append(indent).append("missover");
			}
		}
		else
		{
			// The else branch casts to the fixed-width interface, so any file that is not
			// delimited must be fixed width, or this throws ClassCastException.
			if (((IFixedWidthExternalFile) this.m_file).isPadColumnValuesEnabled())
			{
				infileString.append("\n").append(indent).append("pad");
			}
			if (((IFixedWidthExternalFile) this.m_file).isTruncoverEnabled())
			{
				infileString.append("\n").append(indent).append("truncover");
			}
		}
		String value = structuredFile.getStartingRecordNumber();
		// Generate record number to start on
		int firstObs;
		if (value.length() == 0)
		{
			firstObs = 0;
		}
		else
		{
			// Any non-empty value must parse as an integer; text such as "abc" throws
			// NumberFormatException out of this method, unlike convertStringToInt, which falls
			// back to a default.
			firstObs = Integer.parseInt(structuredFile.getStartingRecordNumber());
		}
		// firstobs is written only when positive, so an empty value and "0" both read from the
		// first record.
		if (firstObs > 0)
		{
			infileString.append("\n").append(indent).append("firstobs = ").append(firstObs);
		}

		// Generate the number of records to read in
		value = structuredFile.getNumberOfRecords();
		if (value.length() > 0)
		{
			// Same rule as the starting record: a non-empty, non-integer count throws
			// NumberFormatException. A count of 0 or less writes no obs option.
			int numObs = Integer.parseInt(structuredFile.getNumberOfRecords());
			if (numObs > 0)
			{
				// obs names the last record to read, so the count is offset from firstobs (1 when unset).
				// Example: firstobs 3 with 10 records gives obs = 12, reading records 3 through
				// 12.
				int lastObs = (numObs + Math.max(firstObs, 1)) - 1;
				infileString.append("\n").append(indent).append("obs = ").append(lastObs);
			}
		}
		// The encoding value is written quoted; see getInfileEncodingTextQuoted.
		if (structuredFile.getInfileEncodingOptions().length() > 0)
		{
			infileString.append("\n").append(indent).append("encoding = ").append(this.getInfileEncodingTextQuoted());
		}
		// Generate additional options
		if (structuredFile.getAdditionalInfileOptions().length() > 0)
		{
			infileString.append("\n").append(indent).append(structuredFile.getAdditionalInfileOptions());
		}
		// The statement is closed here, and getDataStepCodeToCreateTable writes another "; " after
		// it, so the generated step contains an empty statement.
		infileString.append("; \n");
		return infileString.toString();
	}

	public String getInfileEncodingTextQuoted()
	{
		String encodingVal = m_file.getInfileEncodingOptions();
		// An empty encoding is returned as it is, so callers can test its length.
		if (encodingVal.length() == 0)
		{
			return encodingVal;
		}
		// Putting the encoding value in double quotes unless it is already quoted.
		String doubleQuote = "\"";
		String singleQuote = "'";
		// A value that already starts with either quote is left as it is. Example: latin1 becomes
		// "latin1", and 'utf-8' is unchanged.
		if (!encodingVal.startsWith(doubleQuote) && !encodingVal.startsWith(singleQuote))
		{
			encodingVal = "\"" + encodingVal + "\"";
		}

		return encodingVal;
	}
	
	/**
	 * Persists the data object and its related OMR objects
	 * 
	 * @param omr the OMRAdapter object to use for storing the information.
	 * 
	 * @exception RemoteException thrown on error.
	 * @exception MdException thrown on error.
	 */
	public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		// Return if nothing has changed.
		if (!isChanged())
		{
			return;
		}
		super.saveToOMR(omr);
		this.m_file.saveToOMR(omr);

		// Update external table
		ExternalTable mdoExtTable = (ExternalTable) omr.acquireOMRObject(this);

		// Set the file it reads from
		File mdoFile = (File) omr.acquireOMRObject(this.m_file);
		// The owning files list is cleared before the current file is added, so the table always
		// points at exactly one file.
		AssociationList mdoFiles = mdoExtTable.getOwningFiles(false);
		mdoFiles.clear();
		mdoFiles.add(mdoFile);
		// The file links its structure through FileRefs unless the table is read by user written code.
		List fileRefs = mdoFile.getFileRefs();
		fileRefs.clear();
		if (!isUsingUserWrittenCode())
		{
			fileRefs.add(findPropertySet(omr, mdoFile, AbstractStructuredExternalFile.STRUCTURE_PROPERTY_SET, PROPERTY_IN_SET));
		}

		// Save the format file column import.
		IFormatFileColumnImport columnImport = getFormatFileColumnImport();
		if (columnImport != null)
		{
			columnImport.saveToOMR(omr);
			// The check keeps repeated saves from adding the import twice.
			List targetTrans = mdoExtTable.getTargetTransformations(false);
			Root mdoColumnImport = omr.acquireOMRObject(columnImport);
			if (!targetTrans.contains(mdoColumnImport))
			{
				targetTrans.add(mdoColumnImport);
			}
		}
		// Save user written information.
		if (isUsingUserWrittenCode())
		{
			this.m_userWrittenCode.setName(USERWRITTENSOURCECODE);
			this.m_userWrittenCode.saveToOMR(omr);
			AbstractTransformation userWrittenContainer = (AbstractTransformation) this.m_userWrittenCode
					.getOMRContainer(omr);
			if (userWrittenContainer != null)
			{
				// The container's sources are cleared before saving, so old source links do not
				// build up.
				userWrittenContainer.getTransformationSources(false).clear();

				// Remove the file reference target transformation.
				List targetTrans = mdoExtTable.getTargetTransformations();
				int size = targetTrans.size();
				// Removes only the first file-type target transformation, which holds code stored
				// directly as a file, since the code now lives in the container.
				for (int i = 0; i < size; i++)
				{
					Root mdObject = (Root) targetTrans.get(i);
					if (mdObject instanceof File)
					{
						mdObject.delete();
						break;
					}
				}
				// The check keeps repeated saves from adding the container twice.
				if (!targetTrans.contains(userWrittenContainer))
				{
					targetTrans.add(userWrittenContainer);
				}
			}
		}

		// Set changed flag
		setChanged(false);
	}

	/**
	 * Remove this, and all related, objects from the OMR. This assumes the OMR object is fully loaded.
	 * 
	 * @param omr the OMRAdapter object to use for storing the information.
	 * 
	 * @exception RemoteException thrown on error.
	 * @exception MdException thrown on error.
	 */
	public void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		// A new object has nothing stored yet, so nothing is deleted.
		if (isNew())
		{
			return;
		}
		// Remove the column import (if any).
		if (this.m_formatFileColumnImport != null)
		{
			this.m_formatFileColumnImport.deleteFromOMR(omr);
		}

		// Delete the input file
		this.m_file.deleteFromOMR(omr);

		// Delete userwritten instructions
		if (this.m_userWrittenCode != null)
		{
			this.m_userWrittenCode.deleteFromOMR(omr);
		}

		// Now handle base
		super.deleteFromOMR(omr);
	}

	/**
	 * Updates the model's and delegate's references to the model nodes. Called when a node's IDs have changed as a
	 * result of extracting the model's node from a repository and placing it in another repository. Updates this
	 * model's references to the model nodes. Called when a node's IDs have changed as a result of copying the node or
	 * node tree from a model in one repository to a different model in another repository.
	 * 
	 * @param mapIDs The key value pairs contain the ID values. The key is the current ID and the value is the new ID.
	 */
	public void updateIDs(Map mapIDs)
	{
		super.updateIDs(mapIDs);
		if (this.m_file != null)
		{
			this.m_file.updateIDs(mapIDs);
		}
		if (this.m_formatFileColumnImport != null)
		{
			this.m_formatFileColumnImport.updateIDs(mapIDs);
		}
		if (this.m_userWrittenCode != null)
		{
			this.m_userWrittenCode.updateIds(mapIDs);
		}
	}

	/**
	 * Method used to save quotation properties to OMR object. Does nothing for external tables.
	 * 
	 * @param omr the OMRAdapter object to use for storing the information.
	 * 
	 * @exception RemoteException thrown on error.
	 * @exception MdException thrown on error.
	 */
	protected void saveQuotationSettingsToOMR(OMRAdapter omr) throws RemoteException, MdException
	{
	}
	
	/**
	 * Method loads the data object from a corresponding OMR object.
	 * 
	 * @param omr the OMRAdapter used to load and persist the node.
	 * 
	 * @exception RemoteException thrown on error.
	 * @exception MdException thrown on error.
	 */
	public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		super.loadFromOMR(omr);

		ExternalTable mdoExternalTable = (ExternalTable) omr.acquireOMRObject(this);

		// Gets the EF file -assuming there is zero or one.
		File omrFile = mdoExternalTable.getOwningFile();
		// A file without a name is skipped, so the default delimited file stays in place.
		if (omrFile != null && omrFile.getName() != null)
		{
			IOMRPersistable loadedFile = omr.acquireObject(omrFile);
			if (loadedFile instanceof IStructuredExternalFile)
			{
				setFile((IStructuredExternalFile) loadedFile);
			}
		}
		// Determine if the file is external and user written, which means
		// the data defintion is not known.
		setUserWrittenExternalFile((omrFile != null && omrFile.getFileRefs().isEmpty()));

		// Load the external file code.
		if (isUsingUserWrittenCode())
		{
			boolean conversion = false;
			List targetTrans = mdoExternalTable.getTargetTransformations();
			int size = targetTrans.size();
			for (int i = 0; i < size; i++)
			{
				Root mdObject = (Root) targetTrans.get(i);
				if (mdObject instanceof File)
				{
					// Code held directly as a file target transformation.
					this.m_userWrittenCode.setUserWrittenSourceCode((ICodeSource) omr.acquireObject(mdObject));
					conversion = true;
				}
				else if (mdObject instanceof ClassifierMap
						&& USERWRITTENSOURCECODE.equals(((ClassifierMap) mdObject).getTransformRole()))
				{
					// Code held as text in the user written source container.
					this.m_userWrittenCode.setContainerId(mdObject.getFQID());
					ClassifierMap cMap = (ClassifierMap) mdObject;
					List srcCode = cMap.getTransformationSources();
					// Only the first source is read, and only when it is Text; it is given the SAS
					// code role before loading.
					if (srcCode.size() > 0 && srcCode.get(0) instanceof Text)
					{
						Text userWritten = (Text) srcCode.get(0);
						userWritten.setTextRole("SAS code");
						this.m_userWrittenCode.setUserWrittenSourceCode((ICodeSource) omr.acquireObject(userWritten));
						conversion = true;
					}
				}
			}
			// Load the code from the container unless it was converted above,
			// in which case it is marked as changed.
			if (!conversion)
			{
				this.m_userWrittenCode.loadFromOMR(omr);
				this.m_userWrittenCode.setChanged(false);
			}
			else
			{
				this.m_userWrittenCode.setChanged(true);
			}
		}

		// Load the format file column import (if exists).
		IFormatFileColumnImport columnImport = null;
		AssociationList transList = mdoExternalTable.getTargetTransformations();
		if (!transList.isEmpty())
		{
			// Loop through looking for the format file import.
			for (int i = 0; i < transList.size(); i++)
			{
				CMetadata cmd = (CMetadata) transList.get(i);
				if (cmd.getCMetadataType().equals("ClassifierMap"))
				{
					ClassifierMap mdoCM = (ClassifierMap) transList.get(i);
					if (FORMATFILE.equals(mdoCM.getTransformRole()))
					{
						columnImport = (IFormatFileColumnImport) omr.acquireObject(mdoCM);
					}
				}
			}
		}
		// This runs through the setter, so it can record an undo edit and fire a change event
		// during load; setChanged(false) then clears the changed flag.
		setFormatFileColumnImport(columnImport);

		// Set changed flag
		setChanged(false);
	}

	/**
	 * Method loads the owning file from the corresponding OMR object.
	 * 
	 * @param omr the OMRAdapter used to load and persist the node.
	 * 
	 * @exception RemoteException thrown on error.
	 * @exception MdException thrown on error.
	 */
	protected void loadQuotationSettings(OMRAdapter omr) throws MdException, RemoteException
	{
		ExternalTable extTable = (ExternalTable) omr.acquireOMRObject(this);

		// Gets the EF file -assumming there is zero or one.
		File omrFile = extTable.getOwningFile();
		if (omrFile != null)
		{
			// An empty name is replaced before the file is acquired; loadFromOMR skips files whose
			// name is null.
			if ("".equals(omrFile.getName()))
			{
				omrFile.setName("USERWRITTEN");
			}
			IOMRPersistable loadedFile = omr.acquireObject(omrFile);
			if (loadedFile instanceof IStructuredExternalFile)
			{
				setFile((IStructuredExternalFile) loadedFile);
			}
		}
	}

	/**
	 * Deletes the named property from the specified property set.
	 * 
	 * @param omr the OMRAdapter object to use for storing the information.
	 * @param pSet The property set to delete the property from
	 * @param propertyName The name of the property to delete
	 * 
	 * @exception RemoteException thrown on error.
	 * @exception MdException thrown on error.
	 */
	private void deleteProperty(OMRAdapter omr, PropertySet pSet, String propertyName) throws RemoteException,
		MdException
	{

		List props = pSet.getSetProperties();
		int propSize = props.size();
		for (int j = 0; j < propSize; j++)
		{
			Property prop = (Property) props.get(j);
			// Only the first matching property is deleted.
			if (prop.getName().equals(propertyName))
			{
				omr.deleteOMRObject(prop.getFQID(), prop.getCMetadataType());
				// Only one property per name is assumed
				break;
			}
		}
	}
	
	public String getFullNameQuotedAsNeeded(ICodeSegment codeSegment)
	{
		return getFullName();
	}
	
	public String getFullNameQuotedAsNeeded(ICodeSegment codeSegment, boolean passthru)
	{
		return getFullName();	
	}
	
	public String getFullNameQuotedAsNeeded(IServer currentServer, boolean envQuoting)
	{
		return getFullName();
	}
	
	public String getFullNameQuotedAsNeeded(IServer currentServer, boolean envQuoting, boolean passthru)
	{
		return getFullName();		
	}
	
	
	public String getFullNameQuotedAsNeeded(IServer currentServer, boolean envQuoting, boolean passthru,
			boolean quotes, String prefix)
	{
		return getFullName();
	}
	
	/**
	 * The full name is the file name, or empty with no file; the quoting variants ignore their
	 * arguments.
	 */
	public String getFullName()
	{
		String location = "";
		IFile file = getFile();
		if( file != null)
		{
			location = file.getFileName();
		}
		return location;
	}
	
	

    public IUserWrittenCodeContainer getUserWrittenCode() {
        return m_userWrittenCode;
    }


    public void setUserWrittenCode(ICodeSource code) {
        if( m_userWrittenCode != null)
        {
            m_userWrittenCode.setUserWrittenSourceCode(code);
        }
    }


	/**
	 * Does nothing; the mode is set with setUserWrittenExternalFile.
	 */
	public void setUseUserWrittenCode(boolean bUseUserWrittenCode) {
	}


	/**
	 * Only the default parameter code is added; subclasses may add setup code before the DATA
	 * step.
	 */
	protected ICodeSegment getExternalTableSetupCode(ICodeSegment codeSegment) throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException
	{
		return getGeneratedDefaultParameterCode(codeSegment);
	}
	public StringBuffer getDataStepCodeToCreateFile(
			ICodeGenerationEnvironment environment, String sourceTableName,
			String sourceTableOptions, String additionalFileOptions)
			throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException
	{
		ICodeSegment codeSegment = new CodeSegment(environment, this);
		getExternalTableSetupCode(codeSegment);
		if( isUsingUserWrittenCode())
		{
			IUserWrittenCodeContainer userWrittenCode = getUserWrittenCode();
			if( userWrittenCode != null)
			{
				codeSegment.addSourceCode(userWrittenCode.getCode());
			}
			codeSegment.addSourceCode("\n");
		}
		else
		
		{
		//Get the target file
		String quoteValue = "'";
		IStructuredExternalFile targetFile = getFile();
		if( targetFile.isDoubleQuoteFilename())
		{
			quoteValue = "\"";
		}
		StringBuffer fname = new StringBuffer();
		if( targetFile.isNoQuoteFilename())
		{
			fname.append(targetFile.getFileName());
		}
		else
		{
			fname.append(quoteValue).append(targetFile.getFileName()).append(quoteValue);
		}
		
		String filename = fname.toString();
		//Generate the data step that writes the source table to the file
		List list = new ArrayList();
		codeSegment.addSourceCode("data _null_; \n");
		codeSegment.indent();
		// Set missing value if need to
		if(targetFile.getNumericMissingValue().length() > 0)
		{
			codeSegment.addSourceCode("length missval 8.;\n");
			codeSegment.addSourceCode("missval=" + targetFile.getNumericMissingValue() + ";\n");
		}
		codeSegment.addSourceCode("set ").addSourceCode(sourceTableName);
		if(sourceTableOptions != null && sourceTableOptions.length() > 0)
		{
			codeSegment.addSourceCode(" (");
			codeSegment.addSourceCode(sourceTableOptions);
			codeSegment.addSourceCode(")");
		}
		codeSegment.addSourceCode("; \n").indent();
		int columnCount = getColumnCount();
		for(int i = 0; i < columnCount; i++)
		{
			IColumn column = getColumns()[i];
			//Using IColumn method to generate Column with forced case, special character rules
			codeSegment.addSourceCode(column.getAttribStatement(targetFile.isColumnQuotingNeeded(), true, 
													true, false));
			
			list.add(column);
		}
		// Handle quote values
		if (targetFile instanceof IDelimitedExternalFile && !((IDelimitedExternalFile) targetFile).isConsecutiveDelimiterSkippingEnabled())
				codeSegment.addSourceCode("quote='\"';\n");

		//Now setup file statement
		IServer server = targetFile.getAccessServer();
		if(server instanceof IFTPServer)
		{
			codeSegment.addSourceCode("file " + filename + " " + server.getServerOptions(true));
		}
		else
		{
			codeSegment.addSourceCode("file " + filename);
		}		

		//Generate additional file options
		if( additionalFileOptions != null && additionalFileOptions.length() > 0)
		{
			codeSegment.addSourceCode(" " + additionalFileOptions);
		}
		//Generate DLM options if need to
		if(targetFile instanceof IDelimitedExternalFile)
		{
			if( ((IDelimitedExternalFile)targetFile).getOverrideDelimiter().length() > 0)
			{
				codeSegment.addSourceCode(" dlm=" + ((IDelimitedExternalFile)targetFile).getOverrideDelimiter());
			}
			else
			{
				codeSegment.addSourceCode(" dlm='" + ((IDelimitedExternalFile)targetFile).getDelimiters() + "'");				
			}
		}
		codeSegment.addSourceCode(";\n\n");

		//Build column list			
		if(columnCount > 0)
		{
			// Passes false, so the header is written only when the file's starting record number
			// is above 1.
			buildHeaderLine(list, codeSegment, false);
			if( targetFile instanceof IDelimitedExternalFile)
			{
				//Build put statements
				if (targetFile.getNumericMissingValue().length() > 0)
				{
					buildDelimitedPutStatementsWithNumericMissing(list, codeSegment);
				}
				else
				{
					buildDelimitedPutStatements(list, codeSegment);
				}
			}
			else
			{
				if (targetFile.getNumericMissingValue().length() > 0)
				{
					buildFixedWidthPutStatementsWithNumericMissing(list, codeSegment);
				}
				else
				{
					buildFixedWidthPutStatements(list, codeSegment);
				}
			}
		}
			// These unindents pair with the indents made after "data _null_" and after the SET
			// statement.
			codeSegment.unIndent(2);
			codeSegment.addSourceCode("\n").unIndent().addSourceCode("run; \n\n");
	}
		return codeSegment.getGeneratedCode();
	}

	/**
	 * Methods helps make the put statements
	 * 
	 * @param columnlist The list of columns in code
	 * @param codeSegment the code segment to add the statements to
	 * 
	 * @exception RemoteException thrown on error.
	 * @exception MdException thrown on error.
	 */
	private void buildDelimitedPutStatements(List columnlist, ICodeSegment codeSegment)
		throws MdException, RemoteException
	{
		IStructuredExternalFile targetFile = getFile();
		codeSegment.indent();
		if (((IDelimitedExternalFile) targetFile).isConsecutiveDelimiterSkippingEnabled())
		{
			codeSegment.addSourceCode("put \n");
			codeSegment.indent();
			for (int j = 0; j < columnlist.size(); j++)
			{
				IColumn column = (IColumn) columnlist.get(j);
				String columnName = column.getColumnName(targetFile.isColumnQuotingNeeded());
				codeSegment.addSourceCode(columnName);
				codeSegment.addSourceCode("\n");
			}
			codeSegment.addSourceCode(";\n");
			codeSegment.unIndent();
		}
		else
		// use the quote values, example put quote +(-1) stateName +(-1) quote;
		{
			codeSegment.addSourceCode("put \n");
			codeSegment.indent();
			for (int j = 0; j < columnlist.size(); j++)
			{
				IColumn column = (IColumn) columnlist.get(j);
				String columnName = column.getColumnName(targetFile.isColumnQuotingNeeded());
				// +(-1) moves the pointer back one column, removing the blank that put adds, so
				// the quote touches the value. Example: quote +(-1) x +(-1) quote writes "val".
				codeSegment.addSourceCode("quote +(-1) ");
				codeSegment.addSourceCode(columnName);
				codeSegment.addSourceCode(" +(-1) quote\n");
			}
			codeSegment.addSourceCode(";\n");
			codeSegment.unIndent();
		}
		codeSegment.unIndent();

	}

	private void buildFixedWidthPutStatements(List columnlist, ICodeSegment codeSegment)
			throws MdException, RemoteException
	{
		IStructuredExternalFile targetFile = getFile();
		codeSegment.indent(0);
		codeSegment.indent();

		for (int j = 0; j < columnlist.size(); j++)
		{
			// The put keyword is written only once, before the first column, so an empty list
			// writes only ";".
			if (j == 0)
			{
				codeSegment.addSourceCode("put \n");
			}
			codeSegment.indent();
			IColumn column = (IColumn) columnlist.get(j);
			//Work with IColumn to determine the correct columnName
			String columnName = column.getColumnName(targetFile.isColumnQuotingNeeded());
			// Each column is written at its begin position with its format, so positions must not
			// overlap.
			codeSegment.addSourceCode(" @ " + column.getBeginPosition());
			codeSegment.addSourceCode(" " + columnName);
			codeSegment.addSourceCode(" " + column.getFormat() + " \n");
			codeSegment.unIndent();
		}
		codeSegment.addSourceCode(";\n");
	}
	/**
	 * Methods helps make the put statements
	 * 
	 * @param columnlist The list of columns in code
	 * @param codeSegment the code segment to add the statements to
	 * 
	 * @exception RemoteException thrown on error.
	 * @exception MdException thrown on error.
	 */
	private void buildDelimitedPutStatementsWithNumericMissing(List columnlist, ICodeSegment codeSegment)
			throws MdException, RemoteException
	{
		IStructuredExternalFile targetFile = getFile();
		codeSegment.indent(0);
		codeSegment.unIndent();
		int numberColumns = columnlist.size();

		if (((IDelimitedExternalFile) targetFile).isConsecutiveDelimiterSkippingEnabled())
		{
			for (int j = 0; j < numberColumns; j++)
			{
				IColumn column = (IColumn) columnlist.get(j);
				//Work with IColumn to determine the correct columnName
				String columnName = column.getColumnName(targetFile.isColumnQuotingNeeded());
				// Determine if the column type is numeric
				if (column.getType() == BaseColumn.TYPE_NUMERIC)
				{
					codeSegment.addSourceCode("   if (" + columnName + "=.) then\n");
					codeSegment.addSourceCode("      put missval");
					
					// Trailing @ holds the line for the next column's put; only the last column
					// releases it, ending the record.
					if (j < (numberColumns - 1))
					{
						codeSegment.addSourceCode(" @;\n");
					}
					else
					{
						codeSegment.addSourceCode(" ;\n");
					}
					codeSegment.addSourceCode("   else\n");
					codeSegment.addSourceCode("      put " + columnName);
					if (j < (numberColumns - 1))
					{
						codeSegment.addSourceCode(" @;\n");
					}
					else
					{
						codeSegment.addSourceCode(" ;\n");
					}
				}
				// Not a numeric type.
				else
				{
					codeSegment.addSourceCode("   put " + columnName);
					if (j < (numberColumns - 1))
					{
						codeSegment.addSourceCode(" @;\n");
					}
					else
					{
						codeSegment.addSourceCode(" ;\n");
					}
				}
			}
		}
		else
		// use the quote values, example put quote +(-1) stateName +(-1) quote;
		{
			for (int j = 0; j < columnlist.size(); j++)
			{
				IColumn column = (IColumn) columnlist.get(j);
				//Work with IColumn to determine the correct columnName
				String columnName = column.getColumnName(targetFile.isColumnQuotingNeeded());
				// Determine if the column type is numeric
				if (column.getType() == BaseColumn.TYPE_NUMERIC)
				{
					codeSegment.addSourceCode("   if (");
					codeSegment.addSourceCode(columnName + "=.) then\n");
					codeSegment.addSourceCode("      put quote +(-1) ");
					codeSegment.addSourceCode(MISSING_VALUE_VARIABLE);
					codeSegment.addSourceCode(" +(-1) quote ");
					if (j < (numberColumns - 1))
					{
						codeSegment.addSourceCode(" @;\n");
					}
					else
					{
						codeSegment.addSourceCode(" ;\n");
					}
					codeSegment.addSourceCode("   else\n");
					codeSegment.addSourceCode("      put quote +(-1) ");
					codeSegment.addSourceCode(columnName);
					codeSegment.addSourceCode(" +(-1) quote ");
					if (j < (numberColumns - 1))
					{
						codeSegment.addSourceCode(" @;\n");
					}
					else
					{
						codeSegment.addSourceCode(" ;\n");
					}
				}
				// Not a numeric type.
				else
				{
					codeSegment.addSourceCode("   put quote  +(-1) " + columnName);
					codeSegment.addSourceCode(" +(-1) quote ");
					if (j < (numberColumns - 1))
					{
						codeSegment.addSourceCode(" @;\n");
					}
					else
					{
						codeSegment.addSourceCode(" ;\n");
					}
				}
			}
		}
	}
	
	/**
	 * Converts String to integer. We return the default number if the string is null or not a valid number.
	 * 
	 * @param value a number as a String
	 * @param iDefault the default int value
	 * 
	 * @exception RemoteException thrown on error.
	 */
	private int convertStringToInt(String value, int iDefault) throws RemoteException
	{
		// Null or non-numeric text returns the default and never throws.
		if (value != null)
		{
			try
			{
				return Integer.parseInt(value);
			}
			catch (NumberFormatException ex)
			{
				return iDefault;
			}
		}

		return iDefault;
	}

	private void buildFixedWidthPutStatementsWithNumericMissing(List columnlist, ICodeSegment codeSegment)
			throws MdException, RemoteException
	{
		IStructuredExternalFile targetFile = getFile();
		codeSegment.indent(0);
		codeSegment.unIndent();
		int numberColumns = columnlist.size();

		for (int j = 0; j < numberColumns; j++)
		{
			IColumn column = (IColumn) columnlist.get(j);
			//Work with IColumn to determine the correct columnName
			String columnName = column.getColumnName(targetFile.isColumnQuotingNeeded());
			// Determine if the column type is numeric  
			if (column.getType() == BaseColumn.TYPE_NUMERIC)
			{
				codeSegment.addSourceCode("   if (" + columnName + "=.) then\n");
				codeSegment.addSourceCode("      put @ " + column.getBeginPosition() + " ");
				codeSegment.addSourceCode(MISSING_VALUE_VARIABLE);
				if (j < (numberColumns - 1))
				{
					codeSegment.addSourceCode(" @;\n");
				}
				else
				{
					codeSegment.addSourceCode(" ;\n");
				}
				codeSegment.addSourceCode("   else\n");
				codeSegment.addSourceCode("      put @ " + column.getBeginPosition() + " ");
				codeSegment.addSourceCode(columnName + " ");
				codeSegment.addSourceCode(column.getFormat());
				if (j < (numberColumns - 1))
				{
					codeSegment.addSourceCode(" @;\n");
				}
				else
				{
					codeSegment.addSourceCode(" ;\n");
				}
			}
			// Not a numeric type.
			else
			{
				codeSegment.addSourceCode("   put @ " + column.getBeginPosition());
				codeSegment.addSourceCode(" " + columnName);
				codeSegment.addSourceCode(" " + column.getFormat());
				if (j < (numberColumns - 1))
				{
					codeSegment.addSourceCode(" @;\n");
				}
				else
				{
					codeSegment.addSourceCode(" ;\n");
				}
			}
		}
	}

	
	/**
	 * Method helps make a header line
	 * 
	 * @param columnlist The list of columns in code
	 * @param codeSegment the code segment to add the header line to
	 * @param override true to output the header line regardless of the starting record number
	 * @exception RemoteException thrown on error.
	 */
	private void buildHeaderLine(List columnlist, ICodeSegment codeSegment, boolean override) throws RemoteException
	{
		IStructuredExternalFile targetFile = getFile();
		codeSegment.indent(0);
		// Defaults to 1 when the starting record number is empty or not an integer, so a header is
		// written only when a start above 1 is set or override is true. Example: start "2" writes
		// a header; "", "1" or "abc" do not.
		if (convertStringToInt(targetFile.getStartingRecordNumber(), 1) > 1 || override)
		{
			setOutputHeaderLine(true);
			StringBuffer headerLine = new StringBuffer();
			int clistSize = columnlist.size();
			if (isDelimited())
			{
				String delimiter = ((IDelimitedExternalFile) targetFile).getDelimiters();
				headerLine.append("\"");
				for (int i = 0; i < clistSize; i++)
				{
					IColumn column = (IColumn) columnlist.get(i);
					// Names are joined by the delimiter characters inside one quoted literal, with
					// no delimiter after the last name. Example: a, b with "," gives "a,b".
					if (i < (clistSize - 1))
					{
						headerLine.append(column.getColumnName(targetFile.isColumnQuotingNeeded())).append(delimiter);
					}
					else
					{
						headerLine.append(column.getColumnName(targetFile.isColumnQuotingNeeded()));
					}
				}
				headerLine.append("\"");
				// _n_ = 1 limits the header to the first iteration, so it is written once, ahead
				// of the data.
				codeSegment.addSourceCode("if ( _n_ = 1 ) then \n");
				codeSegment.indent();
				codeSegment.addSourceCode("do;\n");
				codeSegment.indent();
				codeSegment.addSourceCode("put \n");
				codeSegment.indent();
				codeSegment.addSourceCode(headerLine.toString() + ";\n");
				// The large unindent resets the indent level to the outer level before the end
				// statement, whatever nesting came before.
				codeSegment.unIndent(100);
				codeSegment.addSourceCode("end;\n");
				codeSegment.unIndent();
			}
			else
			{
			
				ArrayList columnNamesList = new ArrayList();
				// Build a list of column names from the columns.
				for (int j = 0; j < columnlist.size(); j++)
				{
					IColumn col = (IColumn) columnlist.get(j);
					columnNamesList.add(col.getColumnName(targetFile.isColumnQuotingNeeded()));
				}
				List columnPositionsList = new ArrayList();
				IColumn[] columns = getColumns();
				// Indexes getColumns() by the list's size, so the list must match the table's
				// columns in order.
				for (int k = 0; k < columnlist.size(); k++)
				{
					IColumn col = columns[k];
					columnPositionsList.add(String.valueOf(col.getBeginPosition()));
				}
 
				// Build the head line.
				codeSegment.addSourceCode("if ( _n_ = 1 ) then \n");
				codeSegment.indent();
				codeSegment.addSourceCode("do;\n");
				codeSegment.indent();
				codeSegment.addSourceCode("put \n");
				codeSegment.indent();
				for (int m = 0; m < columnNamesList.size(); m++)
				{
					IColumn columnP = (IColumn) columnlist.get(m);
					codeSegment.addSourceCode(" @ " + columnP.getBeginPosition());
					codeSegment.addSourceCode(" '" + (String) columnNamesList.get(m));
					codeSegment.addSourceCode("' \n");
				}
				// headerLine is empty in the fixed-width branch, so this only ends the put
				// statement.
				codeSegment.addSourceCode(headerLine.toString() + ";\n");
				codeSegment.unIndent();
				codeSegment.addSourceCode("end;\n");
				codeSegment.unIndent();
				codeSegment.unIndent();
				
			}
			codeSegment.unIndent();
		}
	}
	
	/**
	 * Method sets and holds a boolean for the output of a header line
	 * 
	 * @param headerLine the boolean to set the headerLine to 
	 * 
	 */
	public void setOutputHeaderLine(boolean headerLine)
	{
		m_outputHeaderLine = headerLine;
	}
	
	/**
	 * Method returns whether a header line is output.
	 * 
	 * @return true if a header line is output.
	 */
	public boolean isOutputHeaderLine()
	{
		return m_outputHeaderLine;
	}

	public StringBuffer getDataStepCodeToCreateTable(
			ICodeGenerationEnvironment environment, String targetTableName,
			boolean targetIsView, String targetTableOptions, boolean mappingNeeded)
			throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException
	{
		// create a seperate codeSegment
		ICodeSegment codeSegment = new CodeSegment(environment, this);

		getExternalTableSetupCode(codeSegment);
		// A blank target name falls back to a fixed WORK table name.
		if (targetTableName == null || targetTableName.length() == 0)
		{
			targetTableName = "work.etls_EFITable";
		}

		// Empty code segment, adding user defined code.
		if (isUsingUserWrittenCode())
		{
			StringBuffer userCode = new StringBuffer();
			// User-written code gets the target table through the _OUTPUT macro variable, so this
			// must be written before that code.
			userCode.append("%let _OUTPUT = %nrquote(").append(targetTableName).append("); \n\n");
			codeSegment.addSourceCode(userCode);
			IUserWrittenCodeContainer userWrittenCode = getUserWrittenCode();
			if (userWrittenCode != null)
			{
				codeSegment.addSourceCode(userWrittenCode.getCode());
			}
			codeSegment.addSourceCode("\n");
		}
		else
		{

			//Get the source file
			IStructuredExternalFile sourceFile = getFile();

			// Names with special characters need the validvarname option before the DATA step.
			if (isSpecialCharacters())
			{
				codeSegment.genValidvarnameOptionAny(false);
			}
			// The MISSING statement must come before the DATA step so that the special values are
			// read as missing.
			if (sourceFile.getSpecialMissingValue().length() > 0)
			{
				codeSegment.addSourceCode("Missing " + sourceFile.getSpecialMissingValue() + ";\n");
			}
			codeSegment.addSourceCode("data " + targetTableName);
			// A view is also built when mapping is needed, so later steps read the file through
			// the view and not a stored copy.
			if( targetIsView || mappingNeeded )
			{
				codeSegment.addSourceCode(" / view = " + targetTableName);
			}
			if (targetTableOptions != null && targetTableOptions.length() > 0)
			{
				codeSegment.indent().addSourceCode("\n(").addSourceCode(targetTableOptions).addSourceCode(")\n").unIndent();
			}

			codeSegment.addSourceCode(" ; \n").indent();

			// Override text replaces the whole generated INFILE statement.
			if (sourceFile.getInfileOverrideFlag())
			{
				codeSegment.addSourceCode(sourceFile.getInfileOverrideText());
			}
			else
			{
				codeSegment.addSourceCode(getInfileStatement());
			}
			codeSegment.addSourceCode("; \n");
			codeSegment.addSourceCode(getInputStatement(codeSegment));
			if (sourceFile.getNumericMissingValue().length() > 0)
			{
				codeSegment.addSourceCode(getSpecialNumericStatements(codeSegment));
			}
			codeSegment.addSourceCode("\n");
			codeSegment.unIndent();
			// Two unindents pair with the indent after the DATA statement and with one made inside
			// the generated input code.
			codeSegment.unIndent().addSourceCode("run; \n\n");
		}

		return codeSegment.getGeneratedCode();
	}
	/**
	 * Method returns an input statement that represents all the column information.
	 * 
	 * @return an input statement that represents all the column information.
	 */
	public StringBuffer getInputStatement(ICodeSegment codeSegment)
	{
		StringBuffer code = new StringBuffer();
		// Column names are quoted when either the case-sensitive or the special-character flag is
		// set.
		boolean colsQuoted = this.isCaseSensitive() || this.isSpecialCharacters();
		int numColumns = this.getColumnCount();
		ArrayList list = new ArrayList();
		// Fixed-width columns are read with explicit positions or informats in the input
		// statement, so the attribute statements leave informats out for them.
		boolean needInformats = true;
		if(this.isFixedWidth())
		{
			needInformats = false;
		}
		for (int i = 0; i < numColumns; i++)
		{
			IColumn col = this.getColumns()[i];
			code.append(col.getAttribStatement(colsQuoted, true,true, needInformats, false));
			list.add(col);
		}
		int listSize = list.size();
		// Output the input keyword only when there are columns.
		if( listSize > 0)
		{
			code.append("\n").append("input ");
		}
		
		if (this.isDelimited())
		{
			//Use code segment to format the statement correctly
			code.append(codeSegment.makeColumnList(list, "      ", colsQuoted));
			// The trailing @@ holds the line so that one input line can supply several records.
			if( ((IDelimitedExternalFile)this.getFile()).isMultipleRecordsPerLineEnabled()){
				code.append("\n@@\n; \n");
			}
			else
			{
				code.append("; \n");
			}
		}
		else
		{
			for (int j = 0; j < listSize; j++)
			{
				IColumn column = (IColumn) list.get(j);
				//Work with IColumn to determine the correct columnName
				String columnName = column.getColumnName(colsQuoted);
				int iStartValue = column.getBeginPosition();
				int iEndValue = column.getEndPosition();
				String startValue = String.valueOf(iStartValue);
				String endValue = String.valueOf(iEndValue);
				String informat = column.getInformat();
				// An informat wins over a column range: "@ start name informat". With no informat
				// and an end above 0, a range is used, for example "name $ 1-10" when the type is
				// BaseColumn.TYPE_CHARACTER. Otherwise only "@ start name" is written.
				if(informat.length() > 0)
				{
					code.append("@ ").append(startValue).append(" ");
					code.append(columnName).append(" ");
					code.append(" ").append(informat);					
				}
				else if (iEndValue > 0)
				{
					code.append(columnName).append(" ");
					// Only BaseColumn.TYPE_CHARACTER columns get the $ marker; BaseColumn.TYPE_NUMERIC
					// columns are treated as numeric elsewhere in this class.
					if( column.getType() == BaseColumn.TYPE_CHARACTER)
					{
						code.append("$ ");
					}
					code.append(startValue).append("-").append(endValue);
				}

				else
				{
					code.append("@ ").append(startValue).append(" ");
					code.append(columnName).append(" ");
					if( column.getType() == BaseColumn.TYPE_CHARACTER)
					{
						code.append("$ ");
					}
				}

				// Each column but the last ends with a newline and an indent, so the statement
				// ends exactly once.
				if (j + 1 == listSize)
					// Last line doesn't need a new line appended
				{
					code.append("; \n");
				}
				else
					//Add new line to next line
				{
					code.append("\n       ");
				}
			}
		}

		return code;
	}

	public String getSpecialNumericStatements(ICodeSegment codeSegment)
	{
		IStructuredExternalFile sourceFile = getFile();
		StringBuffer missingString = new StringBuffer();
		IColumn[] columns = this.getColumns();
		int numColumns = this.getColumnCount();
		// With no columns, an empty string is returned before the file's missing-value list is
		// read.
		if (numColumns == 0)
		{
			return missingString.toString();
		}
		List missingList = sourceFile.getNumericMissingValues();
		if (!missingList.isEmpty())
		{
			for (int i = 0; i < numColumns; i++)
			{
				IColumn column = columns[i];
				if (column.getType() == BaseColumn.TYPE_NUMERIC)
				{
					//Work with IColumn to determine the correct columnName
					String columnName = column.getColumnName(sourceFile.isColumnQuotingNeeded());
					// One if/else-if chain is built for each numeric column, setting it to . when
					// it equals any listed missing value. Example: values 99 and 999 give "if x =
					// 99 then x = .; else if x = 999 then x = .;".
					for (int j = 0; j < missingList.size(); j++)
					{
						String missingValue = (String) missingList.get(j);
						if (j > 0)
						{
							missingString.append("else if ").append(columnName).append(" = ").append(missingValue).append(" then \n");
						}
						else
						{
							missingString.append("if ").append(columnName).append(" = ").append(missingValue).append(" then \n");
						}
						missingString.append("   ").append(columnName).append(" = .;\n");
					}
				}
			}
		}
		return missingString.toString();
	}


	/** Undo class for setUserWrittenExternalFile method. */
	private class UserWrittenExternalFileUndoable extends AbstractUndoableEdit
	{

		/** The old value flag. */
		private boolean m_oldValue;

		/** The new value flag. */
		private boolean m_newValue;

		/**
		 * Constructs a UserWrittenExternalFileUndoable object.
		 * 
		 * @param oldValue Boolean used if the table is user written.
		 * @param newValue Boolean used if the table is user written.
		 */
		public UserWrittenExternalFileUndoable(boolean oldValue, boolean newValue)
		{
			m_newValue = newValue;
			m_oldValue = oldValue;
		}

		/**
		 * @see javax.swing.undo.AbstractUndoableEdit#undo()
		 */
		public void undo()
		{
			super.undo();
			// Calling the setter records a further edit only when undo is supported, and it fires
			// the change event again.
			setUserWrittenExternalFile(m_oldValue);
		}

		/**
		 * @see javax.swing.undo.AbstractUndoableEdit#redo()
		 */
		public void redo()
		{
			super.redo();
			setUserWrittenExternalFile(m_newValue);
		}
	}

	/** Undo class for setFormatFileColumnImport method. */
	private class SetFormatFileColumnUndoable extends AbstractUndoableEdit
	{

		/** The old value. */
		private IFormatFileColumnImport m_oldValue;

		/** The new value. */
		private IFormatFileColumnImport m_newValue;

		/**
		 * Constructs a SetFormatFileColumnUndoable object.
		 * 
		 * @param oldValue The previous format file column import.
		 * @param newValue The new format file column import.
		 */
		public SetFormatFileColumnUndoable(IFormatFileColumnImport oldValue, IFormatFileColumnImport newValue)
		{
			m_newValue = newValue;
			m_oldValue = oldValue;
		}

		/**
		 * @see javax.swing.undo.AbstractUndoableEdit#undo()
		 */
		public void undo()
		{
			super.undo();
			setFormatFileColumnImport(m_oldValue);
		}

		/**
		 * @see javax.swing.undo.AbstractUndoableEdit#redo()
		 */
		public void redo()
		{
			super.redo();
			setFormatFileColumnImport(m_newValue);
		}
	}

}
