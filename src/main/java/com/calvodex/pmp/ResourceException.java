package com.calvodex.pmp;

/**
 * <p>Title: ResourceException</p>
 * <p>Description: This class is used to handle resource exceptions.</p>
 */
public class ResourceException extends PMPException {

	/**
	 * Thrown only when pmp.password.update returns result code 7.
	 */
	public ResourceException() {
		super();
	}

	public ResourceException(Exception ex) {
		super(ex);
	}

	public ResourceException(String msg) {
		super(msg);
	}

	public ResourceException(String str, Exception ex) {
		super(str, ex);
	}

}
