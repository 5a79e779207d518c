package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IObjectFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * A template condition action set: the condition and the actions that the data file
 * res/ConditionActionSets.properties gives the set's unique identifier. The sets attached to an
 * object are made from it.
 */
public class BaseConditionActionSetTemplate extends BaseConditionActionSetInstance
{
  /**
   * Loaded on the first call and shared by every template, instance and condition. Reached only
   * through the synchronized getDefinition.
   */
  private static Properties s_definitions;

  /**
   * Makes the template with the unique identifier, its condition and its actions, through the
   * object factory.
   */
  public BaseConditionActionSetTemplate(String sID, IModel model, String sSetUniqueIdentifier)
  {
    super(sID, model, sSetUniqueIdentifier);
    IObjectFactory factory = model.getObjectFactory();
    factory.createConditionInstance(createIDForNewObject(), getDefinition(sSetUniqueIdentifier + ".condition"), this);
    // The "<id>.actions" value is comma-separated. For example " a, ,b" gives the actions "a" and
    // "b": entries are trimmed and blank ones skipped, so an empty value gives no actions.
    String[] actions = getDefinition(sSetUniqueIdentifier + ".actions").split(",");
    for (int i = 0; i < actions.length; i++)
    {
      if (actions[i].trim().length() > 0)
      {
        getActionList().add(factory.createConditionActionTemplate(createIDForNewObject(), actions[i].trim(), this));
      }
    }
  }

  /**
   * Returns the value of the key in the condition action set data file, or "" when it has none.
   */
  static synchronized String getDefinition(String sKey)
  {
    if (s_definitions == null)
    {
      Properties definitions = new Properties();
      // The path is relative to this class's package.
      try (InputStream in = BaseConditionActionSetTemplate.class.getResourceAsStream("res/ConditionActionSets.properties"))
      {
        definitions.load(in);
      }
      catch (IOException e)
      {
        throw new UncheckedIOException(e);
      }
      // Assigned only after a full load, so a failed load leaves it null and the next call tries
      // again.
      s_definitions = definitions;
    }
    return s_definitions.getProperty(sKey, "");
  }
}
