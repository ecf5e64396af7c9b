/*
 * The default hook pair, which does nothing. Both hooks are declared to throw Exception, so a
 * subclass may fail in either; this one never does.
 */
package com.adventnet.fs.search;

/**
 * Hooks around a search over several stores: preInvocation runs once in the caller's thread
 * before the searches start, postInvocation in each searching thread before it searches (for
 * example to carry the caller's context into that thread). A StoreFactory may hand out a
 * subclass; this one does nothing in either.
 */
public class MultiSearchInterceptor
{
	public void preInvocation() throws Exception
	{
	}

	public void postInvocation() throws Exception
	{
	}
}
