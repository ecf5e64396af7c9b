/*
 * Values are fixed once built: both fields are set only in the constructor, and there are getters
 * but no setters.
 */
package com.adventnet.passtrix.twofactor;

/*
 * Holds a one-time password together with its timestamp.
 */
public class OTPDetails {
	    private String password;
	    private long timeStamp;
	    
	    public OTPDetails (String password, long timeStamp) {
	    	this.password = password;
	    	this.timeStamp = timeStamp;
	    }
	    
	    public String getPassword(){
	    	return password;
	    }
	    
	    public long getTimeStamp(){
	    	return timeStamp;
	    }
}
