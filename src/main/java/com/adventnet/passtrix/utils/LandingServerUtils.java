/*
 * Stores landing servers, their ordered hop resources and the resources routed through them, and
 * turns these records into connection chains and display data. Ptrx_LandingServers holds one row
 * per landing server, Ptrx_LandingServerOrder lists each server's resource/account pairs with a
 * 1-based FAILOVER_ORDER, and Ptrx_LSResAssociation links a resource to the landing server used to
 * reach it. getLandingServerSequence starts at a resource's landing server and follows the landing
 * server associated with each server's order-1 resource, recursing until no association is found
 * or a DNS name repeats. constructCredentials turns that walk into a Credentials array that ends
 * with the target, and getCredentialObject gathers names, passwords, su/sudo/enable commands and
 * private keys and writes audit entries. The tree and map methods read the same order data to
 * build nested JSON and a node/link graph for display.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.cli.transport.Credentials;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.sshtools.profile.URI;

import java.net.URLEncoder;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class provides all the Landing Server associated operations.
 */

public class LandingServerUtils extends DefaultViewController implements WebConstants {
  
  private static Logger log =  Logger.getLogger(LandingServerUtils.class.getName());
  
  /**
   * Returns the Landing Server name for a Landing Server Id.
   *
   * @param landingServerId the landing server id
   * @return String - landingServerName
   * @exception Exception if any
   */
  
  public static String getLandingServerName(Long landingServerId) throws Exception {
    // An unknown id leaves this initial empty name in place, so callers get "" rather than null.
    String landingServerName = "";
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServers", "LANDINGSERVERID", landingServerId);
    
    if(dObj != null && dObj.containsTable("Ptrx_LandingServers")){
      Row r = dObj.getFirstRow("Ptrx_LandingServers");
      landingServerName = (String)r.get("LANDINGSERVERNAME");
    }
    return landingServerName;
  }
  
  /**
   * This method is responsible to associate resources to a Landing Server.
   *
   * @param resourceIds ids of the resources to be mapped to landing server
   * @param landingServerId the landing server id to be mapped
   * @exception Exception if any
   */
  
  public static void associateResources(String[] resourceIds , Long landingServerId, Long userId) throws Exception {
    
    // These are the landing server's own hop resources from the order table; they are skipped
    // below, so no resource that serves as one of this server's hops gets associated to it.
    ArrayList resourceIdList = getLandingServerResourceIds(landingServerId);
    Long resourceId;
    Row r;
    DataObject dObj;
    // A null array associates nothing and writes nothing.
    if(resourceIds != null){
      for(int i = 0; i < resourceIds.length; i++){
        // A non-numeric id throws NumberFormatException here, leaving the associations already
        // written for earlier ids in place.
        resourceId = Long.parseLong(resourceIds[i]);
        if(!resourceIdList.contains(resourceId)) {
          // The association is looked up by resource alone, so a resource that already has a row
          // is moved to this landing server instead of getting a second row.
          dObj = PersistenceHandler.getObjects("Ptrx_LSResAssociation", "RESOURCEID", resourceId);
          if(dObj != null && dObj.containsTable("Ptrx_LSResAssociation")) {
            r = dObj.getFirstRow("Ptrx_LSResAssociation");
            r.set("LANDINGSERVERID", landingServerId);
            r.set("RESOURCEID", resourceId);
            r.set("USERID", userId);
            // Overwriting RESOURCEID with the same value keeps the row identical apart from the
            // new landing server and user.
            dObj.updateRow(r);
          }else {
            r = new Row("Ptrx_LSResAssociation");
            r.set("LANDINGSERVERID", landingServerId);
            r.set("RESOURCEID", resourceId);
            r.set("USERID", userId);
            dObj.addRow(r);
          }
          // Each resource is written in its own update call, so the work is not grouped into one
          // write.
          PersistenceHandler.persistence.update(dObj);
        }
      }
    }
  }
  
   /**
   * Associate a resource to a Landing Server based on the rules.
   *
   * @param resourceId id of the resource to be mapped to landing server
   * @param landingServerId the landing server id to be mapped
   * @param userId the logged in user id
   * @exception Exception if any
   */
  
  public static void associateResources(Long resourceId, Long landingServerId, Long userId) throws Exception {
    
    // Follows the same rule as the array overload for a single id: hop resources of this landing
    // server are never associated to it.
    ArrayList resourceIdList = getLandingServerResourceIds(landingServerId);
    Row r;
    DataObject dObj;
    if(!resourceIdList.contains(resourceId)) {
      // As in the array overload, an existing association for the resource is repointed, so a
      // resource keeps one association row.
      dObj = PersistenceHandler.getObjects("Ptrx_LSResAssociation", "RESOURCEID", resourceId);
      if(dObj != null && dObj.containsTable("Ptrx_LSResAssociation")) {
        r = dObj.getFirstRow("Ptrx_LSResAssociation");
        r.set("LANDINGSERVERID", landingServerId);
        r.set("RESOURCEID", resourceId);
        r.set("USERID", userId);
        dObj.updateRow(r);
      }else {
        r = new Row("Ptrx_LSResAssociation");
        r.set("LANDINGSERVERID", landingServerId);
        r.set("RESOURCEID", resourceId);
        r.set("USERID", userId);
        dObj.addRow(r);
      }
      PersistenceHandler.persistence.update(dObj);
    }
      
  }
  
  /**
   * This method is responsible to dissociate a resource that is mapped to Landing Server
   *
   * @param resourceId id of the resource to be deleted
   * @exception Exception if any
   */
  
  public static void dissociateResources(Long resourceId) throws Exception {
    
    // Wraps the single id in a one-element string array so both overloads delete through the same
    // criteria.
    String resourceIds[] = {Long.toString(resourceId)};
    dissociateResources(resourceIds);
  }
  
  /**
   * Removes the association rows of every listed resource; ids are passed as strings because the
   * criteria is built from the array as given.
   */
  public static void dissociateResources(String[] resourceIds) throws Exception {
    
    // One criteria built from the whole array covers all listed resources, so a single delete call
    // removes them together.
    Criteria cr = new Criteria(new Column("Ptrx_LSResAssociation", "RESOURCEID"),(Object)resourceIds, 8);
    PersistenceHandler.delete(cr);
  }
  
  /**
   * This method is responsible to get all the resources that are associated to a Landing Server.
   *
   * @param landingServerId the landing server id
   * @return ArrayList - ids of all the resources associated for a landing server
   * @exception Exception if any
   */
  
  public static ArrayList getResourcesAssociated(Long landingServerId) throws Exception {
    
    log.log(Level.INFO, "Getting all resources associated wrt to landingserver :" + landingServerId) ;
    
    ArrayList resourcesMapped = new ArrayList();
    
    // Association rows are fetched by landing server, and the ids come back in the order the rows
    // are iterated; a server with no associations gives an empty list.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSResAssociation", "LANDINGSERVERID", landingServerId);
    
    if(dObj != null && dObj.containsTable("Ptrx_LSResAssociation")) {
      Iterator it = dObj.getRows("Ptrx_LSResAssociation");
      while(it.hasNext()){
        Row r = (Row)it.next();
        resourcesMapped.add(r.get("RESOURCEID"));
      }
    }
    return resourcesMapped;
  }
  
  /**
   * This method is responsible to get all the resources that are associated to a Landing Server.
   *
   * @param landingServerId the landing server id
   * @return ArrayList - DNS names of all the resources associated for a landing server
   * @exception Exception if any
   */
  
  public static ArrayList getAssociatedResourcesDNS(Long landingServerId) throws Exception {
    
    log.log(Level.INFO, "getAssociatedResourcesDNS  :" + landingServerId) ;
    
    ArrayList resourcesMapped = new ArrayList();
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSResAssociation", "LANDINGSERVERID", landingServerId);
    
    if(dObj != null && dObj.containsTable("Ptrx_LSResAssociation")) {
      Iterator it = dObj.getRows("Ptrx_LSResAssociation");
      while(it.hasNext()){
        Row r = (Row)it.next();
        Long resId = (Long)r.get("RESOURCEID");
        // Resolves the DNS name once per associated resource, so two resources that share a DNS
        // name both appear in the result.
        String dnsName = ResourceUtils.getDNSName(resId);
        resourcesMapped.add(dnsName);
      }
    }
    
    return resourcesMapped;
  }
  
  /**
   * This method is responsible to get the Landing Server details for a Landing Server Id.
   *
   * @param landingServerId the landing server id
   * @return ArrayList - landingserver details
   * @exception Exception if any
   */
  
  public static ArrayList getLandingServerDetails(Long landingServerId) throws Exception {
    // The result is positional: index 0 is the name, 1 the notes, 2 the location and 3 the
    // creating user's id; an unknown id gives an empty list.
    ArrayList landingServerDetails = new ArrayList();
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServers", "LANDINGSERVERID", landingServerId);
    if(dObj.containsTable("Ptrx_LandingServers")) {
      Row r = dObj.getFirstRow("Ptrx_LandingServers");
      String landingServerName = (String)r.get("LANDINGSERVERNAME");
      String landingServerNotes = (String)r.get("NOTES");
      String landingServerLocation = (String)r.get("LOCATION");
      Long createdUserId = (Long)r.get("USERID");
      landingServerDetails.add(landingServerName);
      landingServerDetails.add(landingServerNotes);
      landingServerDetails.add(landingServerLocation);
      landingServerDetails.add(createdUserId);
    }
    
    return landingServerDetails;
  }
  
  /**
   * This method returns the resources mapped to a Landing Server in their
   * failover order.
   *
   * @param landingServerId the landing server id
   * @return HashMap - contains the failover order and resource - account map id for each landing server
   * @exception Exception if any
   */
  
  public static HashMap getLandingServerResources(Long landingServerId) throws Exception{
    
    // Rows are flattened into keys RIDn, AIDn and ORDERn, where n counts rows from 1 in ascending
    // FAILOVER_ORDER, so the map size is three times the row count and callers divide it by 3.
    HashMap landingServerResourceMap = new HashMap();
    
    SelectQuery query = new SelectQueryImpl(new Table("Ptrx_LandingServerOrder"));
    Column col = new Column("Ptrx_LandingServerOrder", "*");
    query.addSelectColumn(col);
    // Sorting ascending makes RID1/AID1 the hop with the lowest order, which the chain-building
    // methods treat as the primary hop.
    SortColumn sortcol = new SortColumn("Ptrx_LandingServerOrder", "FAILOVER_ORDER", true);
    query.addSortColumn(sortcol);
    // Restricts the query to the order rows of the given landing server.
    Criteria cr = new Criteria(new Column("Ptrx_LandingServerOrder", "LANDINGSERVERID"), landingServerId, 0);
    query.setCriteria(cr);
    
    DataObject dObj = PersistenceHandler.persistence.get(query);
    
    if(dObj != null && dObj.containsTable("Ptrx_LandingServerOrder")) {
      Iterator it = dObj.getRows("Ptrx_LandingServerOrder");
      int i = 1;
      while(it.hasNext()) {
        Row r = (Row)it.next();
        Long resourceId = (Long)r.get("RESOURCEID");
        Long accountId = (Long)r.get("ACCOUNTID");
        // Example: stored orders 1 and 2 give RID1, AID1, ORDER1, RID2, AID2, ORDER2 and a map
        // size of 6; n is the row position, while ORDERn keeps the stored value.
        int order = ((Integer)r.get("FAILOVER_ORDER")).intValue();
        
        landingServerResourceMap.put("RID"+i, resourceId);
        landingServerResourceMap.put("AID"+i, accountId);
        landingServerResourceMap.put("ORDER"+i, order);
        i++;
      }
    }
    return landingServerResourceMap;
  }
  
