/*
 * Base of every index store: the static getStore and getReadOnlyStore obtain instances from
 * StoreFactory. The single-document add and remove methods wrap their argument in a one-element
 * collection and call the collection forms that subclasses implement. The static search sends one
 * query to several stores on a shared pool of five threads, waits up to a configurable number of
 * seconds, and joins the lists that come back.
 */
package com.adventnet.fs.search;

import com.adventnet.fs.spi.StoreFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public abstract class IndexStore implements IndexStoreInterface,ReadOnlyIndexStore
{
	  private static ExecutorService threadExecutors = Executors.newFixedThreadPool(5);
	  /**
	   * Read once when the class loads, from the system property, defaulting to 10; it bounds the
	   * whole multi-store search, not each store.
	   */
	  private static int searchTimeOutValue = Integer.getInteger("com.adventnet.fs.searchtimeoutvalue", 10); //IN SECONDS
	
	public static IndexStore getStore(String fileStore , String indexPath) throws Exception
	{
	   return getMyStore(fileStore , indexPath , false);
	}
	
	public static ReadOnlyIndexStore getReadOnlyStore(String fileStore , String indexPath) throws Exception
	{
		return getMyStore(fileStore , indexPath , true);
	}
	
	private static IndexStore getMyStore(String fileStore,String indexPath,boolean isReadOnly) throws Exception
	{
		StoreFactory factory = StoreFactory.getFactory();
		return factory.createIndexStore (fileStore, indexPath, isReadOnly);		
	}
	
	public void removeIndex (String docID) throws Exception
	{
		Set set = new HashSet (1);
		set.add (docID);
		removeIndex (set);
	}
	
	public void addIndex (Doc doc) throws Exception
	{
		List list = new ArrayList (1);
		list.add (doc);
		addIndex (list);
	}
	public void addIndexAsync (Doc doc) throws Exception
	{
		List list = new ArrayList (1);
		list.add (doc);
		addIndexAsync (list);
	}
	
	public static List  search(String[] storenames , String[] indexDirs , String query) throws Exception
	{
		// preInvocation runs once on the calling thread before any task is submitted; storenames
		// and indexDirs are read as parallel arrays of the same length.
		MultiSearchInterceptor interceptor = StoreFactory.getFactory().getMultiSearchInterceptor();
		interceptor.preInvocation();
	  List completeResultList = new ArrayList(1);
		List callableList  = new ArrayList(storenames.length);
		for(int i=0 ; i<storenames.length ; i++)
		{
			Callable call = new MultipleStoreSearcherCallable(storenames[i],indexDirs[i],query,interceptor);
			callableList.add(call);
		}
		
		// invokeAll blocks until every task finishes or the timeout passes, then cancels the
		// unfinished ones; with five threads, stores beyond the fifth wait in the queue, and that
		// wait counts against the same limit.
		List resultsList = threadExecutors.invokeAll(callableList,searchTimeOutValue,TimeUnit.SECONDS);//a list of Future's
   // Results are appended in storenames order; a cancelled store contributes nothing, while a
   // search that throws surfaces as an uncaught ExecutionException and ends the whole call.
   for(int j=0; j<resultsList.size(); j++)
   {
     Future future = (Future)resultsList.get(j);
     try{
   			List oneFileStoreResult = (List) future.get();//tasks that did not finish within the timeout were cancelled and throw CancellationException here
     			completeResultList.addAll(oneFileStoreResult);
     }
     catch(CancellationException e){//this will happen due to the timeout duration
     	System.out.println("Exception occured when getting search result for multiple filestores due to a timeout" +
     	" from one of the filestores. All other results are returned");
     	future.cancel(true);//interrupts if search is still going on in one of the threads
     }
   }
	return completeResultList;
	}
	
	static class MultipleStoreSearcherCallable implements  Callable<List>
	{

    private String storenm;
    private String indexDr;
    private String quer;
    private MultiSearchInterceptor interceptor;
		public MultipleStoreSearcherCallable(String storenameArg,String indexDirArg,String queryArg,MultiSearchInterceptor interceptorArg)
		{
		  storenm = storenameArg;
	    indexDr = indexDirArg;
	    quer = queryArg;
	    this.interceptor = interceptorArg;
		}
		public List call() throws Exception 
		{
			// postInvocation runs on the worker thread, once per store, before that store is
			// searched.
			interceptor.postInvocation();
			return IndexStore.getStore(storenm , indexDr).search(quer);
		}
		
	}
  
}
