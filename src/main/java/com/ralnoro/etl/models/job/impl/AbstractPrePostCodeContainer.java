package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.INotesContainer;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.data.IFolder;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.IUserWrittenCodeContainer;
import com.ralnoro.etl.models.other.IConditionActionSet;
import com.ralnoro.etl.models.other.INote;
import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The base of jobs and steps: the user-written code run before and after the object's code, the
 * condition action sets attached to the object, its parameters, notes and folder, and the helpers
 * that keep options and lists of objects in the metadata repository.
 */
public abstract class AbstractPrePostCodeContainer extends AbstractPersistableObject implements INotesContainer
{
  public static final String PRE_PROCESS_ENABLED_CHANGED = "ICodeGenerator:PreProcessEnabledChanged";
  public static final String POST_PROCESS_ENABLED_CHANGED = "ICodeGenerator:PostProcessEnabledChanged";

  private static final String PRE_PROCESS = "PreProcessCode";
  private static final String POST_PROCESS = "PostProcessCode";
  private static final String CONTAINER_ID = "ContainerID";
  private static final String ENABLED = "Enabled";
  private static final String PRIVATE_NOTE = "PrivateNote";
  private static final String CONDITION_ACTION_SETS = "ConditionActionSets";
  private static final String CUSTOM_ASSOCIATIONS = "CustomAssociations";
  private static final String PROMPTS = "Prompts";
  private static final String PROMPT_DEFAULT_VALUE = "DefaultValue";

  private IUserWrittenCodeContainer m_codePreProcess;
  private IUserWrittenCodeContainer m_codePostProcess;
  private boolean m_bPreProcessEnabled = true;
  private boolean m_bPostProcessEnabled = true;
  private List m_lDefinedConditionActionSetUniqueIds = new ArrayList();
  private List m_lConditionActionSetTemplates = new ArrayList();
  private ModelList m_lConditionActionSets = new ModelList(this, new String[] {
    "ICodeGenerator:ConditionActionSetAdded", "ICodeGenerator:ConditionActionSetRemoved"
  }, ModelList.OWNING | ModelList.PERSISTED, IConditionActionSet.class);
  private List m_lParameters = new ArrayList();
  private Map m_mapCustomAssociations = new HashMap();
  private IFolder m_folder;
  private List m_lNotes = new ArrayList();
  private String m_sPrivateNote;

  private class SetPreProcessEnabledUndoable extends AbstractUndoableEdit
  {
    private boolean m_bOld;
    private boolean m_bNew;

    public SetPreProcessEnabledUndoable(boolean bOld, boolean bNew)
    {
      m_bOld = bOld;
      m_bNew = bNew;
    }

    public void undo()
    {
      super.undo();
      setPreProcessEnabled(m_bOld);
    }

    public void redo()
    {
      super.redo();
      setPreProcessEnabled(m_bNew);
    }
  }

  private class SetPostProcessEnabledUndoable extends AbstractUndoableEdit
  {
    private boolean m_bOld;
    private boolean m_bNew;

    public SetPostProcessEnabledUndoable(boolean bOld, boolean bNew)
    {
      m_bOld = bOld;
      m_bNew = bNew;
    }

    public void undo()
    {
      super.undo();
      setPostProcessEnabled(m_bOld);
    }

    public void redo()
    {
      super.redo();
      setPostProcessEnabled(m_bNew);
    }
  }

  /**
   * Makes the containers of the pre- and post-process code. The condition action set templates
   * are named by createConditionActionSetTemplates, which the subclass calls.
   *
   * @param sID the ID of the object.
   * @param model the model the object belongs to.
   */
  public AbstractPrePostCodeContainer(String sID, IModel model)
  {
    super(sID, model);
    m_codePreProcess = createCodeContainer(PRE_PROCESS);
    m_codePostProcess = createCodeContainer(POST_PROCESS);
  }

  private IUserWrittenCodeContainer createCodeContainer(String sRole)
  {
    IUserWrittenCodeContainer code = getModel().getObjectFactory().createUserWrittenHelper(this);
    code.setName(sRole);
    code.setContainerOMRType("ClassifierMap");
    code.setContainerRole(sRole);
    // Each container gets a fresh ID here. loadCodeContainer replaces it when a saved container ID
    // is found.
    code.setContainerId(createIDForNewObject());
    return code;
  }