  /**
   * Lists the hop resource ids of one landing server without sorting; the callers shown only test
   * membership with contains.
   */
  public static ArrayList getLandingServerResourceIds(Long landingServerId) throws Exception{
    
    ArrayList resList = new ArrayList();
    
    // No sort is applied, unlike getLandingServerResources, so the ids come in whatever order the
    // lookup returns.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServerOrder", "LANDINGSERVERID", landingServerId);
    if(dObj != null && dObj.containsTable("Ptrx_LandingServerOrder")) {
      Iterator it = dObj.getRows("Ptrx_LandingServerOrder");
      int i = 1;
      while(it.hasNext()) {
        Row r = (Row)it.next();
        Long resourceId = (Long)r.get("RESOURCEID");
        resList.add(resourceId);
        i++;
      }
    }
    
    return resList;
  }
  
  
  /**
   * This method is responsible to set the Landing Server details to Organization Database.
   *
   * @param landingServerName name for the Landing Server
   * @param landingServerLocation Landing Server Location
   * @param landingServerNotes notes if any for the landing server
   * @param resourceIds ids of the resources mapped to landing server
   * @param accountIds accountIds of the resources associated for landing server
   * @param userId logged in user's id
   * @exception Exception if any
   */
  
  public static void setLandingServerDetails(String landingServerName, String landingServerLocation, String landingServerNotes, String resourceIds[], String accountIds[], Long userId) throws Exception{
    // Nothing is written unless the feature check for this edition code passes; the method then
    // returns silently.
    if(FeatureEditionMapper.featureEnabled((byte) 24)) {
      DataObject dObj = PersistenceHandler.getNewDO();
      // The server row and all its order rows go into one new DataObject, so a single add call
      // persists them together.
      Row landingServerRow = new Row("Ptrx_LandingServers");
      
      landingServerRow.set("LANDINGSERVERNAME", landingServerName);
      landingServerRow.set("NOTES", landingServerNotes);
      landingServerRow.set("LOCATION", landingServerLocation);
      landingServerRow.set("USERID", userId);
      
      dObj.addRow(landingServerRow);
      // resourceIds and accountIds are parallel arrays matched by index; a shorter accountIds
      // array throws ArrayIndexOutOfBoundsException before anything is persisted.
      for(int i = 0; i < resourceIds.length; i++ ) {
        Row row = new Row("Ptrx_LandingServerOrder");
        Long resourceId = Long.parseLong(resourceIds[i]);
        Long accountId = Long.parseLong(accountIds[i]);
        // Copies LANDINGSERVERID from the not-yet-persisted server row, which links the order rows
        // to it inside the same DataObject.
        row.set("LANDINGSERVERID", landingServerRow.get("LANDINGSERVERID"));
        row.set("RESOURCEID", resourceId);
        row.set("ACCOUNTID", accountId);
        // Order is the array position plus one: resourceIds {"11","12"} store resource 11 with
        // order 1 as the primary hop and resource 12 with order 2.
        row.set("FAILOVER_ORDER", i + 1);
        
        dObj.addRow(row);
      }
      
      PersistenceHandler.persistence.add(dObj);
    }
  }
  
  /**
   * Returns the Landing Server Location for a Landing Server Id.
   *
   * @param landingServerId the landing server id
   * @return String - location of the landing server
   * @exception Exception if any
   */
  
  public static String getLandingServerLocation(Long landingServerId) throws Exception {
    // An unknown id returns this empty location.
    String location = "";
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServers", "LANDINGSERVERID", landingServerId);
    
    if(dObj.containsTable("Ptrx_LandingServers")){
      Row r = dObj.getFirstRow("Ptrx_LandingServers");
      location = (String)r.get("LOCATION");
    }
    return location;
  }
  
  /**
   * This method is responsible to update the Landing Server details to Organization Database.
   *
   * @param landingServerName name for the Landing Server
   * @param landingServerId landing server id
   * @param location Landing Server Location
   * @param landingServerNotes notes if any for the landing server
   * @param resourceIds ids of the resources mapped to landing server
   * @param accountIds accountIds of the resources associated for landing server
   * @exception Exception if any
   */
  
  public static void updateLandingServerDetails(Long landingServerId, String landingServerName, String location, String landingServerNotes, String resourceIds[], String accountIds[]) throws Exception{
    if(FeatureEditionMapper.featureEnabled((byte) 24)) {
      // The header row is changed in the fetched DataObject and persisted together with the new
      // order rows in the single update call at the end.
      DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServers", "LANDINGSERVERID", landingServerId);
      if(dObj != null && dObj.containsTable("Ptrx_LandingServers")){
        Row row = dObj.getFirstRow("Ptrx_LandingServers");
        row.set("LANDINGSERVERNAME", landingServerName);
        row.set("NOTES", landingServerNotes);
        row.set("LOCATION", location);
        dObj.updateRow(row);
      }
      // Existing order rows are removed straight away, before the new rows are persisted; called
      // after the update it would delete the rows just written.
      deleteLandingServerResources(landingServerId);
      for(int i = 0; i < resourceIds.length; i++ ){
        Row row = new Row("Ptrx_LandingServerOrder");
        Long resourceId = Long.parseLong(resourceIds[i]);
        Long accountId = Long.parseLong(accountIds[i]);
        // Uses the id passed in, since the landing server already exists and needs no generated
        // id.
        row.set("LANDINGSERVERID", landingServerId);
        row.set("RESOURCEID", resourceId);
        row.set("ACCOUNTID", accountId);
        // FAILOVER_ORDER restarts at 1 from the new array order, so reordering the arrays changes
        // which hop is primary.
        row.set("FAILOVER_ORDER", i + 1);
        
        dObj.addRow(row);
      }
      PersistenceHandler.persistence.update(dObj);
    }
  }
  
  /**
   * Replaces a landing server's hop list without changing its name, notes or location and without
   * the edition feature check used by the other writers.
   */
  public static void addLandingServerResources(long landingServerId, String[] resourceIds, String[] accountIds)throws Exception {
    deleteLandingServerResources(landingServerId);    
    // A fresh DataObject holds only the new order rows, which the update call then writes.
    DataObject dObj = PersistenceHandler.getNewDO();  
    for(int i = 0; i < resourceIds.length; i++ ){
        Row row = new Row("Ptrx_LandingServerOrder");
        Long resourceId = Long.parseLong(resourceIds[i]);
        Long accountId = Long.parseLong(accountIds[i]);
        row.set("LANDINGSERVERID", landingServerId);
        row.set("RESOURCEID", resourceId);
        row.set("ACCOUNTID", accountId);
        row.set("FAILOVER_ORDER", i + 1);
        
        dObj.addRow(row);
      }
    PersistenceHandler.persistence.update(dObj);
  }
  
  /**
   * This method is responsible to delete the Landing Server details from Organization Database.
   *
   * @param landingServerId landing server id to be deleted
   * @exception Exception if any
   */
  
  public static boolean deleteLandingServer(Long landingServerId) throws Exception{
    // A disabled feature returns false, the same result as a server that was not found.
    if(!FeatureEditionMapper.featureEnabled((byte) 24)) {
      return false;
    }
    boolean isDeleteSuccessful = false;
    
    //Delete the landing server
    if( landingServerId != null ){
      // Only the Ptrx_LandingServers row is removed by this method; order and association rows are
      // not deleted here.
      Criteria cr = new Criteria(new Column("Ptrx_LandingServers","LANDINGSERVERID"),landingServerId,0);
      DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServers", cr);
      
      if(dObj.containsTable("Ptrx_LandingServers")){
        Row r = dObj.getFirstRow("Ptrx_LandingServers");
        dObj.deleteRow(r);
        PersistenceHandler.persistence.update(dObj);
        isDeleteSuccessful = true;
      }
    }
    
    return isDeleteSuccessful;
  }
  
  
  /** The id of the landing server of this name (null when there is none). */
  public static Long getLandingServerId(String landingServerName) throws Exception {
    // Matches the name exactly as given; if several rows share the name, the first value is
    // returned.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServers","LANDINGSERVERNAME",landingServerName);
    if(dObj != null && dObj.containsTable("Ptrx_LandingServers")){
      return (Long)dObj.getFirstValue("Ptrx_LandingServers","LANDINGSERVERID");
    }
    return null;
  }

  /**
   * Looks up the landing server a resource is routed through, using the association table.
   */
  public static Long getAssociatedLandingServerId(Long resourceId) throws Exception {
    
    // 0 means "no landing server"; the chain walks test for != 0 to stop following hops.
    Long landingServerId = 0L;
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSResAssociation","RESOURCEID",resourceId);
    if(dObj != null && dObj.containsTable("Ptrx_LSResAssociation")){
      Row r = dObj.getFirstRow("Ptrx_LSResAssociation");
      landingServerId = (Long)r.get("LANDINGSERVERID");
    }
    
    return landingServerId;
  }
  
  /**
   * This method is responsible to return the Landing Server Names
   * for all the available Landing Servers.
   *
   * @param resourceId resource id for which the landing servers are listed
   * @return Hashtable - landing servers that do not contain the resource and are valid for it
   * @exception Exception if any
   */
  
  public static Hashtable getLandingServerNames(Long resourceId) throws Exception {
    
    // Keys are LSID0/LSNAME0, LSID1/LSNAME1 and so on; the index counts only accepted servers, so
    // it stays contiguous when some are skipped.
    Hashtable landingServers = new Hashtable();
    
    // A null criteria fetches every landing server row.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServers", null);
    if(dObj != null ) {
      Iterator it = dObj.getRows("Ptrx_LandingServers");
      Row r;
      int i = 0;
      while(it.hasNext()) {
        r = (Row)it.next();
        Long landingServerId = (Long)r.get("LANDINGSERVERID");
        ArrayList resourceIdList = getLandingServerResourceIds(landingServerId);
        // A server is offered only if the resource is not one of its hops and the server's chain
        // neither loops nor passes through the resource's DNS name; each check walks the whole
        // chain, so cost grows with the number of servers times the chain length.
        if(!resourceIdList.contains(resourceId) && isLandingServerValid(resourceId, landingServerId, null)) {
          landingServers.put("LSID"+i, landingServerId);
          landingServers.put("LSNAME"+i, r.get("LANDINGSERVERNAME"));
          i++;
        }
      }
    }
    return landingServers;
  }
  
