/*
 * Holds facet counts for a search as a two-level map: lowercased category name to a map of
 * lowercased subcategory name to its count, stored as a decimal string. addSubCategory sets a
 * count and addCategCount adds to one, and both create the inner map on first use through
 * getCategoryMap. getTopCategories reads one category back and returns its largest counts. A total
 * result count and an index type are kept alongside.
 */
package com.adventnet.fs.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("unchecked")public class Category 
{
	Logger logger = Logger.getLogger(this.getClass().getName());
	/**
	 * IndexTypes are for Docs. 
	 */
	public static int userIndex = 1;
	public static int sharedIndex = 2;
	public static int groupIndex = 3;
	public static int publicIndex = 4;
	int indexType;
	String serviceName = null;
	
	public void setIndexType(int indexType)
	{
		this.indexType = indexType;
	}
	
	public int getIndexType()
	{
		return indexType;
	}
	
	/**
	 * return the string to be added as the Doc owner depending on the index type
	 */
	public static String getDocOwnerForType(int indexType) throws Exception
	{
		// Cases use the literals 1 to 4 rather than the public, non-final index fields, so
		// reassigning a field does not change this mapping; any other value throws.
		switch (indexType)
		{
		  case 1:
			  return "user";
			  
		  case 2:
			  return "shared";
			  
		  case 3:
			  return "group";
			  
		  case 4:
			  return "public";
			  
		  default:
			  throw new Exception("index type string for the given indextype is not found");
		}
	}
	int totalResults;
	HashMap categoryMap = new HashMap();
	
	public HashMap getTopCategories(String categoryName , int categCount)
	{
		// An unknown category returns an empty map and, unlike getCategoryMap, adds no entry.
		HashMap categMap = (HashMap) categoryMap.get(categoryName.toLowerCase());
		if(categMap == null)
		{
			return new HashMap();
		}
		logger.log(Level.FINER,"categ map size while entering categName is : "+categoryName +" count is  : "+categMap.size());
		Iterator iterator = categMap.keySet().iterator();
		ArrayList resCountList = new ArrayList();
		ArrayList categList = new ArrayList();
		while(iterator.hasNext())
		{
			String subCategName = (String)iterator.next();
			Integer resCount = Integer.parseInt((String)categMap.get(subCategName));
			resCountList.add(resCount);
			categList.add(subCategName);
		}
		Integer resCountArr[] = (Integer [])resCountList.toArray(new Integer[]{0});
		String categNameArr[] = (String []) categList.toArray(new String [] {""});
		int length = resCountArr.length;
		
		// Bubble sort to descending count, moving names together with counts; only strictly
		// smaller counts swap, and a pass with no swap ends the sort.
		for(int i = length-1; i >= 0; i--)
		{
			boolean swapped = false;
			for(int j = 0 ; j < i ; j++)
			{
				if(resCountArr[j].intValue() < resCountArr[j+1].intValue())
				{
					Integer resCount = resCountArr[j];
					String categName= categNameArr[j];
					resCountArr[j] = resCountArr[j+1];
					categNameArr[j] = categNameArr[j+1];
					
					resCountArr[j+1] = resCount;
					categNameArr[j+1] = categName;
					
					swapped = true;
				}
			}
			if (!swapped) 
			{
				break;
			}
		}
		HashMap resultHashMap = new HashMap();
		// For counts a=5, b=9, c=2 and categCount 2, the result is b="9", a="5"; being a HashMap,
		// it does not keep that order.
		if(length > categCount)
        {
			length = categCount;
        }
		for(int i = 0 ; i < length ; i++)
		{
			logger.log(Level.FINER,"result hashmap size for categName : "+categNameArr[i] +"  is  "+resCountArr[i]);
			resultHashMap.put(categNameArr[i],""+resCountArr[i]);
		}
		return resultHashMap;
	}
	
	public void setResultCount(int totalResults)
	{
		this.totalResults = totalResults;
	}
	
	public int getResultCount()
	{
		return totalResults;
	}
	
	public void addSubCategory(String category , String name , int resCount)
	{
		HashMap categMap = getCategoryMap(category.toLowerCase());
		categMap.put(name.toLowerCase(), ""+resCount);
	}
	
	public void addCategCount(String category , String subCategName , int resultCount)
	{
		HashMap categMap = getCategoryMap(category);
		// A missing subcategory starts at 0, so adding 3 and then 4 stores "7".
		int oldResCount  = 0;
		if(categMap.containsKey(subCategName.toLowerCase()))
		{
			oldResCount = Integer.parseInt((String) categMap.get(subCategName.toLowerCase()));
		}
		int newCount = oldResCount+resultCount;
		categMap.put(subCategName.toLowerCase(), ""+newCount);
	}
	
	public HashMap getAllCategoryMap()
	{
		// Returns the live map, so changes made through it affect later lookups.
		return categoryMap;
	}
	
	public HashMap getCategoryMap(String category)
	{
		if(categoryMap.containsKey(category.toLowerCase()))
		{
			return (HashMap) categoryMap.get(category.toLowerCase());
		}
		HashMap subCategMap =new HashMap();
		categoryMap.put(category.toLowerCase(), subCategMap);
		return subCategMap;
	}
}
