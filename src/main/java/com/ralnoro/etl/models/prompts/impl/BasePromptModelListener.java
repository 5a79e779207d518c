package com.ralnoro.etl.models.prompts.impl;

import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.prompts.IPromptModel;

/**
 * Listens to the model for the changes of one object and carries them into its prompt model.
 */
public class BasePromptModelListener implements IModelListener
{
  /**
   * Fixed at construction with no setters, so a listener serves one object and one prompt model
   * for its whole life.
   */
  private IObject m_modelObject;
  private IPromptModel m_promptModel;

  /**
   * @param modelObject the object whose changes are carried.
   * @param promptModel the prompts that show the object's options.
   */
  public BasePromptModelListener(IObject modelObject, IPromptModel promptModel)
  {
    // Neither argument is checked for null; the getters return exactly what was passed in.
    m_modelObject = modelObject;
    m_promptModel = promptModel;
  }

  /**
   * Returns the object whose changes are carried.
   */
  public IObject getModelObject()
  {
    return m_modelObject;
  }

  /**
   * Returns the prompts that show the object's options.
   */
  public IPromptModel getPromptModel()
  {
    return m_promptModel;
  }

  /**
   * Called for every change in the model. The base knows no option of the object, so it copies
   * nothing; a subclass copies the changed option into the prompt model after calling this.
   */
  public void modelChanged(ModelEvent ev)
  {
  }
}
