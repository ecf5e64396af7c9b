package com.calvodex.pmp;

/**
 * <p>Title: PolicyException</p>
 * <p>Description: This class is used to handle password policy exceptions.</p>
 */
public class PolicyException extends PMPException {

	/**
	 * Thrown for result code 5 from a password update or resource creation.
	 */
	public PolicyException() {
		super();
	}

	public PolicyException(Exception ex) {
		super(ex);
	}

	public PolicyException(String msg) {
		super(msg);
	}

	public PolicyException(String str, Exception ex) {
		super(str, ex);
	}

}
