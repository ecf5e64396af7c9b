/*
 * Collects what one document puts into the index. The constructor checks the id through validateID
 * before keeping it, and addItem appends to a single list. getItems(int) filters that list by
 * DocItem type into a new list on each call. The list that getItems() returns is the Doc's own, so
 * changing it changes the Doc; getItems(int) casts every element, so that list must hold only
 * DocItem objects.
 */
package com.adventnet.fs.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A document to index: its id (kept in the index as "fs.id") and its items, the text fields and
 * keywords that Converter turns into index fields.
 */
public class Doc
{
	private String id;
	private List items = new ArrayList();

	public Doc(String id)
	{
		validateID(id);
		this.id = id;
	}

	/**
	 * An id names the document in the index, where removing by id removes every document with
	 * it, so it must not be null or blank.
	 */
	public static void validateID(String id)
	{
		if (id == null || id.trim().equals(""))
		{
			throw new IllegalArgumentException("Doc id cannot be null or empty"); //No I18N
		}
	}

	public String getID()
	{
		return id;
	}

	public void addItem(DocItem item)
	{
		items.add(item);
	}

	/**
	 * All the items, in the order they were added.
	 */
	public List getItems()
	{
		return items;
	}

	/**
	 * The items of one type, DocItem.TEXT or DocItem.KEYWORD, in the order they were added.
	 */
	public List getItems(int type)
	{
		List list = new ArrayList();
		for (int i = 0; i < items.size(); i++)
		{
			DocItem item = (DocItem) items.get(i);
			if (item.getType() == type)
			{
				list.add(item);
			}
		}
		return list;
	}

	public String toString()
	{
		return "Doc:: id:" + id + " items:" + items;
	}
}
