/*
 * Turns a parsed result document into one SearchResults. visitDocument takes the count from the
 * root, then walks only the root's direct element children: category-root goes to visitCategories,
 * res goes to visitResult, and every other node is skipped. Call visitDocument once before
 * getResults, because each call adds its hits to the same results object.
 */
package com.adventnet.fs.search;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads back the search result XML that SearchResObjMarshaller.toDocument writes: the root
 * "search_res" with the count in "no_res", an optional "category-root" of "category" elements
 * holding "sub-category" counts, and one "res" element per hit with its "score", "field"
 * elements and a "summary".
 */
class SearchResultParser
{
	private final Document document;
	private final SearchResults results = new SearchResults();

	SearchResultParser(Document document)
	{
		this.document = document;
	}

	void visitDocument() throws Exception
	{
		Element root = document.getDocumentElement();
		String noOfRes = root.getAttribute("no_res");
		// getAttribute gives "" for a missing attribute, so without no_res the count keeps its
		// default instead of failing in parseInt.
		if (!noOfRes.equals(""))
		{
			results.setNoOfResults(Integer.parseInt(noOfRes));
		}
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node node = children.item(i);
			if (!(node instanceof Element))
			{
				continue;
			}
			Element elem = (Element) node;
			if (elem.getTagName().equals("category-root"))
			{
				// A later category-root replaces an earlier one.
				results.setCategory(visitCategories(elem));
			}
			else if (elem.getTagName().equals("res"))
			{
				results.addResult(visitResult(elem));
			}
		}
	}

	private Category visitCategories(Element categRoot)
	{
		Category category = new Category();
		NodeList categs = categRoot.getElementsByTagName("category");
		for (int i = 0; i < categs.getLength(); i++)
		{
			Element categ = (Element) categs.item(i);
			String categName = categ.getAttribute("name");
			category.getCategoryMap(categName);
			// Sub-categories are found among all descendants of the category, not only its direct
			// children.
			NodeList subCategs = categ.getElementsByTagName("sub-category");
			for (int j = 0; j < subCategs.getLength(); j++)
			{
				Element subCateg = (Element) subCategs.item(j);
				// A missing or non-numeric no_of_res throws NumberFormatException out of
				// visitDocument.
				category.addSubCategory(categName, subCateg.getAttribute("name"), Integer.parseInt(subCateg.getAttribute("no_of_res")));
			}
		}
		return category;
	}

	private ResultObject visitResult(Element res)
	{
		ResultObject resObj = new ResultObject();
		String score = res.getAttribute("score");
		if (!score.equals(""))
		{
			resObj.setScore(Float.parseFloat(score));
		}
		NodeList children = res.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node node = children.item(i);
			if (!(node instanceof Element))
			{
				continue;
			}
			Element elem = (Element) node;
			if (elem.getTagName().equals("field"))
			{
				resObj.addField(elem.getAttribute("name"), elem.getTextContent());
			}
			else if (elem.getTagName().equals("summary"))
			{
				// toDocument writes an empty summary as two spaces
				String summary = elem.getTextContent();
				// A whitespace-only summary becomes ""; any other summary is kept untrimmed, so "
				// a " stays " a ".
				resObj.setSummary(summary.trim().equals("") ? "" : summary);
			}
		}
		return resObj;
	}

	SearchResults getResults()
	{
		return results;
	}
}