  /**
   * Lists every landing server under the same LSIDn/LSNAMEn keys, with no filtering.
   */
  public static Hashtable getLandingServerNames() throws Exception {
    
    Hashtable landingServers = new Hashtable();
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServers", null);
    if(dObj != null ) {
      Iterator it = dObj.getRows("Ptrx_LandingServers");
      Row r;
      int i = 0;
      while(it.hasNext()) {
        r = (Row)it.next();
        landingServers.put("LSID"+i, r.get("LANDINGSERVERID"));
        landingServers.put("LSNAME"+i, r.get("LANDINGSERVERNAME"));
        i++;
      }
    }
    return landingServers;
  }
  
  /**
   * This method is responsible to delete Landing Server resources from Landing Server Resource Order table.
   *
   * @param landingServerId landing server id to be deleted
   * @exception Exception if any
   */
  
  public static void deleteLandingServerResources(long landingServerId) throws Exception {
    
    // The lookup first confirms that order rows exist, so no delete call is issued for a server
    // with no hops.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServerOrder", "LANDINGSERVERID", landingServerId);
    if(dObj != null && dObj.containsTable("Ptrx_LandingServerOrder")) {
      Criteria cr = new Criteria(new Column("Ptrx_LandingServerOrder", "LANDINGSERVERID"), landingServerId, 0);
      PersistenceHandler.persistence.delete(cr);
    }
  }
  
   /**
   * This method is responsible to check whether a Resource is one of the resources of a Landing Server.
   *
   * @param resourceId the resource id to be validated
   * @return boolean - true if the resource is a landing server resource
   * false otherwise
   * @exception Exception if any
   */
  
  public static boolean isLandingServerResource(long resourceId) throws Exception {
    
    boolean isLandingServerResource = false;
    
    // True when the resource is a hop of any landing server, whichever server that is.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServerOrder", "RESOURCEID", resourceId);
    if(dObj != null && dObj.containsTable("Ptrx_LandingServerOrder")) {
      isLandingServerResource = true;
    }
    return isLandingServerResource;
  }
  
 /**
   * This method returns the resource types that support SSH/Telnet.
   *
   * @return ArrayList - ids of the SSH/Telnet supported resource types
   * @exception Exception if any
   */
  
  public static ArrayList getSSHTelnetResTypes() throws Exception {
    
    ArrayList resIdList = new ArrayList();
    
    // Only these sync types are counted as SSH/Telnet capable here; the result holds the matching
    // OSID values, not names.
    String[] syncTypes = new String[]{"linux","ciscoios","hpprocurve","netscreen", "hpilo", "esxi"};
    Criteria syncTypeCr = new Criteria(new Column("Ptrx_ResourceSystem","SYNCTYPE"),syncTypes,8);
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem",syncTypeCr);
    
    if(dObj != null && dObj.containsTable("Ptrx_ResourceSystem")){
      // Iterates the values of the OSID column alone.
      Iterator it = dObj.get("Ptrx_ResourceSystem","OSID");
       while(it.hasNext()){
        resIdList.add(it.next());
      }
    }
    
    return resIdList;
  }
  
  /**
   * This method is responsible to check whether a Resource is associated to a Landing Server.
   *
   * @param landingServerId landing server id to be checked
   * @param resourceId resource id to be checked for association
   * @return boolean - true if the resource is associated to landing server or false otherwise
   * @exception Exception if any
   */
  
  public static boolean isResourceAssociatedForLandingServer(Long resourceId, Long landingServerId) throws Exception {
    boolean isResourceAssociatedForLandingServer = false;
    // Both conditions are ANDed, so only the association of this exact resource and landing server
    // counts.
    Criteria cr = new Criteria(new Column("Ptrx_LSResAssociation","LANDINGSERVERID"),landingServerId,0);
    cr = cr.and(new Criteria(new Column("Ptrx_LSResAssociation","RESOURCEID"),resourceId,0));
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSResAssociation",cr);
    if(dObj != null && dObj.containsTable("Ptrx_LSResAssociation")) {
      isResourceAssociatedForLandingServer = true;
    }
    return isResourceAssociatedForLandingServer;
  }
  
 /**
   * This method is responsible to check whether a Resource is associated to a Landing Server.
   *
   * @param resourceId resource id to be checked for association
   * @return boolean - true if the resource is associated to landing server or false otherwise
   * @exception Exception if any
   */
  
  public static boolean isResourceAssociatedForLandingServer(Long resourceId) throws Exception {
    boolean isResourceAssociatedForLandingServer = false;
    
    // True when the resource has an association with any landing server.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSResAssociation","RESOURCEID",resourceId);
    if(dObj != null && dObj.containsTable("Ptrx_LSResAssociation")) {
      isResourceAssociatedForLandingServer = true;
    }
    return isResourceAssociatedForLandingServer;
  }
  
  /**
   * This method is responsible to form the landing server sequence in the order of tree hierarchy.
   *
   * @param targetResId target resource id to be checked for landing server sequence
   * @param targetAccountId target account id for which password has to be retrieved
   * @param landingServerId landing server id to be checked for landing server sequence
   * @param lsSequence ordered landing servers hierarchy
   * @param dnsList list of DNS names used for checking looping due to hierarchy
   * @return JSONArray - landing server sequence, or null if the landing servers form a loop
   * @exception Exception if any
   */
  
  public static JSONArray getLandingServerSequence(Long targetResId, Long targetAccountId, Long landingServerId, JSONArray lsSequence, ArrayList dnsList) throws Exception {
    
    // A new sequence is started on the first call
    if(lsSequence == null) {
       // The array and the DNS list are reset together, so a caller that passes a non-null
       // sequence must also pass a non-null dnsList.
       lsSequence = new JSONArray();
       dnsList = new ArrayList();
     }
     Long resId =0L;
     Long accId = 0L;
     JSONObject landingServerJSON = new JSONObject();
     // Uses the RIDn/AIDn keys of getLandingServerResources; the loop bound size/3 is the number
     // of hops of this server.
     HashMap landingServerResources = getLandingServerResources(landingServerId);
     landingServerJSON.put("LANDINGSERVERID", landingServerId);
     landingServerJSON.put("LANDINGSERVERNAME",getLandingServerName(landingServerId));
     int size = landingServerResources.size();
     
    for(int i=1; i<= (size/3); i++) {
      resId = (Long)landingServerResources.get("RID"+i);
      accId = (Long)landingServerResources.get("AID"+i);
      // The DNS list is shared across every level of the recursion, so hops are compared with
      // those of all landing servers already visited, not only the current one.
      String dnsName = ResourceUtils.getDNSName(resId);
      
      // A DNS name seen before means the landing servers form a loop
      if(dnsList.contains(dnsName)) {
        // The null reaches the caller through its recursive call: lsSequence becomes null there,
        // the put is skipped, and null is returned all the way up.
        return null;
      }
      
      dnsList.add(dnsName);
      // The landing server variable is reused to hold the server associated with this hop; it
      // drives recursion only for the first hop.
      landingServerId = getAssociatedLandingServerId(resId);
      // Only the primary hop (i == 1) is followed; other hops are recorded as failover entries
      // without walking their own chains.
      if(i==1 && landingServerId != 0){
        // Recursing before this server's own put places deeper servers first: target T behind LS1,
        // whose primary hop R1 sits behind LS2, gives [LS2, LS1].
        lsSequence = getLandingServerSequence(resId, accId, landingServerId, lsSequence, dnsList);
       }
      // Keys RESOURCEIDn/ACCOUNTIDn keep the same 1-based hop numbering as the order map.
      landingServerJSON.put("RESOURCEID"+i, resId);
      landingServerJSON.put("ACCOUNTID"+i, accId);
     }
    // RESOURCECOUNT lets readers loop over the hops without probing keys.
    landingServerJSON.put("RESOURCECOUNT", (size/3));
    if(lsSequence != null){
      lsSequence.put(landingServerJSON);
    }
    log.log(Level.FINER,"Landing Server JSON:::"+lsSequence);
    return lsSequence;
  }
  
