package com.adventnet.passtrix.remote.aws;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagementClient;
import com.amazonaws.services.identitymanagement.model.UpdateLoginProfileRequest;

import java.util.Properties;

/**
 * <p>
 * Remote password reset implementation class for AmazonIAM.
 * Password sync check not implemented
 * Via API com.amazonaws.services.identitymanagement.AmazonIdentityManagementClient 
 * change password functionality implemented here
 * <p>
 * 
 */
public class AWSIamPasswordReset implements RemotePasswordReset  
{

    /**
     * errorMessage is written only on failure paths, so after a successful reset it still holds
     * whatever an earlier failed call left there.
     */
    String errorMessage = null;
    AWSCredentials credentials = null;
    AmazonIdentityManagementClient client = null;
    UpdateLoginProfileRequest userProfile = null; 

    /**
     * This changeRemotePassword method is used to change the password of Amazon IAM 
     * <p>
     * accountProps contains remote account details. <code>ACCOUNTNAME</code>  name, <code>RESOURCEID</code> resource id, 
     * <code>ACCESSKEY</code> access key,
     * <code>SECRETKEY</code> secretkey <code>NEWPASSWORD</code> new password,
     * for primary password to be changed
     * 
     * @param accountProps - all remote details needed 
     * @return boolean -  if change password is success it will return true otherwise false
     * @throws Exception if exception occurs during change password
     */
    public boolean changeRemotePassword(Properties accountProps) throws Exception 
    {
       boolean isResetDone = false;
       // RESOURCEID, ACCESSKEY and SECRETKEY must be stored as Long objects. Any other type throws
       // ClassCastException here, outside the try block.
       Long resourceId =  (Long)accountProps.get("RESOURCEID");
       PersistenceHandler.getAWSProperties(resourceId);
       // ACCESSKEY and SECRETKEY hold ids of stored entries, not the keys themselves. The key
       // values are read through PersistenceHandler by their password id.
       Long accessKeyId = (Long)accountProps.get("ACCESSKEY");
       Long secretKeyId = (Long)accountProps.get("SECRETKEY");
       String accountName = (String)accountProps.get("ACCOUNTNAME");
       String newPassword = (String)accountProps.get("NEWPASSWORD");
       // If either id is absent, no IAM call is made, the fixed invalid key message is set and
       // false is returned.
       if(accessKeyId!=null && secretKeyId!=null){
           String accessKey = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accessKeyId));
           String SecretKey = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(secretKeyId));

           credentials = new BasicAWSCredentials(accessKey, SecretKey);
           client = new AmazonIdentityManagementClient(credentials);
           userProfile = new UpdateLoginProfileRequest();
           userProfile.setUserName(accountName);
           userProfile.setPassword(newPassword);
           try
           {
              // Any exception from the IAM call is caught and its message kept. The method then
              // returns false instead of throwing.
              client.updateLoginProfile(userProfile);
              isResetDone = true;            
           }
           catch(Exception ex)
           {
               isResetDone = false;
               errorMessage = ex.getMessage();
           }           
       }
       else
       {
           errorMessage = I18N.getMsg("java.AWSIamPasswordReset.Invalid_secret_key_access_key");
       }
       return isResetDone;
    }

    /**
    *  This getErrorMessage method is used to return the error message generated during change password.
    * @return error message.
     * @throws Exception if exception occurs during change password 
    */
    public String getErrorMessage() throws Exception
    {
        return errorMessage;
    }

    /**
     * <p>This isDeviceAvailable not implemented for this remotedevice</p>
     * 
     * @param props
     */
    public boolean isDeviceAvailable(Properties props) throws Exception 
    {
        // Always false for this device type.
        return false;
    }

    /**
     *
     * <p>This verifyRemotePassword not implemented for this remotedevice</p>
     *
     * @param props
     */
    public boolean verifyRemotePassword(Properties props) throws Exception
             {
        // Always false, so a sync check never reports this account as in sync.
        return false;             
             }
    
}
