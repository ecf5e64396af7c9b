package com.adventnet.passtrix;

/**
 * Per-thread flags held as strings. Unlike PMPShareThreadLocal, the getters return null when a
 * value was never set.
 */
public class PMPThreadLocal {

	private static ThreadLocal<String> isClientCall = new ThreadLocal<String> ();
    private static ThreadLocal<String> organizationId = new ThreadLocal<String> ();
    private static ThreadLocal<String> isMSPUser = new ThreadLocal<String> ();
    private static ThreadLocal<String> isMSPAdmin = new ThreadLocal<String> ();
    private static ThreadLocal<String> skipOrganizationFilter = new ThreadLocal<String> ();
    private static ThreadLocal<String> customString = new ThreadLocal<String> ();
    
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
    
    /**
     * Removes all six values. Without this, a pooled thread carries the previous caller's
     * organization and flags into its next task.
     */
    public static void clearClientThreadSettings(){
    	isClientCall.remove();
        organizationId.remove();
        isMSPUser.remove();
        isMSPAdmin.remove();
        skipOrganizationFilter.remove();
        customString.remove();
    }
    
    /**
     * Removes only the organization id. The client, MSP, skip-filter and custom values stay set.
     */
    public static void clearOrgIdFromThread() {
        organizationId.remove();
    }

    public static void clearCustomStingFromThread(){
    	customString.remove();
    }

}
