package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/*
 * Static helpers that read access-control settings for a resource (timeouts, reset and dual-approval
 * flags, status), decide whether a user must raise an access request, disable access control, and
 * overloads that build the access control status string.
 */
public class AccessControlUtils {

    public static int getRequestTimeout(long resourceId) throws Exception
    {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
        // Stays 0 when the resource has no access-control row; a non-numeric stored value makes
        // parseInt throw.
        int timeOut = 0;
        if (obj.containsTable("Ptrx_AccessControl"))
        {
            Row rw = obj.getRow("Ptrx_AccessControl");
            timeOut = Integer.parseInt(rw.get("REQUEST_TIMEOUT").toString());
        }
        return timeOut;
    }

    public static int getCheckoutTimeout(long resourceId) throws Exception
    {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
        // Stays 0 when the resource has no access-control row; a non-numeric stored value makes
        // parseInt throw.
        int timeOut = 0;
        if (obj.containsTable("Ptrx_AccessControl"))
        {
            Row rw = obj.getRow("Ptrx_AccessControl");
            timeOut = Integer.parseInt(rw.get("CHECKOUT_TIMEOUT").toString());
        }
        return timeOut;
    }

    public static boolean isResetAllowed(long resourceId) throws Exception
    {
        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
        boolean isReset = false;
        if (obj.containsTable("Ptrx_AccessControl"))
        {
            Row rw = obj.getRow("Ptrx_AccessControl");
            // Boolean.valueOf yields true only for "true" in any case, so any other stored text
            // reads as false.
            isReset = Boolean.valueOf(rw.get("RESET_ALLOWED").toString());
        }
        return isReset;
    }

    public static boolean isDualApproved(long resourceId) throws Exception
    {
        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
        boolean isReset = false;
        if (obj.containsTable("Ptrx_AccessControl"))
        {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReset = Boolean.valueOf(rw.get("DUAL_APPROVAL").toString());
        }
        return isReset;
    }

    public static boolean isAccessControlAllowed(long resourceId) throws Exception
    {
        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
        boolean isReset = false;
        if (obj.containsTable("Ptrx_AccessControl"))
        {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReset = Boolean.valueOf(rw.get("STATUS").toString());
        }
        return isReset;
    }

    public static boolean isRequestRequired(long resourceId, long userId) throws Exception
    {
        boolean isRequest = false;

        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
        boolean isRestApiEnabled = false;
        PMPAPIUtil pmpapiUtil = PMPAPIUtil.getInstance();
        HashMap restApiDetail = pmpapiUtil.getRestAPIDetailsForUser(userId);
        if(restApiDetail != null && restApiDetail.size() != 0)
        {
            // The flag is read only when REST API details exist for the user; a null or empty map
            // leaves it false.
            isRestApiEnabled = (Boolean)restApiDetail.get("ISRESTAPIENABLED");
        }
        // Only non-super-admins who either have no CLI user entry or have the REST API enabled are
        // checked; everyone else gets false without any lookup.
        if (!isSuperAdmin && ((!PMPAPIUtils.isCliUserExists(userId) || isRestApiEnabled)))
        {
            long ownerId = PMPUtils.getResourceOwnerId(resourceId);

            // The resource owner never has to raise a request, even when access control is on.
            if (userId == ownerId)
            {
                return false;
            }
            if (isAccessControlAllowed(resourceId))
            {
                Column col = new Column("Ptrx_AccessControlUsers", "RESOURCEID");
                Criteria crit = new Criteria(col, resourceId, 0);
                crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), userId, 0));
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);

                // Users listed in Ptrx_AccessControlUsers for this resource are exempt; only users
                // missing from that table must raise a request.
                if (!dataObj.containsTable("Ptrx_AccessControlUsers"))
                {
                    isRequest = true;
                }
            }
        }
        return isRequest;
    }

    public static void disbleAccessControl(Long resourceId) throws Exception
    {
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControl");
        Column column = new Column("Ptrx_AccessControl", "RESOURCEID");
        Criteria crit = new Criteria(column, resourceId, 0);
        query.setCriteria(crit);
        // Only the STATUS flag is cleared; the row and its timeouts stay, so
        // isAccessControlAllowed returns false afterwards.
        query.setUpdateColumn("STATUS", false);
        PersistenceHandler.persistence.update(query);
        // Access requests for the resource are deleted only after the status update has run.
        deleteAccessRequests(resourceId);
    }

    public static boolean isAccessControlRestrictedSecondaryServer()
    {
        // Access control stays restricted unless the property is exactly "true"; an unset or any
        // other value returns true.
        if ("true".equals(System.getProperty("PwdAcsSecSrvr.AcsCtrl", "false")))
        {
            return false;
        }
        return true;
    }

    public static String getAccessControlStatus(long userId, long resourceId, long accountId, long rowIdx,
            String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails,
            HttpServletRequest request) throws Exception
    {

        // Delegates with no view name and isHelpDeskRequest set to false.
        return getAccessControlStatus(null, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }

    public static String getAccessControlStatus(long userId, long resourceId, long accountId, long rowIdx,
            String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails,
            HttpServletRequest request, boolean isHelpDeskRequest) throws Exception
    {

        return getAccessControlStatus(null, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }

    public static String getAccessControlStatus(String viewName, long userId, long resourceId, long accountId,
            long rowIdx, String sysName, String accountName, String osType, boolean isUserCheck,
            boolean isResourceDetails, HttpServletRequest request) throws Exception
    {

        // Delegates with isHelpDeskRequest set to false.
        return getAccessControlStatus(viewName, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }
}
