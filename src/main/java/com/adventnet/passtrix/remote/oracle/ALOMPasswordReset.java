/*
 * Reports the type "ALOM" and inherits every other reset and check step from HPIloPasswordReset,
 * so only the returned type separates the two.
 */
package com.adventnet.passtrix.remote.oracle;

import com.adventnet.passtrix.remote.hpilo.HPIloPasswordReset;

/**
 * Resets or checks an Oracle ALOM account. Like HP iLO, the work is done by the BeanShell script
 * stored for the resource's OS type (MSPUtil.addALOMBeanShellScript stores the "Oracle ALOM" one),
 * so only the type differs; setResetDetails must be called first.
 */
public class ALOMPasswordReset extends HPIloPasswordReset {
	public String getType() {
		return "ALOM";
	}
}
