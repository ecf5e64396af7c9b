/*
 * Holds one page of search output: the ResultObject list in insertion order, the total result
 * count, the merged Category, and the time taken and page number that callers set.
 */
package com.adventnet.fs.search;

import java.util.ArrayList;
import java.util.List;

public class SearchResults 
{
	ArrayList resultObjects = new ArrayList();
	int noOfRes ;
	long timeTaken;
	int pageNo;	
	Category categoryObj;
	
	public void addResult(ResultObject resObject ) 
	{
	    this.resultObjects.add(resObject);
	}
	
	/**
	 * Returns the backing list itself, so changes made through it also show up in this object.
	 */
	public List getResults()
	{
	    return resultObjects;
	}
	
	public void setCategory(Category categoryObj)
	{
	    this.categoryObj =  categoryObj;
	}

	public Category getCategory()
	{
	    return categoryObj;
	}
	
	public void setNoOfResults(int noOfRes)
	{
		this.noOfRes = noOfRes;
	}
	
	public int getNoOfResults()
	{
		return noOfRes;
	}
	
	public void setTimeTaken(long timeTaken)
	{
		this.timeTaken = timeTaken;
	}
	
	public long getTimeTaken()
	{
		return timeTaken;
	}
	
	public void setPageNumber(int pageNo)
	{
		this.pageNo = pageNo;
	}
	
	public int getPageNumber()
	{
		return pageNo;
	}
}
