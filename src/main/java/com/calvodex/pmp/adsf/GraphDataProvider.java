/*
 * Builds the data model for a graph component by enriching the caller's params object in place.
 * The public getDataModel normalizes the domain name, loads the ADSGraphs row for componentId
 * through the private overload, copies its columns over params, and fills a default duration.
 * isDataAvailable reports whether an earlier getDataModel call on the same instance produced a
 * non-empty model.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.ads.fw.domain.ADSDomainHandler;
import com.calvodex.ads.fw.layout.ComponentDataProvider;
import com.calvodex.ads.fw.util.CommonUtil;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class GraphDataProvider implements ComponentDataProvider {
    Logger out = Logger.getLogger("ADSLogger");
    private boolean isDataAvailable = false;
    
    @Override
    public boolean isDataAvailable() {
        return isDataAvailable;
    }

    public JSONObject getDataModel(HttpServletRequest request, JSONObject params){
        // dataModel is the same object as params, so every put below also changes the caller's
        // JSON.
        JSONObject dataModel = params;
        try{
            String domainName = dataModel.getString("domainName");
            JSONObject domainDetails = ADSDomainHandler.getDomainDetails(domainName);
            // When the domain is known, the stored DOMAIN_NAME replaces whatever name was passed
            // in.
            if(domainDetails.length() != 0){
                domainName = domainDetails.getString("DOMAIN_NAME");
                dataModel.put("domainName",domainName);
            }

            Long graphId = dataModel.getLong("componentId");

            JSONObject graphDataModel = getDataModel(graphId);
            //let graph override the graph details and component details, useful in case the same component is used multiple places.
            if(graphDataModel != null) {
                Iterator e = graphDataModel.keys();
                while (e.hasNext()) {
                    String key = (String) e.next();
                    // Columns of the graph row overwrite params keys of the same name.
                    dataModel.put(key, graphDataModel.get(key));
                }
            }

            // An explicit duration wins; otherwise FIRST_GRAPH_DURATION supplies it.
            if(!dataModel.has("duration") && dataModel.has("FIRST_GRAPH_DURATION")){
                dataModel.put("duration", dataModel.getLong("FIRST_GRAPH_DURATION"));
            }

            if(dataModel.length() > 0){
                // Set to true here and never reset, so it stays true for later calls on this
                // instance.
                isDataAvailable = true;
            }
        }
        catch(Exception e){
            out.log(Level.INFO, "",e);
        }

        return dataModel;
    }
    // private methods
    private JSONObject getDataModel(Long graphId){
        // On any failure, such as no matching row, the columns copied so far are returned.
        JSONObject graphModel = new JSONObject();
        try{
            Criteria c = new Criteria(Column.getColumn("ADSGraphs","GRAPH_ID"),graphId,0);
            DataObject dO = CommonUtil.getPersistence().get("ADSGraphs",c);
            Row graphRow = dO.getRow("ADSGraphs");

            List<String> columns = graphRow.getColumns();

            for(String col : columns){
                graphModel.put(col,graphRow.get(col));
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return graphModel;
    }
}