  /**
   * Adds the unique identifiers of the condition action sets defined for this kind of object to
   * getDefinedConditionActionSetUniqueIds. Subclasses call it from their constructor.
   */
  protected void createConditionActionSetTemplates()
  {
  }

  /**
   * Returns the live list of the unique identifiers (String) of the condition action sets defined
   * for the object.
   */
  public List getDefinedConditionActionSetUniqueIds()
  {
    return m_lDefinedConditionActionSetUniqueIds;
  }

  /**
   * Makes, through the object factory, the template set of each defined unique identifier and
   * keeps them as the templates of the object, in place of those made before.
   */
  public void loadConditionActionSetTemplatesFromOMR() throws MdException, RemoteException
  {
    IObjectFactory factory = getModel().getObjectFactory();
    // The list is cleared so that a second load replaces the templates rather than adding to them.
    // Each template gets a new ID.
    m_lConditionActionSetTemplates.clear();
    for (int i = 0; i < m_lDefinedConditionActionSetUniqueIds.size(); i++)
    {
      String sUniqueID = (String) m_lDefinedConditionActionSetUniqueIds.get(i);
      m_lConditionActionSetTemplates.add(factory.createConditionActionSetTemplate(createIDForNewObject(), sUniqueID));
    }
  }

  /**
   * Returns the templates (IConditionActionSet) that loadConditionActionSetTemplatesFromOMR made;
   * the sets attached to the object are made from them.
   */
  public List getConditionActionSetTemplates()
  {
    return m_lConditionActionSetTemplates;
  }

  /**
   * Returns the condition action sets attached to the object.
   */
  public IConditionActionSet[] getConditionActionSets()
  {
    // The array is a snapshot, so changes to it do not reach the list.
    return (IConditionActionSet[]) m_lConditionActionSets.toArray(new IConditionActionSet[m_lConditionActionSets.size()]);
  }

  /**
   * Returns the live list of the condition action sets attached to the object; a set is attached
   * by adding it. Adding and removing are undoable.
   */
  public List getConditionActionSetsList()
  {
    return m_lConditionActionSets;
  }

  /**
   * Returns the container of the code run before the object's code.
   */
  public IUserWrittenCodeContainer getPreProcessCode()
  {
    return m_codePreProcess;
  }

  /**
   * Returns the container of the code run after the object's code.
   */
  public IUserWrittenCodeContainer getPostProcessCode()
  {
    return m_codePostProcess;
  }

  /**
   * Returns true when the pre-process code is written into the generated code.
   */
  public boolean isUsingPreProcessCode()
  {
    return m_bPreProcessEnabled;
  }

  /**
   * Returns true when the post-process code is written into the generated code.
   */
  public boolean isUsingPostProcessCode()
  {
    return m_bPostProcessEnabled;
  }

  /**
   * Switches the pre-process code on or off; the change is undoable.
   */
  public void setPreProcessEnabled(boolean bEnabled)
  {
    // Setting the current value does nothing, so it leaves no empty undo entry and fires no event.
    if (m_bPreProcessEnabled == bEnabled) return;
    // The edit takes the old value before the field changes.
    if (isUndoSupported()) undoableEditHappened(new SetPreProcessEnabledUndoable(m_bPreProcessEnabled, bEnabled));
    m_bPreProcessEnabled = bEnabled;
    fireModelChangedEvent(PRE_PROCESS_ENABLED_CHANGED, null);
  }

  /**
   * Switches the post-process code on or off; the change is undoable.
   */
  public void setPostProcessEnabled(boolean bEnabled)
  {
    if (m_bPostProcessEnabled == bEnabled) return;
    if (isUndoSupported()) undoableEditHappened(new SetPostProcessEnabledUndoable(m_bPostProcessEnabled, bEnabled));
    m_bPostProcessEnabled = bEnabled;
    fireModelChangedEvent(POST_PROCESS_ENABLED_CHANGED, null);
  }

  /**
   * Returns the parameters of the object. The object inherits none, so the argument does not
   * change the result.
   */
  public IPromptDefinitionValue[] getParameters(boolean bInherited)
  {
    return (IPromptDefinitionValue[]) m_lParameters.toArray(new IPromptDefinitionValue[m_lParameters.size()]);
  }

