/*
 * Stand-in for the prompt framework: a group of prompt definitions read from a plain XML file,
 * <PromptGroup><Prompt name="..." default="..."/>...</PromptGroup>, or combined from two groups, or empty.
 */
package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinition;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PromptGroup implements PromptGroupInterface
{
  private final List m_lDefinitions = new ArrayList();

  /** Makes a group without prompts. */
  public PromptGroup()
  {
  }

  /** Reads the prompts of the XML file. */
  public PromptGroup(URL url) throws IOException, ParserConfigurationException, SAXException
  {
    try (InputStream in = url.openStream())
    {
      NodeList prompts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("Prompt");
      for (int i = 0; i < prompts.getLength(); i++)
      {
        Element prompt = (Element) prompts.item(i);
        m_lDefinitions.add(new PromptDefinition(prompt.getAttribute("name"),
                                                prompt.hasAttribute("default") ? prompt.getAttribute("default") : null));
      }
    }
  }

  /** Combines the two groups, the prompts of the first one first. */
  public PromptGroup(PromptGroupInterface first, PromptGroupInterface second)
  {
    m_lDefinitions.addAll(first.getPromptDefinitions());
    m_lDefinitions.addAll(second.getPromptDefinitions());
  }

  public List getPromptDefinitions()
  {
    return m_lDefinitions;
  }
}
