/*
 * A second-factor handler that logs the user id and returns false from validate for every request,
 * so a login needing this factor never completes it; no request data is read.
 */
package com.adventnet.passtrix.twofactor;

import com.adventnet.authentication.twofactor.TwoFactorAuthImpl;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Second factor by Vasco (OneSpan) token codes, checked by the Vasco authentication server of Ptrx_VascoAuthDetails. That remote service can't be reached here, so the second factor is
 * never confirmed: validate refuses.
 */
public class VascoTwoFactorPassword extends TwoFactorAuthImpl {

	/**
	 * Logger named after this class.
	 */
	private static final Logger LOG = Logger.getLogger(VascoTwoFactorPassword.class.getName());

	@Override
	public boolean validate(Long userId, HttpServletRequest request, HttpServletResponse response) {
		LOG.info("Vasco second factor service not reachable; user " + userId + " not verified");
		return false;
	}
}