  /**
   * Returns the live list of the parameters (IPromptDefinitionValue) of the object.
   */
  public List getParametersList()
  {
    return m_lParameters;
  }

  /**
   * Writes a %let statement with the default value of each parameter whose default is set.
   */
  public ICodeSegment getGeneratedDefaultParameterCode(ICodeSegment codeSegment)
  {
    IPromptDefinitionValue[] parameters = getParameters(false);
    boolean bWritten = false;
    for (int i = 0; i < parameters.length; i++)
    {
      if (parameters[i].isDefaultValueSet())
      {
        Object value = parameters[i].getDefaultValue();
        // A null default is written as an empty value. For example, a parameter P with default x
        // gives %let P = %nrquote(x); with x passed through getEscapedMacroValue.
        codeSegment.addSourceCode("%let ").addSourceCode(parameters[i].getName()).addSourceCode(" = %nrquote(")
                   .addSourceCode(codeSegment.getEscapedMacroValue(value == null ? "" : value.toString())).addSourceCode(");\n");
        bWritten = true;
      }
    }
    // The blank line is written only after at least one %let statement. With no defaults set,
    // nothing is written.
    if (bWritten) codeSegment.addSourceCode("\n");
    return codeSegment;
  }

  /**
   * Returns the folder the object is in, or null.
   */
  public IFolder getFolder()
  {
    return m_folder;
  }

  public INote[] getNotes()
  {
    return (INote[]) m_lNotes.toArray(new INote[m_lNotes.size()]);
  }

  public String getPrivateNote()
  {
    return m_sPrivateNote;
  }

  /**
   * Returns the map from the name of a custom association list of the object to the FQID of its
   * CustomAssociation.
   */
  protected Map getCustomAssocationMap()
  {
    return m_mapCustomAssociations;
  }

  public boolean isChanged()
  {
    // The object counts as changed when either code container or the condition action set list is
    // changed, even if its own fields are not.
    return super.isChanged() || m_codePreProcess.isChanged() || m_codePostProcess.isChanged() || m_lConditionActionSets.isChanged();
  }

  /**
   * Returns true: the pre- and post-process code and the condition action sets need nothing more.
   */
  public boolean isComplete()
  {
    return true;
  }

  /**
   * Returns a new list for the reasons why the object is not complete; here it is empty.
   */
  public List getReasonsIncomplete()
  {
    return new ArrayList();
  }

  public void updateIDs(Map mapIDs)
  {
    super.updateIDs(mapIDs);
    m_codePreProcess.updateIds(mapIDs);
    m_codePostProcess.updateIds(mapIDs);
    for (int i = 0; i < m_lConditionActionSets.size(); i++)
    {
      ((IOMRPersistable) m_lConditionActionSets.get(i)).updateIDs(mapIDs);
    }
    for (Iterator it = m_mapCustomAssociations.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      // The remembered custom association FQIDs are remapped too, so saveCustomListToOMR and
      // loadCustomListFromOMR keep finding the same association after IDs are updated.
      entry.setValue(updateSubordinateID((String) entry.getValue(), mapIDs));
    }
  }

