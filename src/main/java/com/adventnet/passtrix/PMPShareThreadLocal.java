/*
 * Keeps per-thread share data for the current request: three raw lists set by callers and three
 * sets of Long resource ids built up in place. List getters fall back to a new empty list that is
 * not stored, while set getters create and store their set on first use, so additions persist.
 * clearThreadLocalVariables removes all six values; a reused thread keeps them until it is called.
 */
package com.adventnet.passtrix;

import java.util.ArrayList;
import java.util.HashSet;

public class PMPShareThreadLocal {
   
	private static ThreadLocal<ArrayList> manageShare = new ThreadLocal<ArrayList>();
	private static ThreadLocal<ArrayList> readOnlyShare = new ThreadLocal<ArrayList>();
	private static ThreadLocal<ArrayList> modifyShare = new ThreadLocal<ArrayList>();
	private static ThreadLocal<HashSet<Long>> manageShareResource = new ThreadLocal<HashSet<Long>>();
	private static ThreadLocal<HashSet<Long>> readOnlyResource = new ThreadLocal<HashSet<Long>>();
	private static ThreadLocal<HashSet<Long>> modifyResource = new ThreadLocal<HashSet<Long>>();
	
	public static void setManageShare(ArrayList list) {
		manageShare.set (list);
    }

    public static ArrayList getManageShare() {
    	// The fallback is a fresh list on each call: with nothing set, after
    	// getManageShare().add(x) a second getManageShare() is still empty, so use setManageShare
    	// to keep a list.
    	if (manageShare.get() != null) {
    		return manageShare.get();
    	}
    	return new ArrayList();
    }

    public static void setreadOnlyShare(ArrayList list) {
    	readOnlyShare.set (list);
    }

    public static ArrayList getreadOnlyShare() {
    	if (readOnlyShare.get() != null) {
    		return readOnlyShare.get();
    	}
    	return new ArrayList();
    }

    public static void setModifyShare(ArrayList list) {
    	modifyShare.set (list);
    }

    public static ArrayList getModifyShare() {
    	if (modifyShare.get() != null) {
    		return modifyShare.get();
    	}
    	return new ArrayList();
    }
    
    /**
     * The resource sets are kept for the thread once asked for, so what a caller adds stays until
     * clearThreadLocalVariables.
     */
    public static HashSet<Long> getManageShareResource() {
    	return getOrCreate(manageShareResource);
    }

    public static HashSet<Long> getReadOnlyResource() {
    	return getOrCreate(readOnlyResource);
    }

    public static HashSet<Long> getModifyResource() {
    	return getOrCreate(modifyResource);
    }

    /**
     * The get-check-set needs no locking because each thread sees only its own ThreadLocal value.
     */
    private static HashSet<Long> getOrCreate(ThreadLocal<HashSet<Long>> local) {
    	if (local.get() == null) {
    		local.set(new HashSet<Long>());
    	}
    	return local.get();
    }

    public static void clearThreadLocalVariables(){ 
    
        manageShare.remove();
        readOnlyShare.remove();
        modifyShare.remove();
        manageShareResource.remove();
        readOnlyResource.remove();
        modifyResource.remove();
    }
}
