package com.adventnet.passtrix;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import javax.servlet.http.HttpServletRequest;

public class AccessControlUtils 
{
	//status 
	//		0:Raise Request
	//		1:Waiting for Approval
	//		2:Checkout password
	//		3:Password can be used
	public static byte getRequestStatus(long passwdId,long userId) throws Exception
	{
		int status = 0;
		DataObject dataObj = getRequestReleaseDataObject(passwdId, userId);
		if(dataObj.containsTable("Ptrx_RequestRelease")){
			Row rw = dataObj.getRow("Ptrx_RequestRelease");
			status = Integer.parseInt(rw.get("STATUS").toString());
		}
		if(status == 0){
			return AccessControlState.RAISE_REQUEST.stateIndentificationNumber;
		}else if(status == 1){
			return AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber;
		}else if(status == 2){
			return AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber;
		}else if(status == 3){
			return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
		}
		// unknown or old status values are treated as released
		return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
	}
	
	public static String sendPasswordRequest(long passwdId ,long userId,String startTime,String endTime,String reason,String[] admins,int remTime,
			long resourceId, long accountId, long rowIdx,String sysName, String accountName, String osType,boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request) {
		try {
			return sendPasswordRequest(passwdId,userId,startTime,endTime,reason,admins,remTime,resourceId,accountId,rowIdx,sysName,accountName,osType,isUserCheck,isResourceDetails,request,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String sendPasswordRequest(long passwdId ,long userId,String startTime,String endTime,String reason,String[] admins,int remTime,
			long resourceId, long accountId, long rowIdx,String sysName, String accountName, String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request,String helpdeskRequestId) {
		try {
			return sendPasswordRequest(passwdId,userId,startTime,endTime,reason,admins,remTime,resourceId,accountId,rowIdx,sysName,accountName,osType,isUserCheck,isResourceDetails,request,false,helpdeskRequestId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String sendPasswordRequest(long passwdId ,long userId,String startTime,String endTime,String reason,String[] admins,int remTime,
			long resourceId, long accountId, long rowIdx,String sysName, String accountName, String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request,boolean isMobileRequest) {
		try {
			return sendPasswordRequest(passwdId,userId,startTime,endTime,reason,admins,remTime,resourceId,accountId,rowIdx,sysName,accountName,osType,isUserCheck,isResourceDetails,request,isMobileRequest,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
