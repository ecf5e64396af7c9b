/*
 * Answers autocomplete requests for organizations that the logged-in user manages with APPROVED
 * access. The search term is matched against either the organization name or the login URL, and
 * results come back as a JSON list in pages of 25. Favourite organizations sort ahead of the rest.
 * On page 1, the MSP organization and a heading entry are put before the results.
 */
package com.adventnet.passtrix.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientResponseUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class AjaxServlet extends HttpServlet {

    private static final Logger LOGGER = Logger.getLogger(AjaxServlet.class.getName());

    /**
     * Page size used both for the query range and for the loop cutoff.
     */
    private static int pageLength = 25;

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String action = request.getParameter("action");
        String search = request.getParameter("term");
        String page = request.getParameter("page");
        // A missing or invalid page gives 0. Non-numeric text throws NumberFormatException here,
        // before the try block, so it is not wrapped.
        int pageNo = MSPUtil.isValid(page) ? Integer.parseInt(page) : 0;
        if(MSPUtil.isValid(search)){
            search = search.trim();
        }
        JSONArray toRetArray = null;
        try {
            if(action != null && action.trim().equals("searchOrganization")){
                LOGGER.log(Level.FINE, " search Organization String for {0} ",search );
                toRetArray = new JSONArray();
                getMatchingOrganizationNames(request, search, toRetArray,pageNo);
                HashMap others = new HashMap();
                others.put("list", toRetArray);
                // The matches are sent under the key "list" in the JSON body.
                ClientResponseUtil.sendJSONResponse(response, HttpServletResponse.SC_OK, null, others);
            }else{
                // Thrown inside the try, so the catch below rewraps it as "Unable to proccess the
                // request.".
                throw new ServletException("action not supported."+action);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error trace..", e);
            throw new ServletException("Unable to proccess the request.", e);
        }
    }

   

    private JSONArray getMatchingOrganizationNames(HttpServletRequest request, String searchStr, JSONArray arrToRet,int pageNo) throws Exception {
        // Requires an authenticated request; the principal name is mapped to the user id used in
        // every criterion below.
        String userName = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(userName);
        SelectQuery selQuery1 = new SelectQueryImpl(new Table("Ptrx_OrganizationDetails"));
        Criteria overallCriteria = null;
        // Restricts results to organizations where this user is a managing admin with APPROVED
        // access.
        Criteria orgManageCriteria = new Criteria(new Column("Ptrx_OrganizationAdmin", "MANAGEDADMINID"), userId, 0);
        orgManageCriteria = orgManageCriteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE"), "APPROVED", 0));
        if (MSPUtil.isValid(searchStr)) {
            // Without a search term, only the admin criteria apply, which lists every organization
            // the user manages.
            Criteria orgNameCriteria =  new Criteria(new Column("Ptrx_OrganizationDetails", "ORGANIZATIONNAME"), searchStr.trim(), 12, false);
            orgNameCriteria = orgNameCriteria.or(new Criteria(new Column("Ptrx_OrganizationDetails", "LOGINURL"), searchStr.trim(), 12, false));
            overallCriteria = orgManageCriteria.and(orgNameCriteria);
        }
        else{
            overallCriteria = orgManageCriteria;
        }
        selQuery1.setCriteria(overallCriteria);
        String[] orgIdjoinCol = {"ORGANIZATIONID"};
        Join orgIdJoin = new Join("Ptrx_OrganizationDetails", "Ptrx_OrganizationAdmin", orgIdjoinCol, orgIdjoinCol, 1);
        // Favourites are joined on ORGANIZATIONID and this user's USERID, so each organization
        // appears once.
        Criteria orgFavJoinCriteria = new Criteria(new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID"), new Column("Ptrx_FavouriteOrganizations", "ORGANIZATIONID"), 0);
        orgFavJoinCriteria = orgFavJoinCriteria.and(new Criteria(new Column("Ptrx_FavouriteOrganizations", "USERID"), userId, 0));
        Join orgFavJoin = new Join("Ptrx_OrganizationAdmin", "Ptrx_FavouriteOrganizations", orgFavJoinCriteria, 1);
        selQuery1.addJoin(orgIdJoin);
        selQuery1.addJoin(orgFavJoin);
        selQuery1.addSelectColumn(new Column("Ptrx_OrganizationDetails", "ORGANIZATIONID"));
        selQuery1.addSelectColumn(new Column("Ptrx_OrganizationDetails", "ORGANIZATIONNAME"));
        selQuery1.addSelectColumn(new Column("Ptrx_OrganizationDetails", "LOGINURL"));
        // Aliased as FAVORGID so it does not clash with ORGANIZATIONID from the details table.
        selQuery1.addSelectColumn(new Column("Ptrx_FavouriteOrganizations", "ORGANIZATIONID","FAVORGID"));
        selQuery1.addSelectColumn(new Column("Ptrx_FavouriteOrganizations", "USERID"));
        // Orders first on the favourite row's USERID and then on LOGINURL.
        SortColumn sortcol1 = new SortColumn("Ptrx_FavouriteOrganizations", "USERID", false);
        SortColumn sortcol2 = new SortColumn("Ptrx_OrganizationDetails", "LOGINURL", true, false);
        ArrayList<SortColumn> sortColumnsList = new ArrayList<>();
        sortColumnsList.add(sortcol1);
        sortColumnsList.add(sortcol2);
        selQuery1.addSortColumns(sortColumnsList);
        // Page 0 or 1 starts at row 1. Page 3 starts at (3-1)*25+1 = 51 and asks for 25 rows, so
        // rows 51 to 75.
        int startIndex = pageNo != 0 ? ((Integer.valueOf(pageNo)-1) * pageLength)+1 : 1 ;
        Range range = new Range(startIndex, pageLength);
        selQuery1.setRange(range);
        DataObject orgDobj = PersistenceHandler.persistence.get(selQuery1);
        Iterator it = orgDobj.getRows("Ptrx_OrganizationDetails");
        int count = 1;
        String orgnDispName  = null, orgnFullName =null, orgId = null, favorite = null;
        Row orgRow = null, orgFavRow = null;
        Criteria orgFavCriteria = null;
        while (it.hasNext()) {
            orgRow = (Row) it.next();
            // Cuts the list at pageLength rows even if the data object returned more.
            if(count > pageLength){
                break;
            }
            orgnDispName = (String) orgRow.get("LOGINURL");
            orgnFullName = (String) orgRow.get("ORGANIZATIONNAME");
            orgId = String.valueOf(orgRow.get("ORGANIZATIONID"));
            orgFavCriteria = new Criteria(new Column("Ptrx_FavouriteOrganizations", "ORGANIZATIONID"), orgId, 0);
            orgFavCriteria = orgFavCriteria.and(new Criteria(new Column("Ptrx_FavouriteOrganizations", "USERID"), userId, 0));
            // Looks up this organization's favourite row for the current user inside the already
            // fetched data object, without querying again.
            orgFavRow = orgDobj.getRow("Ptrx_FavouriteOrganizations", orgFavCriteria);
            // The MSP organization is always marked as a favourite, whether or not a favourite row
            // exists.
            favorite = ((orgFavRow != null && orgFavRow.get("USERID") != null) || (orgId.equals(MSPUtil.getMSPOrgId().toString()))) ? "true" : "false"; 
            // Only page 1 gets the MSP entry and the heading, and only when at least one row came
            // back. Page 0, used when the page parameter is missing, fetches the same rows but
            // gets no heading. So page 1 can return up to 27 entries.
            if(count==1 && pageNo==1){
                String mspOrgId = OrganizationUtil.getMSPOrgId();
                String mspDispName = OrganizationUtil.getOrgDisplayName(mspOrgId);
                String mspOrgnFullName = OrganizationUtil.getOrganizationName(Long.valueOf(mspOrgId));
                arrToRet.put(getSearchObject(mspDispName, mspOrgId, mspOrgnFullName, String.valueOf(true), null));
                // Heading entry with only a label; null values are not stored as keys by org.json
                // put.
                arrToRet.put(getSearchObject(I18N.getMsg("jsp.index.client.orgs"), null, null, null, null));
            }
            JSONObject usrObj = getSearchObject(orgnDispName, orgId, orgnFullName, favorite, null);
            arrToRet.put(usrObj);
            count++;
        }
        return arrToRet;
    }
    
    /**
     * Builds one autocomplete entry. Keys from otherProps are copied first, and label, value,
     * fname and fav then overwrite any of the same name.
     */
    private JSONObject getSearchObject(String label, String value, String fullName, String favorite, Map<String, Object> otherProps) throws Exception {
        JSONObject toRet = otherProps != null ? new JSONObject(otherProps) : new JSONObject();
        toRet.put("label", label);
        toRet.put("value", value);
        toRet.put("fname", fullName);
        toRet.put("fav", favorite);
        return toRet;
    }
}