  /**
   * Writes the object, its pre- and post-process code and their switches, its condition action
   * sets (association "ConditionActionSets") and its parameters (association "Prompts").
   */
  public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.saveToOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    saveCodeContainer(omr, m_codePreProcess, PRE_PROCESS, m_bPreProcessEnabled);
    saveCodeContainer(omr, m_codePostProcess, POST_PROCESS, m_bPostProcessEnabled);
    m_lConditionActionSets.saveToOMR(omr, mdo.getAssociation(CONDITION_ACTION_SETS));
    saveParameters(omr, mdo);
  }

  private void saveCodeContainer(OMRAdapter omr, IUserWrittenCodeContainer code, String sName, boolean bEnabled)
      throws MdException, RemoteException
  {
    code.saveToOMR(omr);
    Root container = code.getOMRContainer(omr);
    // When the code has no container, an empty string is stored, which loadCodeContainer reads as
    // "no ID saved".
    savePropertyToOMR(omr, null, sName + CONTAINER_ID, sName + CONTAINER_ID, sName + CONTAINER_ID,
                      (container == null ? "" : container.getFQID()), Types.VARCHAR, PROPERTY_ON_OBJECT);
    saveBooleanOptionToOMR(omr, sName + ENABLED, bEnabled);
  }

  private void saveParameters(OMRAdapter omr, Root mdo) throws MdException, RemoteException
  {
    List lPrompts = mdo.getAssociation(PROMPTS);
    // Prompts are rebuilt on every save. The old ones are deleted and each parameter gets a new
    // Prompt with a new ID, so prompt IDs never carry over from one save to the next.
    deletePrompts(lPrompts);
    for (int i = 0; i < m_lParameters.size(); i++)
    {
      IPromptDefinitionValue parameter = (IPromptDefinitionValue) m_lParameters.get(i);
      Root prompt = omr.acquireOMRObject(createIDForNewObject(), "Prompt");
      prompt.setName(parameter.getName());
      if (parameter.isDefaultValueSet())
      {
        // A default that is set but null is stored as "". A parameter with no default set gets no
        // DefaultValue attribute at all.
        prompt.setAttribute(PROMPT_DEFAULT_VALUE, (parameter.getDefaultValue() == null ? "" : parameter.getDefaultValue().toString()));
      }
      lPrompts.add(prompt);
    }
  }

  /**
   * Deletes the prompts of the list from the repository, which takes them out of the list.
   */
  private static void deletePrompts(List lPrompts)
  {
    // The copy is taken first because each delete takes the prompt out of the list. Walking the
    // list itself while deleting would skip entries.
    Root[] prompts = (Root[]) lPrompts.toArray(new Root[lPrompts.size()]);
    for (int i = 0; i < prompts.length; i++)
    {
      prompts[i].delete();
    }
  }

  /**
   * Reads the object, its pre- and post-process code and their switches, its condition action
   * sets, parameters, notes, quick note (property "PrivateNote") and folder (association "Trees").
   */
  public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    super.loadFromOMR(omr);
    Root mdo = omr.acquireOMRObject(this);
    // The fields are assigned directly rather than through the setters, so loading records no undo
    // edit and fires no change event.
    m_bPreProcessEnabled = loadCodeContainer(omr, m_codePreProcess, PRE_PROCESS);
    m_bPostProcessEnabled = loadCodeContainer(omr, m_codePostProcess, POST_PROCESS);
    m_lConditionActionSets.loadFromOMR(omr, mdo.getAssociation(CONDITION_ACTION_SETS));

    // The list is cleared first, so loading replaces the parameters rather than adding to them.
    // The same holds for the notes below.
    m_lParameters.clear();
    List lPrompts = mdo.getAssociation(PROMPTS);
    for (int i = 0; i < lPrompts.size(); i++)
    {
      Root prompt = (Root) lPrompts.get(i);
      m_lParameters.add(new ParameterDefinition(prompt.getName(), prompt.getAttribute(PROMPT_DEFAULT_VALUE)));
    }

    m_lNotes.clear();
    List lNotes = mdo.getAssociation("Notes");
    for (int i = 0; i < lNotes.size(); i++)
    {
      m_lNotes.add(omr.acquireObject((Root) lNotes.get(i)));
    }
    m_sPrivateNote = loadPropertyFromOMR(omr, null, PRIVATE_NOTE, null, PROPERTY_ON_OBJECT);

    List lTrees = mdo.getAssociation("Trees");
    // Only the first tree is taken as the folder. With no tree the folder is null.
    m_folder = (lTrees.isEmpty() ? null : (IFolder) omr.acquireObject((Root) lTrees.get(0)));
    // This comes last so that the object reads as unchanged once everything above has been read.
    setChanged(false);
  }

  private boolean loadCodeContainer(OMRAdapter omr, IUserWrittenCodeContainer code, String sName) throws MdException, RemoteException
  {
    String sContainerID = loadPropertyFromOMR(omr, null, sName + CONTAINER_ID, "", PROPERTY_ON_OBJECT);
    // An empty ID means no container ID was saved, so the ID made in the constructor is kept. The
    // ID must be set before code.loadFromOMR, so that the code reads the saved container.
    if (sContainerID.length() > 0) code.setContainerId(sContainerID);
    code.loadFromOMR(omr);
    // An unsaved switch reads as true, the same as the field's value on a new object.
    return loadBooleanOptionFromOMR(omr, sName + ENABLED, true);
  }

  /**
   * Deletes the pre- and post-process code, the condition action sets, the parameters and the
   * custom association lists of the object, then the object.
   */
  public void deleteFromOMR(OMRAdapter omr) throws MdException, RemoteException
  {
    m_codePreProcess.deleteFromOMR(omr);
    m_codePostProcess.deleteFromOMR(omr);
    for (int i = 0; i < m_lConditionActionSets.size(); i++)
    {
      ((IOMRPersistable) m_lConditionActionSets.get(i)).deleteFromOMR(omr);
    }
    // The prompts are found through the repository object's association, not through
    // m_lParameters, so prompts saved earlier are deleted even if the parameter list has changed
    // since.
    deletePrompts(omr.acquireOMRObject(this).getAssociation(PROMPTS));
    for (Iterator it = m_mapCustomAssociations.values().iterator(); it.hasNext();)
    {
      omr.deleteOMRObject((String) it.next(), "CustomAssociation");
    }
    // The object itself is deleted last, after everything it holds.
    super.deleteFromOMR(omr);
  }

  /**
   * Adds the associations this object reads when loaded: its own under its metadata type, those of
   * condition action sets and those of the code containers.
   */
  public Map getOMRLoadTemplateMap()
  {
    Map map = super.getOMRLoadTemplateMap();
    // This relies on super.getOMRLoadTemplateMap having put a list under getOMRType(). Otherwise
    // the add below fails on null.
    List lAssociations = (List) map.get(getOMRType());
    lAssociations.add(CONDITION_ACTION_SETS);
    lAssociations.add("Properties");
    lAssociations.add("PropertySets");
    lAssociations.add(CUSTOM_ASSOCIATIONS);
    lAssociations.add(PROMPTS);
    lAssociations.add("Notes");
    lAssociations.add("Trees");
    // From here on the variable is a new list for the condition action set type. The list above
    // stays in the map under the object's own type.
    lAssociations = new ArrayList();
    lAssociations.add("Actions");
    lAssociations.add("AssociatedCondition");
    map.put("ConditionActionSet", lAssociations);
    m_codePreProcess.getOMRLoadTemplateMap(map);
    m_codePostProcess.getOMRLoadTemplateMap(map);
    return map;
  }

  /**
   * Prints the object and the unique identifiers of its condition action sets.
   */
  public void dump(PrintStream ps)
  {
    super.dump(ps);
    IConditionActionSet[] sets = getConditionActionSets();
    for (int i = 0; i < sets.length; i++)
    {
      ps.println("  ConditionActionSet " + sets[i].getUniqueIdentifier());
    }
  }

  /**
   * Writes a boolean option as a property of the object.
   */
  protected void saveBooleanOptionToOMR(OMRAdapter omr, String sName, boolean bValue) throws MdException, RemoteException
  {
    savePropertyToOMR(omr, null, sName, sName, sName, String.valueOf(bValue), Types.VARCHAR, PROPERTY_ON_OBJECT);
  }

  /**
   * Writes a boolean option in the property set of the object with the given name.
   */
  protected void saveBooleanOptionToOMR(OMRAdapter omr, String sPropertySet, String sName, boolean bValue) throws MdException, RemoteException
  {
    savePropertyToOMR(omr, sPropertySet, sName, sName, sName, String.valueOf(bValue), Types.VARCHAR, PROPERTY_IN_SET);
  }

  /**
   * Returns a boolean option of the object, or the default when it was never saved.
   */
  protected boolean loadBooleanOptionFromOMR(OMRAdapter omr, String sName, boolean bDefault) throws MdException, RemoteException
  {
    // Boolean.parseBoolean gives true only for "true", ignoring case. Any other stored text reads
    // as false.
    return Boolean.parseBoolean(loadPropertyFromOMR(omr, null, sName, String.valueOf(bDefault), PROPERTY_ON_OBJECT));
  }

  /**
   * Returns a boolean option from the property set of the object with the given name, or the
   * default when it was never saved.
   */
  protected boolean loadBooleanOptionFromOMR(OMRAdapter omr, String sPropertySet, String sName, boolean bDefault)
      throws MdException, RemoteException
  {
    return Boolean.parseBoolean(loadPropertyFromOMR(omr, sPropertySet, sName, String.valueOf(bDefault), PROPERTY_IN_SET));
  }

  /**
   * Writes an integer option as a property of the object.
   */
  protected void saveIntOptionToOMR(OMRAdapter omr, String sName, int iValue) throws MdException, RemoteException
  {
    savePropertyToOMR(omr, null, sName, sName, sName, String.valueOf(iValue), Types.INTEGER, PROPERTY_ON_OBJECT);
  }

  /**
   * Returns an integer option of the object, or the default when it was never saved.
   */
  protected int loadIntOptionFromOMR(OMRAdapter omr, String sName, int iDefault) throws MdException, RemoteException
  {
    // Integer.parseInt throws NumberFormatException if the stored text is not a whole number.
    return Integer.parseInt(loadPropertyFromOMR(omr, null, sName, String.valueOf(iDefault), PROPERTY_ON_OBJECT));
  }

  /**
   * Writes the objects, in their order, into the custom association of the object with the given
   * name, made on the first save and kept under its name in getCustomAssocationMap.
   */
  protected void saveCustomListToOMR(OMRAdapter omr, String sName, IPersistableObject[] objects) throws MdException, RemoteException
  {
    String sFQID = (String) m_mapCustomAssociations.get(sName);
    // Only the first save for a name makes a new ID. Later saves reuse it and rewrite the same
    // association.
    if (sFQID == null)
    {
      sFQID = createIDForNewObject();
      m_mapCustomAssociations.put(sName, sFQID);
    }
    CustomAssociation association = (CustomAssociation) omr.acquireOMRObject(sFQID, "CustomAssociation");
    association.setName(sName);
    List lObjects = association.getAssociatedObjects();
    // The list is cleared so that it holds exactly the given objects in their order. An object
    // given twice is added twice.
    lObjects.clear();
    for (int i = 0; i < objects.length; i++)
    {
      lObjects.add(omr.acquireOMRObject(objects[i]));
    }
    List lAssociations = omr.acquireOMRObject(this).getAssociation(CUSTOM_ASSOCIATIONS);
    // The check keeps repeated saves from attaching the same association to the object more than
    // once.
    if (!lAssociations.contains(association)) lAssociations.add(association);
  }

  /**
   * Returns the objects of the custom association of the object with the given name: the one
   * getCustomAssocationMap names, or else the first one found. Empty when there is none.
   */
  protected IPersistableObject[] loadCustomListFromOMR(OMRAdapter omr, String sName) throws MdException, RemoteException
  {
    String sFQID = (String) m_mapCustomAssociations.get(sName);
    List lFound = findAllCustomAssociations(omr, omr.acquireOMRObject(this), sName);
    CustomAssociation association = null;
    // The loop stops at the first match. With no remembered FQID, the first association with the
    // name wins. With a remembered FQID, only that one can match.
    for (int i = 0; i < lFound.size() && association == null; i++)
    {
      CustomAssociation candidate = (CustomAssociation) lFound.get(i);
      if (sFQID == null || sFQID.equals(candidate.getFQID())) association = candidate;
    }
    // When nothing matches, the map entry is left as it was.
    if (association == null) return new IPersistableObject[0];
    // The found association is remembered, so that the next save rewrites it rather than making
    // another.
    m_mapCustomAssociations.put(sName, association.getFQID());
    List lObjects = association.getAssociatedObjects();
    IPersistableObject[] objects = new IPersistableObject[lObjects.size()];
    for (int i = 0; i < objects.length; i++)
    {
      objects[i] = omr.acquireObject((Root) lObjects.get(i));
    }
    return objects;
  }

  /**
   * Returns every custom association (CustomAssociation) of the metadata object with the given
   * name.
   */
  protected List findAllCustomAssociations(OMRAdapter omr, Root owner, String sName) throws MdException, RemoteException
  {
    List lFound = new ArrayList();
    List lAssociations = owner.getAssociation(CUSTOM_ASSOCIATIONS);
    for (int i = 0; i < lAssociations.size(); i++)
    {
      Root association = (Root) lAssociations.get(i);
      if (sName.equals(association.getName())) lFound.add(association);
    }
    return lFound;
  }
}
