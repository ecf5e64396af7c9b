/*
 * Fixed message texts of the user creation API, for success, failure, an empty user name or
 * password, and an unknown role or password policy.
 */
package com.adventnet.passtrix.mobileapi;

/**
 * Messages of the user creation API.
 */
public class UserConstants {

	public static final String CREATE_USER_SUCCESS_MESSAGE = "User added successfully";

	public static final String CREATE_USER_FAILURE_MESSAGE = "User addition failed";

	public static final String CREATEUSER_VALUE_EMPTY_MESSAGE = "User name and password should not be empty";

	public static final String CREATEUSER_ROLE_NOTEXIST_MESSAGE = "The given role does not exist";

	public static final String CREATEUSER_POLICY_NOTEXIST_MESSAGE = "The given password policy does not exist";
}
