package com.adventnet.passtrix.api;

import java.util.HashMap;
import java.util.Properties;

public interface RemotePasswordReset {
	public String getType();
	public boolean changeRemotePassword(Properties args) throws Exception;
	public String getErrorMessage() throws Exception;
	public void setResetDetails(HashMap<String,Object> resetDetails) throws Exception;
	public HashMap getResetDetails() throws Exception;
}
