package com.ralnoro.etl.models.prompts.impl;

import com.ralnoro.etl.models.IObject;
import com.ralnoro.etl.models.prompts.IPromptModel;
import com.ralnoro.etl.models.prompts.IPromptValueChangeListener;
import com.ralnoro.prompts.PromptValueChangeEventInterface;

/**
 * Carries a changed prompt value to the object whose options the prompts show.
 */
public class BasePromptValueChangedListener implements IPromptValueChangeListener
{
  /** The prompts whose values are carried. */
  protected IPromptModel m_model;
  /**
   * Private, unlike m_model, so subclasses reach the owner only through getOwner; it never changes
   * after construction.
   */
  private IObject m_owner;

  /**
   * @param owner the object whose options the prompts show.
   * @param promptModel the prompts whose values are carried.
   */
  public BasePromptValueChangedListener(IObject owner, IPromptModel promptModel)
  {
    m_owner = owner;
    m_model = promptModel;
  }

  /**
   * Returns the object whose options the prompts show.
   */
  public IObject getOwner()
  {
    return m_owner;
  }

  /**
   * Returns true while the prompt model passes its changes on.
   */
  public boolean isListeningForChanges()
  {
    // Asked of the prompt model on every call rather than cached, so a subclass always sees the
    // model's current state; a null model throws here.
    return m_model.isListeningForChanges();
  }

  /**
   * Called after a prompt value changed. The base knows no option of the owner, so it sets
   * nothing; a subclass sets the owner's option from the prompt model after calling this.
   */
  public void promptValueChanged(PromptValueChangeEventInterface event)
  {
  }
}
