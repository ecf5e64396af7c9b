/*
 * Carries one search hit: its score, an optional summary, and string field values keyed by name,
 * where adding an existing name replaces its value and getValue returns null for an absent one.
 */
package com.adventnet.fs.search;

import java.util.HashMap;
import java.util.Iterator;

public class ResultObject 
{
	private float score;
	private HashMap fieldMap = new HashMap ();
	private String summary;
	
	public void setScore (float score)
	{
		this.score = score;
	}
	
	public float getScore ()
	{
		return score;
	}
	
	public void addField (String name, String value)
	{
		fieldMap.put (name, value);
	}
	
	public Iterator getFieldNames ()
	{
		return fieldMap.keySet ().iterator ();
	}
	
	public String getValue (String fieldName)
	{
		return (String) fieldMap.get (fieldName);
	}
	
	public void setSummary (String summary)
	{
		this.summary = summary;
	}
	
	public String getSummary ()
	{
		return summary;
	}
	
}
