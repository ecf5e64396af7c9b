/*
 * Describes one named value of a Doc: its kind is TEXT or KEYWORD, fixed at construction, with an
 * optional plugin name and flags for whether a text value is a file path and whether it is stored.
 * The static factories fill in defaults and call the package-private constructor, which Marshaller
 * also uses when rebuilding items from XML.
 */
package com.adventnet.fs.search;

import java.util.Date;

public class DocItem 
{
	private String name;
	private Object value;
	private int type;
	private String plugin;
	private boolean isFilePath;
	private boolean stored;
	
	public static final int TEXT = 0;
	public static final int KEYWORD = 1;
	
	public String getName ()
	{
		return name;
	}
	
	public Object getValue ()
	{
		return value;
	}
	
	public boolean isFilePath ()
	{
		return isFilePath;
	}
	
	public boolean isStored()
	{
		return stored;
	}
	
	/**
	 * Only TEXT items are limited to String values; a KEYWORD item accepts any object, and
	 * Converter and Marshaller treat a non-String keyword value as a Date.
	 */
	public void setValue (Object value)
	{
		if (type == TEXT)
		{
			if (!(value instanceof String))
				throw new IllegalArgumentException ("Only String value allowed for TEXT.");
		}
		this.value = value;
	}
	
	public int getType ()
	{
		return type;
	}
	
	public String getPlugin ()
	{
		return plugin;
	}
	
	/**
	 * Keyword items are always built with no plugin, not a file path, and stored set to true.
	 */
	public static DocItem keyword (String name, String value)		
	{
		return new DocItem (name, value, KEYWORD, null, false,true);
	}
	
	public static DocItem keyword (String name, Date value)		
	{
		return new DocItem (name, value, KEYWORD, null, false,true);
	}
	
	public static DocItem text (String name, String value)		
	{
		return text (name, value, null, false);
	}
	
	public static DocItem text (String name, String value, boolean stored)		
	{
		return text (name, value, null, false, stored);
	}
	
	public static DocItem text (String name, String value, String plugin, boolean isFilePath, boolean stored)		
	{
		return new DocItem (name, value, TEXT, plugin, isFilePath,stored);
	}
	
	public static DocItem text (String name, String value, String plugin, boolean isFilePath)		
	{
		return text (name, value, plugin, isFilePath,false);
	}

	DocItem (String name, Object value, int type, String plugin, boolean isFilePath, boolean stored)
	{
		this.name = name;
		this.type = type;
		this.value = value;
		this.plugin = plugin;
		this.isFilePath = isFilePath;
		this.stored = stored;
		// The check runs after the fields are assigned, so any type other than 0 or 1 throws from
		// the constructor.
		if (!(type == TEXT || type == KEYWORD))
			throw new IllegalArgumentException ("Unknown type");
	}
	
	public String toString ()
	{
		String keyword = null;
		if (type == TEXT)
			keyword= "Text";
		else
			keyword = "Keyword";
		return "DocItem:: name:" + name + " type:" + keyword + " value:" + value
		+ " plugin:" + plugin + " isFilePath:" + isFilePath + "isStored: "+stored;
	}
}
