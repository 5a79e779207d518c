package com.ralnoro.etl.models.prompts.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.impl.ObjectComparator;
import com.ralnoro.etl.models.prompts.IPromptModel;
import com.ralnoro.etl.models.prompts.IPromptValueChangeListener;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.prompts.PromptValueChangeEvent;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.storage.exception.ServerConnectionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The prompts that show the options of an object, one value and one default value per prompt. A
 * value set while listening is on is passed to the change listener, which carries it to the
 * object; the model listener carries the object's changes back into the prompts.
 */
public class BasePromptModel implements IPromptModel
{
  private IModel m_model;
  private IObject m_owner;
  private List m_lDefinitions;
  /**
   * These three maps are keyed by prompt name, so of two definitions with one name the later one
   * wins.
   */
  private Map m_mapDefinitions = new HashMap();
  private Map m_mapValues = new HashMap();
  private Map m_mapDefaultValues = new HashMap();
  /**
   * On from the start, so values set after construction are passed on.
   */
  private boolean m_bListeningForChanges = true;
  private IPromptValueChangeListener m_changeListener;
  private IModelListener m_modelListener;

  /**
   * Reads the prompts of the template, gives each its default value and starts listening to the
   * model.
   *
   * @param model the model of the object.
   * @param owner the object whose options the prompts show.
   */
  public BasePromptModel(IModel model, IObject owner) throws IOException, ParserConfigurationException, SAXException,
      FileNotFoundException, RemoteException, MdException, ServiceException, ServerConnectionException
  {
    m_model = model;
    m_owner = owner;
    // Called from the constructor, so a subclass's getPromptGroup runs before that subclass's own
    // field initialisers.
    m_lDefinitions = getPromptGroup().getPromptDefinitions();
    for (int i = 0; i < m_lDefinitions.size(); i++)
    {
      PromptDefinitionInterface definition = (PromptDefinitionInterface) m_lDefinitions.get(i);
      m_mapDefinitions.put(definition.getPromptName(), definition);
      m_mapDefaultValues.put(definition.getPromptName(), definition.getDefaultValue());
      // Each value starts equal to its default, so a new model counts as complete.
      m_mapValues.put(definition.getPromptName(), definition.getDefaultValue());
    }
    // Made after the maps are filled. Both methods can be overridden and receive this while a
    // subclass is not yet fully built.
    m_changeListener = createChangeListener();
    m_modelListener = createModelListener();
    // Stays with the model until dispose removes it.
    m_model.addModelListener(m_modelListener);
  }

  /**
   * Returns the object whose options the prompts show.
   */
  public IObject getOwner()
  {
    return m_owner;
  }

  /**
   * Returns the prompts of the model; the base has none. A subclass adds its template's prompts.
   */
  protected PromptGroupInterface getPromptGroup() throws IOException, ParserConfigurationException, SAXException, FileNotFoundException
  {
    return new PromptGroup();
  }

  /**
   * Reads the prompts of an XML template.
   *
   * @throws FileNotFoundException when the template is missing (a null URL).
   */
  protected PromptGroupInterface createPromptGroup(URL template) throws IOException, ParserConfigurationException, SAXException,
      FileNotFoundException
  {
    if (template == null) throw new FileNotFoundException("The prompt template is missing.");
    return new PromptGroup(template);
  }

  /**
   * Returns a group holding the prompts of the first group, then those of the second.
   */
  protected PromptGroupInterface combinePromptGroups(PromptGroupInterface first, PromptGroupInterface second)
  {
    return new PromptGroup(first, second);
  }

  /**
   * Returns the listener that carries a changed prompt value to the object.
   */
  public IPromptValueChangeListener createChangeListener()
  {
    return new BasePromptValueChangedListener(m_owner, this);
  }

  /**
   * Returns the listener that carries the object's changes into the prompts; it is added to the
   * model.
   */
  protected IModelListener createModelListener()
  {
    return new BasePromptModelListener(m_owner, this);
  }

  /**
   * Sets the value of the prompt. When listening is on and the value changed, the change listener
   * is told.
   */
  public void setOptionValue(String sPromptName, Object value) throws RemoteException, MdException, ServerConnectionException,
      ServiceException
  {
    // The new value is stored even when listening is off or the value is the same; only the notice
    // depends on those.
    Object oldValue = m_mapValues.get(sPromptName);
    m_mapValues.put(sPromptName, value);
    // Only a value that ObjectComparator.isEqual finds different from the old one is passed on.
    if (m_bListeningForChanges && m_changeListener != null && !ObjectComparator.isEqual(oldValue, value))
    {
      // An unknown prompt name builds the event with a null definition.
      m_changeListener.promptValueChanged(
        new PromptValueChangeEvent((PromptDefinitionInterface) m_mapDefinitions.get(sPromptName)));
    }
  }

  /**
   * Sets the default value of the prompt; its value stays as it is.
   */
  public void setOptionDefaultValue(String sPromptName, Object value)
  {
    // Changing the default can change isComplete, which checks only prompts whose default is not
    // null.
    m_mapDefaultValues.put(sPromptName, value);
  }

  public Object getOptionValue(String sPromptName)
  {
    return m_mapValues.get(sPromptName);
  }

  public void setListeningForChanges(boolean bListening)
  {
    m_bListeningForChanges = bListening;
  }

  public boolean isListeningForChanges()
  {
    return m_bListeningForChanges;
  }

  /**
   * Reads the values from the owner with listening off, so the refresh is not passed back to it.
   */
  public void updateModelValues() throws RemoteException, MdException, ServiceException, ServerConnectionException
  {
    // The previous state is restored in finally. An exception from setValuesFromModel does not
    // leave listening off, and a caller that had it off keeps it off.
    boolean bListening = m_bListeningForChanges;
    m_bListeningForChanges = false;
    try
    {
      setValuesFromModel();
    }
    finally
    {
      m_bListeningForChanges = bListening;
    }
  }

  /**
   * Sets the values of the prompts from the owner. The base has no options of its own to read; a
   * subclass reads its owner's options after calling this.
   */
  protected void setValuesFromModel() throws RemoteException, MdException, ServerConnectionException, ServiceException
  {
  }

  /**
   * Returns true when every prompt that has a default value also has a value.
   */
  public boolean isComplete()
  {
    return getReasonsIncomplete().isEmpty();
  }

  /**
   * Returns one reason for each prompt that has a default value but no value.
   */
  public List getReasonsIncomplete()
  {
    List lReasons = new ArrayList();
    for (int i = 0; i < m_lDefinitions.size(); i++)
    {
      String sName = ((PromptDefinitionInterface) m_lDefinitions.get(i)).getPromptName();
      // A prompt with a null default never gives a reason here, even when it has no value.
      if (m_mapDefaultValues.get(sName) != null && m_mapValues.get(sName) == null)
      {
        lReasons.add("The option " + sName + " has no value.");
      }
    }
    return lReasons;
  }

  /**
   * Stops listening to the model and drops the change listener.
   */
  public void dispose()
  {
    // Afterwards setOptionValue still stores values but notifies no one, because the change
    // listener is null.
    m_model.removeModelListener(m_modelListener);
    m_modelListener = null;
    m_changeListener = null;
  }
}
