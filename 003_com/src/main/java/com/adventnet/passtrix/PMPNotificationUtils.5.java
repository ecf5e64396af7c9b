package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils {

    private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());
    
    /**
     * Compares the new and old user lists for read, write and complete access on one resource,
     * account or group. It records who was added and who was removed, and returns the ids of all
     * users whose access changed.
     */
    public static String getShareChangUsers(String[] readUserId, String[] writeUserId, String[] readold, String[] writeold, String[] completeId, String[] completeold, String groupId, String type) throws Exception {
    	try {
            String shareChanUserId = "";

            String tableName = "";
            String tableName2 = "";
            String columnName = "";

            ArrayList readUser = new ArrayList();
            ArrayList writeUser = new ArrayList();
            ArrayList readoldId =new ArrayList();
            ArrayList writeoldId =new ArrayList();
            ArrayList completeUser =  new ArrayList();
            ArrayList completeoldId =new ArrayList();

            // Any type other than "Resource" or "Account" uses the group tables. A null type
            // throws and the method returns null.
            if(type.equals("Resource")){
                tableName = "Ptrx_ResShGivnUser";
                tableName2 = "Ptrx_ResShRemUser";
                columnName = "RESOURCEID";
            }else if(type.equals("Account")){
                tableName = "Ptrx_AccShGivnUser";
                tableName2 = "Ptrx_AccShRemUser";
                columnName = "ACCOUNTID";
            }else{
                tableName = "Ptrx_ResGrpShGivnUser";
                tableName2 = "Ptrx_ResGrpShRemUser";
                columnName = "GROUPID";
            }

            // A null array counts as an empty list. Duplicate ids collapse once they go into the
            // sets.
            if(readUserId != null)
                readUser = new ArrayList(Arrays.asList(readUserId));
            if(writeUserId != null)
                writeUser = new ArrayList(Arrays.asList(writeUserId));
            if(completeId != null)
                completeUser =  new ArrayList(Arrays.asList(completeId));

            if(readold != null)
                readoldId = new ArrayList(Arrays.asList(readold));
            if(writeold != null)
                writeoldId = new ArrayList(Arrays.asList(writeold));
            if(completeold != null)
                completeoldId = new ArrayList(Arrays.asList(completeold));
            
            HashSet arrayList = new HashSet();
            HashSet arrayList4 = new HashSet();
            arrayList.addAll(readUser);
            arrayList.addAll(readoldId);
            ArrayList arrayList3 = new ArrayList(arrayList);
            arrayList4.addAll(arrayList3);
        

                // Old-and-new union minus the new list leaves the users dropped from read access.
                // The copy minus the old list leaves the users newly given it. A user in both
                // lists appears in neither.
                arrayList.removeAll(readUser);
                ArrayList remuserIds = new ArrayList(arrayList);
                arrayList4.removeAll(readoldId);
                ArrayList rnewuserIds = new ArrayList(arrayList4);
                // The removed and added sets together are the users whose read access changed. A
                // user moved from read to write shows up as read-removed and write-added.
                arrayList.addAll(arrayList4);
                ArrayList userIdsNew = new ArrayList(arrayList);
        
            HashSet arrayList1 = new HashSet();
            HashSet arrayList5 = new HashSet();
            arrayList1.addAll(writeUser);
            arrayList1.addAll(writeoldId);
            ArrayList arrayList6 = new ArrayList(arrayList1);
            arrayList5.addAll(arrayList6);


                arrayList1.removeAll(writeUser);
                ArrayList wremuserIds = new ArrayList(arrayList1);
                arrayList5.removeAll(writeoldId);
                ArrayList wnewuserIds = new ArrayList(arrayList5);
                arrayList1.addAll(arrayList5);
                ArrayList userIdsOld = new ArrayList(arrayList1);

            HashSet arrayList7 = new HashSet();
            HashSet arrayList8 = new HashSet();
            arrayList7.addAll(completeUser);
            arrayList7.addAll(completeoldId);
            ArrayList arrayList9 = new ArrayList(arrayList7);
            arrayList8.addAll(arrayList9);


                arrayList7.removeAll(completeUser);
                ArrayList cremuserIds = new ArrayList(arrayList7);
                arrayList8.removeAll(completeoldId);
                ArrayList cnewuserIds = new ArrayList(arrayList8);
                arrayList7.addAll(arrayList8);
                ArrayList cuserIdsOld = new ArrayList(arrayList7);

            HashSet arrayList2 = new HashSet();
            arrayList2.addAll(userIdsNew);
            arrayList2.addAll(userIdsOld);
            arrayList2.addAll(cuserIdsOld);
            ArrayList NewUserIds = new ArrayList(arrayList2);
        
            DataObject dobj = PersistenceHandler.getNewDO();
            
            for(int i=0; i < NewUserIds.size(); i++){

                // Every id must be a numeric string. Anything else throws, and the method returns
                // null.
                Long userId = Long.valueOf(NewUserIds.get(i).toString());
                // Each id is prepended, so the result ends with a comma. Ids 5 then 7 give "7,5,",
                // no changes give "", and the order follows the HashSet.
                shareChanUserId = userId+","+shareChanUserId;
            }

            // Every existing given and removed row for this id is deleted before the new ones are
            // written, so the tables hold only the latest change. A failure after this point
            // leaves them partly rewritten.
            Criteria cr = new Criteria(new Column(tableName, columnName), groupId, 0);
            PersistenceHandler.persistence.delete(cr);
            Criteria cr1 = new Criteria(new Column(tableName2, columnName), groupId, 0);
            PersistenceHandler.persistence.delete(cr1);


            if(rnewuserIds != null){
                for(int i=0; i < rnewuserIds.size(); i++){

                    Long newSharedUserId = Long.valueOf(rnewuserIds.get(i).toString());
                    Row actionRow = new Row(tableName);
                    // groupId must parse as a Long. A non-numeric value throws here, after the
                    // deletes have already run.
                    actionRow.set(columnName,new Long(groupId));
                    actionRow.set("NEWSHAREDUSERID",newSharedUserId);
                    actionRow.set("ACCESSTYPE","readonly");
                    // The one DataObject keeps every row added so far and is passed to update
                    // after each addition.
                    dobj.addRow(actionRow);
                    PersistenceHandler.persistence.update(dobj);
                }
            }
            if(remuserIds != null){
                for(int i=0; i < remuserIds.size(); i++){

                    Long shareRemUserId = Long.valueOf(remuserIds.get(i).toString());
                    Row actionRow1 = new Row(tableName2);
                    actionRow1.set(columnName,new Long(groupId));
                    actionRow1.set("SHAREREMUSERID",shareRemUserId);
                    actionRow1.set("ACCESSTYPE","readonly");
                    dobj.addRow(actionRow1);
                    PersistenceHandler.persistence.update(dobj);
                }
            }
            if( wnewuserIds != null){
                for(int i=0; i < wnewuserIds.size(); i++){

                    Long newShareUserId = Long.valueOf(wnewuserIds.get(i).toString());
                    Row actionRow2 = new Row(tableName);
                    actionRow2.set(columnName,new Long(groupId));
                    actionRow2.set("NEWSHAREDUSERID",newShareUserId);
                    actionRow2.set("ACCESSTYPE","readwrite");
                    dobj.addRow(actionRow2);
                    PersistenceHandler.persistence.update(dobj);
                }
            }
            if(wremuserIds != null ){
                for(int i=0; i < wremuserIds.size(); i++){
                    Long shRemUserId = Long.valueOf(wremuserIds.get(i).toString());
                    Row actionRow3 = new Row(tableName2);
                    actionRow3.set(columnName,new Long(groupId));
                    actionRow3.set("SHAREREMUSERID",shRemUserId);
                    actionRow3.set("ACCESSTYPE","readwrite");
                    dobj.addRow(actionRow3);
                    PersistenceHandler.persistence.update(dobj);
                }
            }

            if( cnewuserIds != null){
                for(int i=0; i < cnewuserIds.size(); i++){
                    Long newShUserId = Long.valueOf(cnewuserIds.get(i).toString());
                    Row actionRow4 = new Row(tableName);
                    actionRow4.set(columnName,new Long(groupId));
                    actionRow4.set("NEWSHAREDUSERID",newShUserId);
                    actionRow4.set("ACCESSTYPE","complete");
                    dobj.addRow(actionRow4);
                    PersistenceHandler.persistence.update(dobj);
                }
            }
            if( cremuserIds != null){
                for(int i=0; i < cremuserIds.size(); i++){
                    Long shRemUid = Long.valueOf(cremuserIds.get(i).toString());
                    Row actionRow5 = new Row(tableName2);
                    actionRow5.set(columnName,new Long(groupId));
                    actionRow5.set("SHAREREMUSERID",shRemUid);
                    actionRow5.set("ACCESSTYPE","complete");
                    dobj.addRow(actionRow5);
                    PersistenceHandler.persistence.update(dobj);
                }
            }

            return shareChanUserId;
        } catch (Exception e) {
        	log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
           
        }
    }
    
    
    /**
     * A null value becomes the string "false". Any other value, including an empty string, is
     * returned unchanged.
     */
    public static String checkNull(String value) throws Exception {
        if (value == null) {
            return "false";
        } else {
            return value;
        }
    }
    
    /**
     * Returns the ids of the group's accounts whose expiry date is today or earlier, or null if
     * any step fails.
     */
    public static ArrayList getExpAccountId(Long resGrpId, Long userId) throws Exception{
        try{

            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            Date date = new Date();
            String currentDate = dateFormat.format(date);
            long dateDiff=0;
            ArrayList resIdsOfGroups = new ArrayList();
            ArrayList accofResList = new ArrayList();
            ArrayList al = new ArrayList();

            resIdsOfGroups = getResIdsOfGroups(resGrpId);

            if(resIdsOfGroups.size()!= 0){
                accofResList = getAccofResList(resIdsOfGroups);

            }else{
                // When the group has no resources, the accounts come from getCriGrpAccIds for this
                // user instead.
                accofResList = getCriGrpAccIds(userId, resGrpId);
            }

            if(accofResList.size()!=0){
                for(int i=0; i< accofResList.size(); i++){
                	// accounts without an expiry date ("-") keep a positive difference and are skipped
                	dateDiff = new Long(1000);
                    // Every entry of the account list must be a Long, or the cast throws and null
                    // is returned.
                    Long accId = (Long)accofResList.get(i);
                    String expiryDate = ResourceUtils.getExpiryDate(accId);
                    if(!expiryDate.equals("-")){
                    	Date expDate = dateFormat.parse(expiryDate);
                    	// The current date is formatted and parsed back so both dates sit at
                    	// midnight and the difference is in whole days.
                    	Date curDate = dateFormat.parse(currentDate);
                    	dateDiff = expDate.getTime() - curDate.getTime();
                    	dateDiff = dateDiff / (24 * 60 * 60 * 1000);
                    }
                    // An expiry of today gives 0 and is included, as is any past date. Tomorrow
                    // gives 1 and is left out.
                    if(dateDiff <= 0){
                    	al.add(accId);
                    }
                }
            }

            return al;
        }catch(Exception e){
        	log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }
    
}
