/*
 * Carries request context for the current thread: client-call, MSP user and admin flags, an
 * organization id, a skip-organization-filter flag and a custom string, all as Strings, plus a
 * String map, an Object map, a tree-state string and an MSP manager query level. Getters return
 * null when nothing was set. The clear methods differ in reach: clearClientThreadSettings drops
 * the six String settings, clearCustomVariablesFromThread drops both maps, and the two single
 * clears drop only the organization id or the custom string.
 */
package com.adventnet.passtrix;

import java.util.HashMap;

public class PMPThreadLocal {

	private static ThreadLocal<String> isClientCall = new ThreadLocal<String> ();
    private static ThreadLocal<String> organizationId = new ThreadLocal<String> ();
    private static ThreadLocal<String> isMSPUser = new ThreadLocal<String> ();
    private static ThreadLocal<String> isMSPAdmin = new ThreadLocal<String> ();
    /**
     * PersistenceUtil sets this to "true" around its writes when MSP is enabled and then restores
     * the earlier value, which may be null.
     */
    private static ThreadLocal<String> skipOrganizationFilter = new ThreadLocal<String> ();
    private static ThreadLocal<String> customString = new ThreadLocal<String> ();
    private static ThreadLocal<HashMap<String, String>> customVariables = new ThreadLocal<HashMap<String, String>> ();
    private static ThreadLocal<HashMap<String, Object>> customObjects = new ThreadLocal<HashMap<String, Object>> ();
    private static ThreadLocal<String> treeStateFolders = new ThreadLocal<String> ();
    private static ThreadLocal<MSPConstants.MSPManagerQueryLevel> mspManagerQueryLevel = new ThreadLocal<MSPConstants.MSPManagerQueryLevel> ();
    
    public static void setIsClientCall(final String isCall) {
    	isClientCall.set (isCall);
    }

    public static String getIsClientCall() {
        return isClientCall.get();
    }

    public static void setOrganization(final String accountId) {
    	organizationId.set (accountId);
    }

    public static String getOrganization() {
        return organizationId.get();
    }
    
    public static void setIsMSPAdmin(final String isMspAdmin){
    	isMSPAdmin.set(isMspAdmin);
    }
    
    public static String getIsMSPAdmin(){
    	return isMSPAdmin.get();
    }
    
    public static void setIsMSPUser(final String isMSPUserVal){
    	isMSPUser.set(isMSPUserVal);
    }
    
    public static String getIsMSPUser(){
    	return isMSPUser.get();
    }
    
    public static void setSkipOrganizationFilter(final String orgFilter){
    	skipOrganizationFilter.set(orgFilter);
    }
    
    public static String getSkipOrganizationFilter(){
    	return skipOrganizationFilter.get();
    }
    
    public static void setCustomString(final String customStrVal){
        customString.set(customStrVal);
    }
    
    public static String getCustomString(){
    	return customString.get();
    }
    
    public static void clearClientThreadSettings(){
    	isClientCall.remove();
        organizationId.remove();
        isMSPUser.remove();
        isMSPAdmin.remove();
        skipOrganizationFilter.remove();
        customString.remove();
    }
    
    public static void clearOrgIdFromThread() {
        organizationId.remove();
    }

    public static void clearCustomStingFromThread(){
    	customString.remove();
    }

    /** The named values of this thread (a copy is handed to threads it starts); null when none was set. */
    public static HashMap<String, String> getCustomVariables(){
        // Returns the stored map itself, so changes made through it change this thread's
        // variables.
        return customVariables.get();
    }

    public static void setCustomVariables(final HashMap<String, String> variables){
        // Stores a copy: if the caller later puts a key into its own map, this thread's map does
        // not see it; passing null leaves the thread with no map.
        customVariables.set(variables == null ? null : new HashMap<String, String>(variables));
    }

    public static void setCustomVariablesElement(final String key, final String value){
        // The map is created on first put, so setting an element works with no prior
        // setCustomVariables call.
        if (customVariables.get() == null) {
            customVariables.set(new HashMap<String, String>());
        }
        customVariables.get().put(key, value);
    }

    public static void removeCustomVariablesElement(final String key){
        // Removing from a thread with no map does nothing.
        if (customVariables.get() != null) {
            customVariables.get().remove(key);
        }
    }

    public static void clearCustomVariablesFromThread(){
        customVariables.remove();
        customObjects.remove();
    }

    public static Object getCustomObjectElement(final String key){
        // Null both when this thread has no object map and when the key is absent.
        return customObjects.get() == null ? null : customObjects.get().get(key);
    }

    public static void setTreeStateFolders(final String state){
        treeStateFolders.set(state);
    }

    public static String getTreeStateFolders(){
        return treeStateFolders.get();
    }

    public static void setMspManagerQueryLevel(final MSPConstants.MSPManagerQueryLevel level){
        mspManagerQueryLevel.set(level);
    }

}
