/*
 * A second-factor handler whose validate logs the user id and returns false for every request, so
 * this factor never passes; the request and response are not read.
 */
package com.adventnet.passtrix.twofactor;

import com.adventnet.authentication.twofactor.TwoFactorAuthImpl;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Second factor by PhoneFactor: a call to the user's phone, answered through the PhoneFactor service. That remote service can't be reached here, so the second factor is
 * never confirmed: validate refuses.
 */
public class PhoneTwoFactorPassword extends TwoFactorAuthImpl {

	/**
	 * Logger named after this class; its info line carries only the user id.
	 */
	private static final Logger LOG = Logger.getLogger(PhoneTwoFactorPassword.class.getName());

	@Override
	public boolean validate(Long userId, HttpServletRequest request, HttpServletResponse response) {
		LOG.info("Phone second factor service not reachable; user " + userId + " not verified");
		return false;
	}
}