  /**
   * This method checks whether any resource is associated to a landing server.
   *
   * @param landingServerId landing server id to be checked
   * @return boolean - true if the landing server is associated to a resource or false otherwise
   * @exception Exception if any
   */
  public static boolean isLandingServerProfileUsed(Long landingServerId) throws Exception {
    boolean isLandingServerProfileUsed = false;
    
    // True when at least one resource is associated to the landing server, which marks the profile
    // as in use.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSResAssociation","LANDINGSERVERID",landingServerId);
    if(dObj != null && dObj.containsTable("Ptrx_LSResAssociation")) {
      isLandingServerProfileUsed = true;
    }
    return isLandingServerProfileUsed;
  }
  
  
  //Construct the credentials from the landing server details.
  public static Credentials[] constructCredentials(Long targetResourceId, Long targetAccountId, HttpServletRequest request, boolean isPKIAuth) throws Exception {
    
    log.log(Level.INFO, "Going to construct credentials for the resources");
    Credentials[] credArr = null;
    Credentials cred = null;
    int size =0;
    
    
    // Gives 0 when the target has no landing server; the walk then starts from id 0.
    Long landingServerId = getAssociatedLandingServerId(targetResourceId);
    
    // With id 0 the walk yields one entry whose RESOURCECOUNT is 0 unless order rows exist under
    // that id.
    JSONArray jsonArr = getLandingServerSequence(targetResourceId, targetAccountId, landingServerId, null, null);
    if(jsonArr != null){
      size = jsonArr.length();
    }
    // One slot per landing server in the sequence plus the last slot for the target itself.
    credArr = new Credentials[size + 1];
    int landingServerResCount = 0;
    for(int i=0; i< size; i++) {
      JSONObject jsonObj = jsonArr.getJSONObject(i);
      // RESOURCECOUNT was stored as an int, so it comes back as an Integer.
      landingServerResCount = ((Integer)jsonObj.get("RESOURCECOUNT")).intValue();
      for(int j=0; j < landingServerResCount; j++){
        // The first hop of each landing server becomes that slot's credential, and it is the only
        // one built with a fresh object.
        if((j == 0) && !(jsonObj.isNull("RESOURCEID"+(j+1))) ) {
          Long resourceId = (Long)jsonObj.get("RESOURCEID"+(j+1));
          Long accountId = (Long)jsonObj.get("ACCOUNTID"+(j+1));
          cred = getCredentialObject(resourceId, accountId, request, true, isPKIAuth);
        } else if( !(jsonObj.isNull("RESOURCEID"+(j+1))) && cred != null) {
          Long resourceId = (Long)jsonObj.get("RESOURCEID"+(j+1));
          Long accountId = (Long)jsonObj.get("ACCOUNTID"+(j+1));
          cred.setAlternateServer(getCredentialObject(resourceId, accountId, request, true, isPKIAuth));
        }
      }
      // Slots follow the sequence order, so the server reached first sits at index 0.
      credArr[i] = cred;
    }
    // To construct the credentials object for target resource.
    Credentials targetCred = getCredentialObject(targetResourceId, targetAccountId, request, false, isPKIAuth);
    // landingServerResCount holds the count of the last entry, the server directly in front of the
    // target; 0 means there is no usable hop, so the array shrinks to the target alone.
    if(landingServerResCount == 0) {
      credArr = new Credentials[1];
      credArr[0] = targetCred;
    } else {
      credArr[size] = targetCred;
    }
     // The array is exposed on the request; when the walk found a loop, the attribute is replaced
     // by a localized error message string instead.
     if(request  != null) {
       request.setAttribute("CREDENTIALS", credArr);
       if(jsonArr == null){
       request.setAttribute("CREDENTIALS", I18N.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg", new Object[0]));
      }
    }
    // A loop produces null here, so callers must handle a null array.
    if(jsonArr == null){
       return null;
    }
    return credArr;    
  }
  
  /**
   * This method returns the protocol of a resource.
   *
   * @param resourceId resource id to be checked
   * @return String - protocol of the resource
   * @exception Exception if any
   */
  public static String getProtocol(Long resourceId) throws Exception {
    // Defaults to "SSH" when the resource has no sync row; otherwise the first row's PROTOCOL is
    // used.
    String protocol = "SSH";
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
    if(dObj != null && dObj.containsTable("Ptrx_ResourceSync")) {
      Row r = dObj.getFirstRow("Ptrx_ResourceSync");
      protocol = (String)r.get("PROTOCOL");
    }
    
    return protocol;
  }
  
  /**
   * This method returns root account id for a given resource.
   *
   * @param resourceId resource id to be checked
   * @return Long - root account id of the resource
   * @exception Exception if any
   */
  
  public static Long getRootAccountId(Long resourceId) throws Exception {
    // 0 is returned when no account of type "root" exists for the resource.
    Long rootAccountId = 0L;
    Criteria cr = new Criteria(new Column("Ptrx_ResourceSync","RESOURCEID"),resourceId,0);
    // Narrows the rows to those whose ACCOUNTTYPE matches "root".
    cr = cr.and(new Column("Ptrx_ResourceSync","ACCOUNTTYPE"),"root", 2);
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",cr);
    
    // Only the first matching row is used when several root accounts exist.
    if(dObj.containsTable("Ptrx_ResourceSync")) {
      Row r = dObj.getFirstRow("Ptrx_ResourceSync");
      rootAccountId = (Long)r.get("ACCOUNTID");
    }
    return rootAccountId;
  }
  
  /**
   * This method returns the Credentials object that contains resource name, account name and
   * password for a given resource and account id.
   *
   * @param targetResourceId resource id for which the credential object has to be created
   * @param targetAccountId account id for which the credential object has to be created
   * @param request http request object
   * @param isAudit audit needed or not
   * @param isPKIAuth PKI authentication enabled if true or false otherwise
   * @return Credentials - credentials object for the corresponding resource and account
   * @exception Exception if any
   */
  
  /**
   * The credential to reach the resource as a domain (or logged-in) account: its DNS name, the given
   * account name and password, and for SSH the resource's SSH port.
   */
  public static Credentials getCredentialObjectForDomain(Long targetResourceId, String accountName, String password, String protocol) throws Exception {
    // Non-SSH protocols keep -1, which is passed on as the string "-1".
    Integer port = -1;
    // SSH and TELNET are normalized to upper case whatever their input case; any other protocol
    // text is passed on unchanged.
    if ("SSH".equalsIgnoreCase(protocol)) {
      protocol = "SSH";
      port = PMPUtils.getSSHPort(Long.toString(targetResourceId.longValue()));
    } else if ("TELNET".equalsIgnoreCase(protocol)) {
      protocol = "TELNET";
    }
    // The port goes in as text, and the last argument is left null.
    return new Credentials(protocol, ResourceUtils.getDNSName(targetResourceId), accountName, password, port + "", (String)null);
  }

  /**
   * Builds the Credentials for one hop or target: it resolves the user and protocol, picks either
   * the target account directly or a login through another user account followed by a su, sudo or
   * enable step, attaches a private key when enabled, and writes audit entries when isAudit is
   * set.
   */
  public static Credentials getCredentialObject(Long targetResourceId, Long targetAccountId, HttpServletRequest request, boolean isAudit, boolean isPKIAuth) throws Exception {
    
    Credentials cred = null;
    // Without a request these defaults are used, which covers the non-request calls, such as
    // password reset, that the key branch below handles.
    String userName ="System";
    String protocol = "";
    String ipAddress = "localhost";
    Long userId;
    
    if(request !=null) {
      if(request.getUserPrincipal() != null) {
      userName = request.getUserPrincipal().getName();
      }
      else {
      // Without a user principal the name comes from a request attribute, which may be null.
      userName = (String) request.getAttribute("LOGGEDINUSERNAME");
      }
      
      // The client address is used only for the audit entries.
      ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
      // A PROTOCOL request parameter overrides the stored protocol; a missing or empty value falls
      // back to getProtocol.
      protocol = request.getParameter("PROTOCOL");    
    }
    
    userId = PersistenceHandler.getUserId(userName);
    PersistenceHandler.getPasswordId(targetAccountId);
    
    if(protocol == null || "".equals(protocol)){
      protocol = getProtocol(targetResourceId);
    }
    
    // The URI is placed on the request only when the resource has no DNS name.
    URI uri = new URI();
    uri.setScheme(protocol);
    String resourceName = PersistenceHandler.getResourceName(targetResourceId);
    String dnsName = ResourceUtils.getDNSName(new Long(targetResourceId.longValue()));
    String syncType = PersistenceHandler.getSyncType(targetResourceId);
    log.log(Level.INFO, "Going to create credential object for synctype :::" + syncType);
    String accountName = null;
    String password = null;
    String rootUser = null;
    String rootPass = null;
    String userPrompt = null;
    String suCommand = null;
    Long auditId = null;
    
    if(request!=null && (dnsName == null || dnsName.equals("")) ){
     request.setAttribute("URI", uri);
    }
    // Stays -1 unless the protocol turns out to be SSH.
    Integer port = -1;
    String titleAccountName ="";
    // Records which user account logs in when switching to a privileged account; the private-key
    // choice below depends on it.
    Long userTargetAccId = null;
    
    try
    {
     // Account switching needs a request and one of these sync types, and the resource must have
     // more than one sync row, since a single account has nothing to log in through.
     if ((request!=null) && (syncType.equals("linux") || syncType.equals("esxi") || syncType.equals("ciscoios"))) {
        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", targetResourceId);
        if (!obj.isEmpty() && obj.containsTable("Ptrx_ResourceSync") && obj.size("Ptrx_ResourceSync") > 1) {
            Iterator it = null;
            if (syncType.equals("linux") || syncType.equals("esxi")) {
                // Linux and ESXi look for root accounts, Cisco IOS for enable accounts; the target
                // account must be one of these for switching to apply.
                it = obj.getRows("Ptrx_ResourceSync", new Criteria(new Column("Ptrx_ResourceSync", "ACCOUNTTYPE"), "root", 2));
            }
            else {
                if (syncType.equals("ciscoios")) {
                    it = obj.getRows("Ptrx_ResourceSync", new Criteria(new Column("Ptrx_ResourceSync", "ACCOUNTTYPE"), "enable", 12));
                }
             }
              // The reason text names the protocol and the DNS name being connected to, for the
              // audit entries written in this block.
              String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] { protocol, I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + dnsName });
                while (it.hasNext()) {
                    Row row = (Row)it.next();
                    Long accId = (Long)row.get("ACCOUNTID");
                    // Switching is used only when the requested account is itself the privileged
                    // account.
                    if (accId.equals(targetAccountId)) {
                        // The iterator is replaced with the user-type rows; once these are
                        // exhausted the outer loop also ends, because it tests the same variable.
                        it = obj.getRows("Ptrx_ResourceSync", new Criteria(new Column("Ptrx_ResourceSync", "ACCOUNTTYPE"), "user", 2));
                        while (it.hasNext()) {
                            row = (Row)it.next();
                            Long userAccId = (Long)row.get("ACCOUNTID");
                             // Every user account other than the target overwrites the choice, so
                             // the last such row in iteration order is the one used to log in.
                             if (!userAccId.equals(targetAccountId)) {
                                accountName = PMPUtils.getAccountName(new Long(userAccId.longValue()));
                                userTargetAccId = userAccId;
                                password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(userAccId.longValue())));
                                if (syncType.equals("linux") || syncType.equals("esxi")) {
                                    rootUser = PMPUtils.getAccountName(new Long(targetAccountId.longValue()));
                                    // The ssh.use.su_as_root property, false when unset, picks "su
                                    // - user" with a login shell over plain "su user".
                                    if(Boolean.parseBoolean(System.getProperty("ssh.use.su_as_root", "false").trim()) == false) {
                                        suCommand = "su - " + URLEncoder.encode(rootUser, "UTF-8");
                                    }
                                    else {
                                        suCommand = "su " + URLEncoder.encode(rootUser, "UTF-8");
                                    }
                                    // SYNCMODE comes from the chosen user row; any value other
                                    // than 700 or 900 replaces the su with "sudo", and those two
                                    // rebuild the su with the raw name. Example: root user "root",
                                    // property unset, mode 700 gives "su - root", mode 100 gives
                                    // "sudo".
                                    Long syncMode = (Long)row.get("SYNCMODE");
                                    if (syncMode != 700L && syncMode != 900L) {
                                         suCommand = "sudo";
                                    }
                                    else {
                                    if(Boolean.parseBoolean(System.getProperty("ssh.use.su_as_root", "false").trim()) == false) {
                                        suCommand = "su - " + rootUser;
                                    }
                                    else {
                                        suCommand = "su " + rootUser;
                                    }
                                    }
                                    if (request != null) {
                                        // The audit id is taken from the auto-logon audit row
                                        // recorded for this user, host and login account.
                                        auditId = (Long) ((DataObject) RecordingAutoLogonUtil.getAuditId(request, userId.longValue(), userName, dnsName, accountName)).getRow(MSPUtil.getAuditTableName()).get("AUDITID");
                                    }
                                     else {
                                        PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, pwdRetReason);
                                    }
                                    // The privileged account's name is the one reported as the
                                    // session's account.
                                    titleAccountName = rootUser;
                                }
                                else {
                                    // Cisco IOS branch: the login is the other user account and
                                    // the switch command is "enable".
                                    rootUser = PMPUtils.getAccountName(new Long(targetAccountId.longValue()));
                                    suCommand="enable";
                                    String ciscoIOSOSType = PersistenceHandler.getOSType(new Long(targetResourceId.longValue())).toLowerCase();
                                    // OS types beginning with this prefix use "super" instead of
                                    // "enable".
                                    if(ciscoIOSOSType.startsWith("huawei"))
                                    {
                                        suCommand = "super";
                                    }
                                    auditId = (Long) ((DataObject) RecordingAutoLogonUtil.getAuditId(request, userId.longValue(), userName, dnsName, rootUser)).getRow(MSPUtil.getAuditTableName()).get("AUDITID");
                                    titleAccountName = rootUser;
                                    // In mode 500 the login name is blanked, so the connection
                                    // sends no user name.
                                    if (((Long)row.get("SYNCMODE")).longValue() == 500L) {
                                        accountName = "";
                                    }
                                }
                                // The target account's password is what the su, sudo or enable
                                // step is given.
                                rootPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(targetAccountId.longValue())));
                                // A custom user prompt configured for the resource replaces the
                                // default prompt match.
                                userPrompt = PersistenceHandler.getUserPrompt(targetResourceId.toString(), "user");
                            }
                        }
                        // Cisco IOS fallback when no other user account was found: the target's
                        // own user-type row with SYNCMODE 500 lets it log in with its own password
                        // and a blank name.
                        if (syncType.equals("ciscoios") && accountName == null) {
                            final Criteria criteria = new Criteria(new Column("Ptrx_ResourceSync", "ACCOUNTID"), targetAccountId, 2).and(new Criteria(new Column("Ptrx_ResourceSync", "ACCOUNTTYPE"), "user", 2));
                            it = obj.getRows("Ptrx_ResourceSync", criteria);
                            while (it.hasNext()) {
                                    row = (Row)it.next();
                                    final Long syncMode2 = (Long)row.get("SYNCMODE");
                                if (syncMode2 != null && syncMode2.longValue() == 500L) {
                                    titleAccountName = PMPUtils.getAccountName(new Long(targetAccountId.longValue()));
                                    password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(targetAccountId.longValue())));
                                    accountName = "";
                                    if (request != null) {
                                        auditId = (Long) ((DataObject) RecordingAutoLogonUtil.getAuditId(request, userId.longValue(), userName, dnsName, rootUser)).getRow(MSPUtil.getAuditTableName()).get("AUDITID");
                                    }
                                    else {
                                        PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, pwdRetReason);
                                    }
                              }
                            }
                         }
                    }
                }
            }
        }
        // When no switch path chose a login, the target account's own name and password are used;
        // the blank name from mode 500 is not null, so it survives.
        if (accountName == null) {
            accountName = PMPUtils.getAccountName(new Long(targetAccountId.longValue()));
            password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(targetAccountId.longValue())));
        }
        // The protocol is normalized here as well, and only SSH looks up the resource's configured
        // port.
        if ("SSH".equalsIgnoreCase(protocol)) {
            protocol = "SSH";
            port = PMPUtils.getSSHPort(Long.toString(targetResourceId.longValue()));
        }
        else if ("TELNET".equalsIgnoreCase(protocol)) {
            protocol = "TELNET";
        }
    }
    catch (Exception e) {
        // Any failure above is only logged; the credential is still built from whatever was set,
        // possibly with null names and port -1.
        log.log(Level.SEVERE, e.getMessage(), e);
    }
    // AS/400 over Telnet gets no name or password in the credential.
    if (syncType.equals("as400") && "TELNET".equalsIgnoreCase(protocol)) {
        cred = new Credentials(protocol, dnsName, null, null, port + "", null);
    }
    else if (suCommand!=null && suCommand == "sudo")
    {
        // With sudo the credential logs in as the privileged account itself; the reference
        // comparison above matches because "sudo" can only come from the interned literal assigned
        // in the sync-mode check.
        cred = new Credentials(protocol, dnsName, rootUser, rootPass, port + "", (String)null);
    }
    else {
        // Default case: the chosen login account and password, which is the other user account
        // when switching.
        cred = new Credentials(protocol, dnsName, accountName, password, port + "", (String)null);
    }
    
      
      boolean isPrivateKeyAvailable = false;
      boolean isPrivateKeyEnabled = false;
      String passphrase = "";
      byte[] privateKey = null;
	  
	  // When switching, the private key of the login account is used, because that account
	  // authenticates the session.
	  if(suCommand!=null && userTargetAccId!=null){			
		  isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccount(userTargetAccId.longValue());
          isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(userTargetAccId.longValue());

          if(isPrivateKeyAvailable && isPrivateKeyEnabled){
	          passphrase = ResourceUtils.getPrivateKeyPassphrase(userTargetAccId);
              privateKey = ResourceUtils.getPrivateKey(userTargetAccId);
              log.log(Level.FINER,"Going to use private key for login into normal account and switch to super user");
               // Turning isPKIAuth on here changes which audit message is written below.
               isPKIAuth = true;
          }	           			
	  }else if(!(request != null) && (isPKIAuth)) { // called for password reset operation 
          // The caller asked for PKI, so the target's key is read without checking its available
          // or enabled flags.
          privateKey = ResourceUtils.getPrivateKey(targetAccountId);
	      passphrase = ResourceUtils.getPrivateKeyPassphrase(targetAccountId);
	      log.log(Level.FINER,"Going to use private key for login - called for password reset operation");
	      
	  }else {
	  	  // Otherwise the target account's key is used only when it is both available and enabled.
	  	  isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccount(targetAccountId.longValue());
          isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(targetAccountId.longValue());

          if(isPrivateKeyAvailable && isPrivateKeyEnabled){
	          passphrase = ResourceUtils.getPrivateKeyPassphrase(targetAccountId);
              privateKey = ResourceUtils.getPrivateKey(targetAccountId);
              log.log(Level.FINER,"Going to use private key for login");
              isPKIAuth = true;
          }	   
      }			  
      
      // Keys are attached only for Linux and ESXi; other types keep password login even when a key
      // was read.
      if(isPKIAuth && (syncType.equals("linux") || syncType.equals("esxi"))) {
        cred.setPKContents(privateKey);
		// An empty or null passphrase is left unset, treating the key as unencrypted.
		if(passphrase != null && !"".equals(passphrase)) {
		  cred.setPKPassPhrase(passphrase);
          log.log(Level.FINER,"Going to use private key passphrase");
	    }			  			
		
	}
    
    // The audit reason names the protocol and the landing server DNS name.
    String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto_0", new String[]{protocol, 
                    I18NUtil.getMsg("java.LandingServerUtils.Connect_to_the_Landing_Server") + " " + dnsName});
    // Exactly one audit entry is written when isAudit is set: this plain one for password login,
    // or the key-prefixed one below.
    if(isAudit && !isPKIAuth ){
      PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, pwdRetReason);
    }
    
    if(isAudit && isPKIAuth) {
       pwdRetReason = I18NUtil.getMsg("jsp.resources.EditResource.Private_key") + " " + I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto_0", new String[]{protocol, 
                    I18NUtil.getMsg("java.LandingServerUtils.Connect_to_the_Landing_Server") + " " + dnsName});
      PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, pwdRetReason);
    }
    
    // A configured prompt replaces the default user prompt match.
    if(userPrompt != null && !userPrompt.equals("")) {
      cred.setPrompt(new String[] {userPrompt});
    }
    // The su/sudo/enable command and the privileged password are attached only when a switch path
    // was chosen.
    if(suCommand != null) {
      cred.setSuperUserCommand(suCommand);
      cred.setRootPassword(rootPass);
    }
    // Matches password prompts by their ending, such as "Password:".
    cred.setPasswordPrompt(new String[] {"word:"});
    return cred;
  }
  
  public static String getSSHTelnetSupportedResTypes() throws Exception {
    
    // Supported sync types; the query returns the OPERATINGSYSTEM names of matching resource
    // types.
    String[] sshTelnetSupportedSyncTypes = new String[]{"linux","esxi","ciscoios","hpprocurve","netscreen", "hpilo", "esxi", "as400", "alom"};
    Criteria cr = new Criteria(new Column("Ptrx_ResourceSystem","SYNCTYPE"),sshTelnetSupportedSyncTypes,8);
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem",cr);
    Iterator it;
    Row r;
    StringBuilder sshTelnetSupportedResTypes = new StringBuilder();
    if(dObj.containsTable("Ptrx_ResourceSystem")){
      it = dObj.getRows("Ptrx_ResourceSystem");
      int i = 0;
      while(it.hasNext()){
        r = (Row) it.next();
        String resType = (String)r.get("OPERATINGSYSTEM");
        if(i == 0) {
          // Builds an SQL IN list: types T1 and T2 give "('T1','T2'," before the last comma is
          // replaced.
          sshTelnetSupportedResTypes = sshTelnetSupportedResTypes.append("(" + "'" + resType + "'" + ",");
        } else {
          sshTelnetSupportedResTypes = sshTelnetSupportedResTypes.append("'" + resType + "'" + ",");
        }
        i++;
      }
      // The final comma becomes ")", giving "('T1','T2')"; without the table the method returns
      // empty text.
      sshTelnetSupportedResTypes = sshTelnetSupportedResTypes.replace( sshTelnetSupportedResTypes.lastIndexOf(",") , sshTelnetSupportedResTypes.length() ,  ")");
    }
    return sshTelnetSupportedResTypes.toString();
  }
  
  /*
   *This method is responsible to check whether the landing server is valid for a particular resource.
   (i.e for resources like A->B->C, if any resource creates a landing server A->B, then the Landing Server is invalid)
   *@param resourceId resource id to check whether it is eligible for a particular landing server
   *@param landingServerId landing server id to be validated
   * @param dnsName dns name of the resource
   *@return boolean - true if the landing server is valid for the resource or false otherwise
   *@exception Exception if any
   */
  
   public static boolean isLandingServerValid(Long resourceId, Long landingServerId, String dnsName ) throws Exception {
    
    boolean isLandingServerValid = true;
    
    // Callers that already hold the DNS name pass it in to skip this lookup.
    if(dnsName == null || "".equals(dnsName)){
      dnsName = ResourceUtils.getDNSName(resourceId);
    }
    // A null sequence means the chain loops, which makes the landing server invalid for any
    // resource.
    JSONArray landingServerJSON = getLandingServerSequence(resourceId, null, landingServerId, null, null);
    
    if(landingServerJSON == null){
      return false;
    }
    int length = landingServerJSON.length();
    // The server is invalid when any hop of any landing server on the chain has the resource's DNS
    // name, ignoring case, because the resource would then be routed through itself.
    for(int i=0; i < length; i++){
      JSONObject jsonObj = landingServerJSON.getJSONObject(i);
      int jsonLength = ((Integer)jsonObj.get("RESOURCECOUNT")).intValue();
      for(int j=0; j < jsonLength; j++){
        // The has check skips hop numbers with no stored id.
        if(jsonObj.has("RESOURCEID"+(j+1))){
        Long resId = (Long)jsonObj.get("RESOURCEID"+(j+1));
          if(dnsName != null && dnsName.equalsIgnoreCase(ResourceUtils.getDNSName(resId))) {
            isLandingServerValid = false;
          }
        }
      }
      // The first match settles the result, so the remaining chain entries are not checked.
      if(!isLandingServerValid) {
        break;
      }
    }
    return isLandingServerValid;
  }
  
   /*
   *This method returns all the resources that  have been invalid for a particular landing server based on the rules.
   (i.e for resources like A->B->C, if any resource creates a landing server A->B, then the Landing Server is invalid)
   *@param landingServerId landing server id for which invalid resources need to be got
   *@param request http servlet request
   *@return ArrayList - resource ids that had not passed the landing server rule check i.e loops or looping landing servers
   *@exception Exception if any
   */
  
  public static ArrayList getInvalidLandingServerResources(Long landingServerId, HttpServletRequest request) throws Exception {
    
    boolean isValid = true;
    ArrayList invalidResources = new ArrayList();
    // GROUPID is required; "all resources" and "all owned resources" select every managed or owned
    // resource, and any other value must parse as a numeric group id.
    String groupId = request.getParameter("GROUPID");
    Long userId =PersistenceHandler.getUserId(request);
    ArrayList resourceIdList = new ArrayList();
    if(groupId.equals("all resources") || groupId.equals("all owned resources")){
      resourceIdList = ResourceUtils.getManagedOwnedResourceIds(userId, request);
    }else{
      ArrayList criGroupResIdList = PMPNotificationUtils.getCriGrpAccIds(userId,Long.valueOf(groupId),true);
      resourceIdList = PMPNotificationUtils.getResIdsOfGroups(Long.valueOf(groupId));
      // The ids from the second lookup are appended without removing duplicates, so a resource can
      // be checked and reported twice.
      resourceIdList.addAll(criGroupResIdList);
    }
    for(int i = 0; i < resourceIdList.size(); i++){
      Long resourceId = (Long)resourceIdList.get(i);
      String dnsName = ResourceUtils.getDNSName(resourceId);
      // Each resource runs a full chain walk from the landing server.
      isValid = isLandingServerValid(resourceId, landingServerId, dnsName);
      if(!isValid){
        invalidResources.add(resourceId);
      }
    }
    log.log(Level.FINER,"Invalid resourceId list:::"+invalidResources);
    return invalidResources;
  }
  
  public static ArrayList<Long> getLandingServerIDs() throws Exception{
        
    ArrayList<Long> landingServerIds = new ArrayList<Long>();
    
    // A null criteria lists every landing server.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServers" ,null);
    Row r;
    
    if(dObj.containsTable("Ptrx_LandingServers")) {
      Iterator it = dObj.getRows("Ptrx_LandingServers");     
             
      while(it.hasNext()){
        r = (Row)it.next();
        landingServerIds.add((Long)r.get("LANDINGSERVERID"));
      }
      
    }
    return landingServerIds;
  }
  
  public static JSONArray getLandingServerSequenceForTree(Long landingServerId, JSONObject lsJSON, JSONArray lsSequence, Integer nodeId, HashMap nodeMap) throws Exception {
    
    // nodeMap maps landing server id to node number; recursive calls pass both the sequence and
    // the map on, so numbering is shared across the whole build.
    if(lsSequence == null) {
      lsSequence = new JSONArray();
      
      //To maintain the unique node values for the landing servers even if one 
      //landing server has more than one source landing server
      nodeMap =  new HashMap();
    }
    
    // Node numbers start at 1; node 0 is reserved for the local server by
    // getLandingServerSequenceForMap.
    if (nodeId == null) {
      nodeId = 1;
    }
    
    Long resId = 0L;
     
    // Fetched on every call but used only in the listing mode below.
    ArrayList<Long> landingServerIdList = getLandingServerIDs();
           
    // Id 0 selects listing mode, with one entry per landing server; any other id builds a single
    // entry for that server and its primary chain.
    if(landingServerId == 0L ) {
      
      for (Long lsId : landingServerIdList ) {
        JSONObject json = new JSONObject();
        JSONArray sequence = new JSONArray();
        json.put("LSID", lsId);
        json.put("LSNAME", getLandingServerName(lsId));
        json.put("LSLOCATION", getLandingServerLocation(lsId));
        
        //To find a unique node for the landing server
        while(nodeMap.containsValue(nodeId)) {
          nodeId++;
        }
        
        // A server numbered earlier, for example as another server's parent, keeps that number.
        // Example: servers 5 and 7, where 5's primary hop sits behind 7: 5 gets node 1, the
        // recursion gives 7 node 2, then 7's own pass reuses 2.
        if(nodeMap.containsKey(lsId)) {
          nodeId = (Integer)nodeMap.get(lsId);
        } else {
          nodeMap.put(lsId, nodeId);
        }
      
        HashMap landingServerResources = getLandingServerResources(lsId);
        int size = landingServerResources.size();
        
        for(int j=1; j <= (size/3); j++) {
          resId = (Long)landingServerResources.get("RID"+j);
          ResourceUtils.getDNSName(resId);
          landingServerId = getAssociatedLandingServerId(resId);
          // Only the primary hop is followed; the recursion proposes nodeId+1 for the server
          // behind it.
          if(j==1 && landingServerId != 0){
            sequence = getLandingServerSequenceForTree(landingServerId, json, lsSequence,(nodeId+1),nodeMap);
          }
        }
        json.put("NODEID", nodeId);
        // PARENT holds the one-element array for the server behind the primary hop, or an empty
        // array when there is none.
        json.put("PARENT", sequence);
        lsSequence.put(json);               
      }
      // Listing mode returns one entry per landing server; recursive calls do not add to this
      // array.
      return lsSequence;
    }
    
    JSONArray sequence = new JSONArray();
    JSONObject json = new JSONObject();
    json.put("LSID", landingServerId);
    json.put("LSNAME",getLandingServerName(landingServerId));
    json.put("LSLOCATION", getLandingServerLocation(landingServerId));
    
    //To find a unique node for the landing server
    if(nodeMap.containsKey(landingServerId)) {
      nodeId = (Integer)nodeMap.get(landingServerId);
    } else {
      nodeMap.put(landingServerId, nodeId);
    }
    
    HashMap landingServerResources = getLandingServerResources(landingServerId);
    int size = landingServerResources.size();
    
    for(int j=1; j <= (size/3); j++) {
      resId = (Long)landingServerResources.get("RID"+j);
      String dnsName = ResourceUtils.getDNSName(resId);
      
      landingServerId = getAssociatedLandingServerId(resId);
      // The cycle check stops the recursion when following primary hops from the next server leads
      // back to it.
      if(j==1 && landingServerId != 0 && !isOnPrimaryCycle(landingServerId)){
        sequence = getLandingServerSequenceForTree(landingServerId, lsJSON, lsSequence,(nodeId+1), nodeMap);
      }
    }
    json.put("NODEID", nodeId);
    json.put("PARENT", sequence);
    
    log.log(Level.FINER,"Landing server sequence initial ---"+json);
    
    // Wrapped in an array so the caller can store it directly as PARENT.
    return new JSONArray().put(json);
  }
  
  /** True when following primary hops from this landing server leads back to it. */
  private static boolean isOnPrimaryCycle(Long landingServerId) throws Exception {
    // The seen set also ends walks that enter a loop not containing the start server.
    HashSet<Long> seen = new HashSet<Long>();
    Long lsId = landingServerId;
    while (lsId != 0L && seen.add(lsId)) {
      // RID1 is the primary hop, the lowest failover order.
      Long resId = (Long)getLandingServerResources(lsId).get("RID1");
      // A server with no hops, or a hop with no association, yields 0 and ends the walk.
      lsId = (resId == null) ? 0L : getAssociatedLandingServerId(resId);
      // Example: 5→7→5 returns true; 5→7→9→7 stops when 7 repeats and returns false.
      if (lsId.equals(landingServerId)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * This method is responsible to get the Resource types  supported for Landing Servers
   *
   * @return ArrayList - Landing server supported resource types
   * @exception Exception if any
   */
  
  public static ArrayList getLandingServerResTypes() throws Exception {
    ArrayList<String> resTypeList = new ArrayList<String>();
    
    // Only Linux and ESXi types can serve as landing servers; their OPERATINGSYSTEM names are
    // returned.
    String[] syncTypes = new String[]{"linux","esxi"};
    Criteria syncTypeCr = new Criteria(new Column("Ptrx_ResourceSystem","SYNCTYPE"),syncTypes,8);
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem",syncTypeCr);
    if(dObj != null && dObj.containsTable("Ptrx_ResourceSystem")) {
      Iterator it = dObj.get("Ptrx_ResourceSystem", "OPERATINGSYSTEM");
      while(it.hasNext()) {
        resTypeList.add((String)it.next());
      }
    }
    return resTypeList;
  }
  
  /**
   * Expects the listing-mode output of getLandingServerSequenceForTree and returns {nodes, links},
   * where node positions equal NODEID values and node 0 is the local server.
   */
  public static JSONObject getLandingServerSequenceForMap(JSONArray treeJSONArray) throws Exception {
    
    JSONObject graphJSON = new JSONObject();
    JSONArray linksArray = new JSONArray();
    JSONArray coordinatesArray = new JSONArray();
    Integer x = 200;
    Integer y = 100;
    JSONObject coOrdinatesObj = new JSONObject();
    // Coordinates saved under id 0 override the default position of the local server.
    JSONObject obj = getMapCoordinates(0L);
    if(!obj.isNull("X")){
      coOrdinatesObj.put("x", obj.getLong("X"));
      coOrdinatesObj.put("y", obj.getLong("Y"));
    } else {
      coOrdinatesObj.put("x", x);
      coOrdinatesObj.put("y", y);
    }
    coOrdinatesObj.put("id", 0L);
    coOrdinatesObj.put("name", "PMP Server");
    
    String master = "";
    // The primary name comes from MASTER_SERVER when present, otherwise from the local server
    // name.
    Properties prop = ClientUtil.getMasterInfo();
    if (prop != null && prop.containsKey("MASTER_SERVER")) {
      master = (String) prop.get("MASTER_SERVER");
    } else {
      master = ClientUtil.getServerName();
    }
    String slave = ClientUtil.getSlaveHost();
    
    coOrdinatesObj.put("primary", master);
    coOrdinatesObj.put("secondary",slave);
    coordinatesArray.put(coOrdinatesObj);
    
    // Nodes start one step to the right of the local server.
    x = x + 100;
    
    int branch = 1;
    for (int i=0; i < treeJSONArray.length(); i++) {
      JSONObject linkObj = new JSONObject();
      coOrdinatesObj = new JSONObject();
      JSONObject jsonObj = treeJSONArray.getJSONObject(i);
      
      JSONArray arr = jsonObj.getJSONArray("PARENT");
      Long id = jsonObj.getLong("NODEID");
      Long lsId = jsonObj.getLong("LSID");
      String lsName = jsonObj.getString("LSNAME");     
      Long parentId = 0L;

      // A server with no PARENT links from node 0, so it connects directly to the local server.
      if(arr.length() == 0){
        linkObj.put("source", parentId);
        linkObj.put("target", id);
      } else {
        // Otherwise the link comes from the node of the server behind its primary hop.
        parentId = arr.getJSONObject(0).getLong("NODEID");
        linkObj.put("source", parentId);
        linkObj.put("target", id);
      }
      
      // Each server linked to node 0 starts a new row: x resets to 300 and y grows by 100 (branch
      // stays 1), so y runs 200, 300, and so on.
      if(parentId == 0L){
        x = 300;
        y = y + (branch*100);
      }
      
      // Saved coordinates override the computed position; x still advances either way.
      obj = getMapCoordinates(lsId);
      coOrdinatesObj.put("id", lsId);
      if(!obj.isNull("X")){
        coOrdinatesObj.put("x", obj.getLong("X"));
        coOrdinatesObj.put("y", obj.getLong("Y"));
      } else {
        coOrdinatesObj.put("x", x);
        coOrdinatesObj.put("y", y);
      }
      x = x + 100;
      
      HashMap landingServerResources = getLandingServerResources(lsId);
      String primaryDNSName = "";
      String secondaryDNSName = "";            
      int size = landingServerResources.size();
      
      for(int j=1; j <= (size / 3); j++) {
        Long resId = (Long)landingServerResources.get("RID"+j);
        Long accId = (Long)landingServerResources.get("AID"+j);
        
        // Hop 1 is the primary; each later hop overwrites the secondary, so the last failover hop
        // is shown.
        if(j==1){
          primaryDNSName = ResourceUtils.getDNSName(resId);
        } else {
          secondaryDNSName = ResourceUtils.getDNSName(resId);
        }      
      }
      
      // Names are escaped and HTML-encoded before they reach the page.
      coOrdinatesObj.put("name", ClientUtil.encodeToHtml(ClientUtil.escapeChars(lsName, "\\")));
      coOrdinatesObj.put("primary", ClientUtil.encodeToHtml(ClientUtil.escapeChars(primaryDNSName, "\\")));
      coOrdinatesObj.put("secondary", ClientUtil.encodeToHtml(ClientUtil.escapeChars(secondaryDNSName, "\\")));
      linksArray.put(linkObj);
      // Stored at index NODEID, so node numbers double as array positions; org.json fills any gap
      // with null entries.
      coordinatesArray.put(id.intValue(), coOrdinatesObj);      
    }
    graphJSON.put("nodes",coordinatesArray);
    graphJSON.put("links", linksArray);
    log.log(Level.FINER,"Landing server sequence for map ::: ---"+graphJSON);
    return graphJSON;
  }
  
  public static void updateMapCoordinates(Long landingServerId, Long xAxis, Long yAxis) throws Exception {
    log.log(Level.FINER, "Going to update map coordinates");
    DataObject dObj = null;
    Row r;
    // Upsert keyed by landing server id; id 0 holds the local server's position.
    dObj = PersistenceHandler.getObjects("Ptrx_LSMapCoordinates", "LANDINGSERVERID", landingServerId);
    if(dObj.containsTable("Ptrx_LSMapCoordinates")) {
      r = dObj.getFirstRow("Ptrx_LSMapCoordinates");
      r.set("LANDINGSERVERID", landingServerId);
      r.set("XAXIS", xAxis);
      r.set("YAXIS", yAxis);
      dObj.updateRow(r);
      PersistenceHandler.persistence.update(dObj);
    }else {
      dObj = PersistenceHandler.getNewDO();
      r = new Row("Ptrx_LSMapCoordinates");
      r.set("LANDINGSERVERID", landingServerId);
      r.set("XAXIS", xAxis);
      r.set("YAXIS", yAxis);
      dObj.addRow(r);
      PersistenceHandler.persistence.update(dObj);
    }    
  }
  
  public static JSONObject getMapCoordinates(Long landingServerId) throws Exception {
    JSONObject coordinateObj = new JSONObject();
    // An object with no X or Y means no saved position; callers test isNull("X").
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSMapCoordinates", "LANDINGSERVERID", landingServerId);
    if(dObj.containsTable("Ptrx_LSMapCoordinates")) {
      Row r = dObj.getFirstRow("Ptrx_LSMapCoordinates");
      Long xAxis = (Long)r.get("XAXIS");
      Long yAxis = (Long)r.get("YAXIS");
      coordinateObj.put("X", xAxis);
      coordinateObj.put("Y", yAxis);
    }
    return coordinateObj;
  }
  
  public static Long isLandingServerAccount(long accountId) throws Exception {
    
    // Returns the landing server using this account as a hop, 0 when none; with several matches
    // the first row wins.
    Long landingServerId = 0L;
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServerOrder", "ACCOUNTID", accountId);
    if(dObj != null && dObj.containsTable("Ptrx_LandingServerOrder")) {
      Row r = dObj.getFirstRow("Ptrx_LandingServerOrder");
      landingServerId = (Long)r.get("LANDINGSERVERID");
    }
    return landingServerId;
  }
  
  /*
   *This method is responsible to check whether the landing server name exists or not.
   *@param landingServerName name of the landing server
   *@return boolean - true if the landing server name already exists or false otherwise
   *@exception Exception if any
   */
  
  public static boolean isLandingServerNameExists(String landingServerName) throws Exception {
    
    boolean isExists = false;
    
    // Any count above zero counts as an existing name.
    int rowCount = PersistenceHandler.getRowCount("Ptrx_LandingServers","LANDINGSERVERNAME",landingServerName,false);
    if(rowCount > 0){
      isExists = true;
    }
    
    return isExists;
  }
  
  public static boolean isLSMapNameExists(String mapName) throws Exception {
    
    boolean isLSMapNameExists = false;
    
    // Any count above zero counts as an existing map name.
    int rowCount = PersistenceHandler.getRowCount("Ptrx_LSCustomMap","MAPNAME",mapName,false);
    if(rowCount > 0){
      isLSMapNameExists = true;
    }
    
    return isLSMapNameExists;
  }
  
  public static HashMap getLSMapDetails() throws Exception {
    
    // Keys MAPIDn, MAPNAMEn, FILENAMEn and DEFAULTn share a 0-based index per map row.
    HashMap lsMapDetails = new HashMap();
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSCustomMap", null);
    Row r;
    if(dObj.containsTable("Ptrx_LSCustomMap")) {
      Iterator it = dObj.getRows("Ptrx_LSCustomMap");
      int i = 0;
      while(it.hasNext()) {
        r = (Row)it.next();
        Long mapId = (Long)r.get("MAPID");
        String mapName = (String)r.get("MAPNAME");
        String fileName = (String)r.get("FILENAME");
        Boolean isDefault = (Boolean)r.get("DEFAULTIMG");
        lsMapDetails.put("MAPID"+i, mapId);
        lsMapDetails.put("MAPNAME"+i, mapName);
        lsMapDetails.put("FILENAME"+i, fileName);
        lsMapDetails.put("DEFAULT"+i, isDefault);
        i++;
      }
    }
    return lsMapDetails;
  }
  
  public static boolean deleteLSMapDetails(Long mapId) throws Exception {
    
    boolean isDeleteSuccessful = false;
    // Only the first matching row is deleted; an unknown id returns false.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSCustomMap", "MAPID", mapId);
    
    if(dObj.containsTable("Ptrx_LSCustomMap")){
      Row r = dObj.getFirstRow("Ptrx_LSCustomMap");
      dObj.deleteRow(r);
      PersistenceHandler.persistence.update(dObj);
      isDeleteSuccessful = true;
    }
    
    return isDeleteSuccessful;
  }
  
  public static boolean isDefaultImageForOrg(Long mapId) throws Exception {
    
    // An unknown map id returns false.
    boolean isDefault = false;
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSCustomMap", "MAPID", mapId);
    
    if(dObj.containsTable("Ptrx_LSCustomMap")){
      Row r = dObj.getFirstRow("Ptrx_LSCustomMap");
      isDefault = (Boolean)r.get("DEFAULTIMG");
    }
    
    return isDefault;
  }
  
  public static boolean isDefaultImageForOrg(String mapName) throws Exception {
    
    // An unknown map name returns false.
    boolean isDefault = false;
    
    Criteria cr = new Criteria(new Column("Ptrx_LSCustomMap", "MAPNAME"), (Object)mapName, 2);
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSCustomMap", cr);
    
    if(dObj.containsTable("Ptrx_LSCustomMap")){
      Row r = dObj.getFirstRow("Ptrx_LSCustomMap");
      isDefault = (Boolean)r.get("DEFAULTIMG");
    }
    
    return isDefault;
  }
  
  public static void setDefaultMapImage(String mapName) throws Exception {
   
    // Clears the default flag on every map row first, so after the update only the named map can
    // be the default.
    UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_LSCustomMap");
    query.setUpdateColumn("DEFAULTIMG", false);
    PersistenceHandler.persistence.update(query);
    
    Criteria cr = new Criteria(new Column("Ptrx_LSCustomMap", "MAPNAME"), mapName, 2);
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSCustomMap", cr);
    
    // An unknown name leaves no map marked as default.
    if(dObj.containsTable("Ptrx_LSCustomMap")) {
     Row r = dObj.getFirstRow("Ptrx_LSCustomMap");
      r.set("DEFAULTIMG", true);
      dObj.updateRow(r);
      PersistenceHandler.update(dObj);
    }
    
  }
  
  public static void setDefaultMapImage(Long mapId) throws Exception {
    
    // Clears only the first row currently marked default, not every such row as the name overload
    // does.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSCustomMap", "DEFAULTIMG", true);    
    
    if(dObj.containsTable("Ptrx_LSCustomMap")) {
     Row r = dObj.getFirstRow("Ptrx_LSCustomMap");
      r.set("DEFAULTIMG", false);
      dObj.updateRow(r);
      PersistenceHandler.persistence.update(dObj);
    }
    
    Criteria cr = new Criteria(new Column("Ptrx_LSCustomMap", "MAPID"), mapId, 0);
    dObj = PersistenceHandler.getObjects("Ptrx_LSCustomMap", cr);
    
    // An unknown id still leaves the previous default cleared, so no map is the default.
    if(dObj.containsTable("Ptrx_LSCustomMap")) {
     Row r = dObj.getFirstRow("Ptrx_LSCustomMap");
      r.set("DEFAULTIMG", true);
      dObj.updateRow(r);
      PersistenceHandler.update(dObj);
    }
    
  }
  
  public static ArrayList getAllLandingServerResourceIds() throws Exception{
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServerOrder", null);
    ArrayList landingServerResIds = new ArrayList();
    
    // A resource that is a hop of several landing servers appears once per row.
    if(dObj.containsTable("Ptrx_LandingServerOrder")) {
     Iterator it = dObj.getRows("Ptrx_LandingServerOrder");
      while(it.hasNext()) {
        Row r = (Row)it.next();
        Long resId = (Long)r.get("RESOURCEID");
        landingServerResIds.add(resId);
      }
    }
    return landingServerResIds;
  }
  
  public static ArrayList getAllLandingServerDNSNames() throws Exception{
    
    // One DNS name per order row, so shared hops repeat.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServerOrder", null);
    ArrayList landingServerResIds = new ArrayList();
    
    if(dObj.containsTable("Ptrx_LandingServerOrder")) {
     Iterator it = dObj.getRows("Ptrx_LandingServerOrder");
      while(it.hasNext()) {
        Row r = (Row)it.next();
        Long resId = (Long)r.get("RESOURCEID");
        String dnsName = ResourceUtils.getDNSName(resId);
        landingServerResIds.add(dnsName);
      }
    }
    return landingServerResIds;
  }
  
  public static ArrayList getAllLandingServerDNSNamesExceptLSID(Long landingServerId) throws Exception{
    // Hops of the given server are excluded by resource id, so its own hops do not count as taken
    // by others.
    ArrayList currentLSResIds = getLandingServerResourceIds(landingServerId);
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServerOrder", null);
    ArrayList landingServerResIds = new ArrayList();
    
    if(dObj.containsTable("Ptrx_LandingServerOrder")) {
     Iterator it = dObj.getRows("Ptrx_LandingServerOrder");
      while(it.hasNext()) {
        Row r = (Row)it.next();
        Long resId = (Long)r.get("RESOURCEID");
        if(!currentLSResIds.contains(resId)){
          String dnsName = ResourceUtils.getDNSName(resId);
          landingServerResIds.add(dnsName);
        }
      }
    }
    return landingServerResIds;
  }
  
  public static Long getLSCreatedUserId(Long landingServerId) throws Exception{
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServers", "LANDINGSERVERID", landingServerId);
    // 0 is returned when the landing server does not exist.
    Long userId = 0L;
    if(dObj.containsTable("Ptrx_LandingServers")) {
     Row r = dObj.getFirstRow("Ptrx_LandingServers");
      userId = (Long)r.get("USERID");
    }
    return userId;    
  }
  
  public static Long getResourceLandingServerId(Long resourceId) throws Exception{
    // Unlike getAssociatedLandingServerId, this reads the order table, giving the server that uses
    // the resource as a hop; 0 when none.
    Long landingServerId = 0L;
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServerOrder", "RESOURCEID", resourceId);
    if(dObj.containsTable("Ptrx_LandingServerOrder")) {
     Row r = dObj.getFirstRow("Ptrx_LandingServerOrder");
      landingServerId = (Long)r.get("LANDINGSERVERID");
    }
    return landingServerId;
  }
  
  public static Long getDefaultMapId() throws Exception{
    // 0 is returned when no map is marked as default.
    Long mapId = 0L;
    
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LSCustomMap", "DEFAULTIMG", true);
    if(dObj.containsTable("Ptrx_LSCustomMap")) {
     Row r = dObj.getFirstRow("Ptrx_LSCustomMap");
      mapId = (Long)r.get("MAPID");
    }
    return mapId;
  }
  
  //Returns the user's linux/esxi resources except those used by other landing servers or associated to this landing server.
  public static HashMap getLSResourceNames(Long userId, Long landingServerId) throws Exception{
    log.log(Level.FINER, "Going to get all landing server resource names");
    try
    {
      PMPUtils.getUserName(userId);
      QueryUtil quObj = new QueryUtil();
      ResultSet dataSet = null;
      HashMap hash = new HashMap();
      String query;
      // Excludes hops of other landing servers plus resources already associated to this one.
      ArrayList landingServerDNSNames = getAllLandingServerDNSNamesExceptLSID(landingServerId);
      ArrayList associatedResources = getAssociatedResourcesDNS(landingServerId);
      landingServerDNSNames.addAll(associatedResources);
      
      int i=0;
      try {
            
        // "1=1" leaves the query unfiltered when MSP mode is off.
        String mspCriteria = "1=1";
       
        if(MSPUtil.isMSPEnabled) {
          Long orgId = null;
          
          // A missing range for the organization throws inside this try, and the empty map is
          // returned.
          orgId =  Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
          
          HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
          Long[] idRange = orgIdRangeMap.get(orgId);
          
          Long startId = idRange[0];
          Long endId = idRange[1];
          
          // Restricts results to the organization's id range; the quoting differs with the
          // database and query style below.
          mspCriteria = "PTRX_RID BETWEEN "+ startId +" AND "+ endId +" ";
          if(PersistenceHandler.isPGSQL) {
            if(ResourceTabHandler.isOptimizedQueryChangeAllowed()){
              mspCriteria = " \"PTRX_RID\" BETWEEN "+ startId +" AND "+ endId +" ";
            } else {
              mspCriteria = " PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN "+ startId +" AND "+ endId +" ";
            }
          }
          
        }
        
        int size = landingServerDNSNames.size();
        StringBuilder criteria = new StringBuilder();
        StringBuilder resType = new StringBuilder();
        String dnsName;
        String critStr;
        // Builds the exclusion list: one name gives "('a')", three give "('a','b','c')"; no names
        // leave it empty, so no NOT IN clause is added.
        for(int j=0; j < size; j++ ){
          dnsName = (String) landingServerDNSNames.get(j);
          // Each DNS name is escaped before it is placed inside quotes in the SQL text.
          dnsName = ClientUtil.checkAndEscapeSQLValueString(dnsName);
          if(size == 1) {
            criteria = criteria.append("(" + "'" + dnsName + "'" + ")");
          }
          else if( j == 0 ) {
            criteria = criteria.append("(" + "'" + dnsName + "'" + ",");
          }
          else if( j == (size -1) ) {
            criteria = criteria.append( "'" + dnsName + "'"  + ")" );
          }
          else {
            criteria = criteria.append( "'" + dnsName + "'" + ",");
          }
        }
        critStr = "";    
        // Four query shapes: isPGSQL with the optimized query, isPGSQL through a stored procedure,
        // a view query for other non-MSSQL databases when not optimized, and for the rest either
        // the optimized query or an EXEC of the procedure.
        if(!PersistenceHandler.isMSSQL && (!ResourceTabHandler.isOptimizedQueryChangeAllowed() || PersistenceHandler.isPGSQL)) {
          if(PersistenceHandler.isPGSQL){
                
            if(ResourceTabHandler.isOptimizedQueryChangeAllowed() ) {
              String sqlQuery = "";           
              sqlQuery = PasswordHandler.getComputedQuery(userId,true);
              if( !"".equals(criteria.toString())) {
                critStr = "AND \"PTRX_DNSN\" NOT IN " + criteria.toString() ; 
              }
              query = "SELECT distinct \"PTRX_RID\", \"PTRX_RNAME\",\"PTRX_DNSN\",\"PTRX_OSTYPE\", SYNCTYPE from ( " +sqlQuery+ " GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" ) as mainquery inner join Ptrx_ResourceSystemMembers on mainquery.\"PTRX_RID\"=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where "+ mspCriteria +" AND \"PTRX_DNSN\" != '' AND SYNCTYPE in ('linux','esxi') "+ critStr;
            }else{
              String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE " + mspCriteria + " GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
             
              // The inner select is passed to the procedure as a quoted literal, and the result is
              // wrapped again to join sync types and exclude names.
              query = "SELECT \"PTRX_RID\", \"PTRX_RNAME\",\"PTRX_DNSN\",\"PTRX_OSTYPE\" from AllGroupPasswordsProc ( '"+userId+"' , '" + PMPUtils.getEnterpriseInfo() + "', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" )  GROUP BY \"PTRX_RID\", \"PTRX_RNAME\",\"PTRX_DNSN\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC";                     
              if( !"".equals(criteria.toString())) {
                critStr = "AND \"PTRX_DNSN\" NOT IN " + criteria.toString() ; 
              }
               query = "SELECT distinct \"PTRX_RID\", \"PTRX_RNAME\",\"PTRX_DNSN\",\"PTRX_OSTYPE\", SYNCTYPE from ("+ query + ") as mainquery inner join Ptrx_ResourceSystemMembers on mainquery.\"PTRX_RID\"=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where \"PTRX_DNSN\" != '' AND SYNCTYPE in ('linux','esxi') " + critStr;
            }
          } else {
            // The view query reads a temporary table filled for this user on the connection, which
            // is deleted when quObj closes.
            quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "PasswordView"));
            quObj.doTempTableDeleteOnClose();
            query = PersistenceHandler.getSQLQueryForCV("PasswordView");
            // Fills the view's placeholders: this user's id, no search filter, the organization
            // range and no RDP filter.
            query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
            query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
            query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
            query = query.replaceAll("\\$\\{RDPCRITERIA\\}", "");
            
            if( !"".equals(criteria.toString())) {
              critStr = "AND PTRX_DNSN NOT IN " + criteria.toString() ; 
            }
            query = "SELECT distinct PTRX_RID, PTRX_RNAME,PTRX_DNSN,PTRX_OSTYPE, SYNCTYPE from (" + query + ") as mainquery inner join Ptrx_ResourceSystemMembers on mainquery.PTRX_RID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where PTRX_DNSN != '' AND SYNCTYPE in ('linux','esxi') " + critStr;
          }
        }else {
          if(ResourceTabHandler.isOptimizedQueryChangeAllowed()){
            String queryStr = "";           
            queryStr = PasswordHandler.getComputedQuery(userId,true);
            if( !"".equals(criteria.toString())) {
              critStr = "AND PTRX_DNSN NOT IN " + criteria.toString() ; 
            }
            query = "SELECT PTRX_RID, PTRX_RNAME,PTRX_DNSN,PTRX_OSTYPE, SYNCTYPE from ("+queryStr+" GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 ) as mainquery inner join Ptrx_ResourceSystemMembers on mainquery.PTRX_RID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where "+ mspCriteria +" AND PTRX_DNSN != '' AND SYNCTYPE in ('linux','esxi') "+ critStr;
          }else{
            if( !"".equals(criteria.toString())) {
              critStr = "AND PTRX_DNSN NOT IN " + criteria.toString() ; 
              // Inside the EXEC text, literals are written with __ for each quote (as in ____ and
              // __linux__), so the exclusion list is rewritten the same way.
              critStr = critStr.replaceAll("'","__");
            }
            query = "EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID,PTRX_RNAME,PTRX_DNSN,PTRX_OSTYPE,SYNCTYPE from #GroupPasswords inner join Ptrx_ResourceSystemMembers on PTRX_RID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID WHERE "+mspCriteria+" AND PTRX_DNSN!=____ AND SYNCTYPE IN (__linux__,__esxi__) "+critStr+" GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DNSN,PTRX_OSTYPE,SYNCTYPE ORDER BY PTRX_RNAME ASC',null,"+MSPUtil.getOrgIdFromThreadLocal();
          }
        }
        // Columns come back in order: resource id, name (as a binary stream), DNS name, OS type
        // and sync type.
        dataSet = quObj.executeQuery(query);
        Long resId;
        String rName;
        while(dataSet.next()) {
          resId = dataSet.getLong(1);
          rName = QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(2));
          dnsName = dataSet.getString(3);
          String osType = dataSet.getString(4);
          String syncType = dataSet.getString(5);
          // Results are keyed RESIDn, RESNAMEn and DNSNAMEn with a 0-based n.
          hash.put("RESID"+i, resId);
          hash.put("RESNAME"+i, rName);
          hash.put("DNSNAME"+i, dnsName);
          i++;
        }
      }
      catch (Exception exc) {
        log.log(Level.INFO, exc.getMessage());
        log.log(Level.FINEST, exc.getMessage(), exc);
        // A query failure returns whatever rows were collected before it; only failures outside
        // this block return null.
        return hash;
      }
      finally{
        // The result set is closed whether the query succeeded or failed.
        quObj.safeClose(dataSet);
      }

      return hash;
    }catch (Exception e) {
      log.log(Level.INFO, e.getMessage()); 
      log.log(Level.FINEST, e.getMessage(), e);
      return null;
    }  
  }
  
  public static boolean isAccountUsedByLandingServer(Long accountId) throws Exception {
    boolean isAccountUsedByLandingServer = false;
    
    // True when the account serves as the login of any landing server hop.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_LandingServerOrder","ACCOUNTID",accountId);
    if(dObj != null && dObj.containsTable("Ptrx_LandingServerOrder")) {
      isAccountUsedByLandingServer = true;
    }
    return isAccountUsedByLandingServer;
  }
}
