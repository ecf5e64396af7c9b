/*
 * Converts a SearchQueryObject to a JSON string and back. toJSON writes the scalar settings,
 * flattens facets into one "name:field:field,..." string, and writes the three filter maps as
 * "or_filter", "and_filter" and "not_filter" objects holding string arrays. toObject reads the
 * same keys and rebuilds facets by splitting that string. It fills filters through the live maps
 * the query object's getters return. Keys must match between the two methods, and toObject
 * requires every key toJSON writes except "sortfield".
 */
package com.adventnet.fs.search;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class SearchQryObjMarshaller extends DefaultHandler {

    /**
     * Charset for URL-encoding the query string, taken from the JVM's file.encoding property when
     * the marshaller is created.
     */
    private String encoding = System.getProperty("file.encoding");
    private Logger logger = Logger.getLogger(SearchQryObjMarshaller.class.getName());

    public String toJSON(SearchQueryObject queryObj) throws Exception {

        long start = System.currentTimeMillis();
        JSONObject rootObject = new JSONObject();
        // URL-encoding stores the raw query text as one escaped string; toObject reverses it with
        // URLDecoder.
        String value = java.net.URLEncoder.encode(queryObj.getSearchQuery(), encoding);
        rootObject.accumulate("querystr", value);
        rootObject.accumulate("start", queryObj.getStartVal());
        rootObject.accumulate("noofresults", queryObj.getNoOfResults());
        rootObject.accumulate("fetchsearchres", queryObj.getFetchSearchResult());
        rootObject.accumulate("fetchcateg", queryObj.getFetchCategories());
        rootObject.accumulate("fetchspellsugg", queryObj.getFetchSpellSuggestion());
        rootObject.accumulate("sortfield", queryObj.getSortField());
        rootObject.accumulate("fetchsummary", queryObj.getFetchSummary());
        // The "sortorder" key carries the reverse-sort flag; the sort criteria goes separately
        // under "sortcriteria".
        rootObject.accumulate("sortorder", queryObj.getReverseSortOrder());
        rootObject.accumulate("sortcriteria", queryObj.getSortCriteria());
        rootObject.accumulate("split_directory", queryObj.isSplitDirectory());
        HashMap facetMap = queryObj.getFacetFields();
        // Facets travel as one flat string, e.g. {author=[first,last]} becomes
        // "author:first:last"; toObject splits it back on commas and colons.
        String commaSepFacetFields = SearchQueryObject.getCommaSepFacetFields(facetMap);
        rootObject.accumulate("facet_names_fields", commaSepFacetFields);
        HashMap orFilterMap = queryObj.getORFilters();
        // All three filter keys are written even when a map is empty, as an empty object, which
        // toObject needs because it reads each one with getJSONObject.
        addFilterElement("or", orFilterMap, rootObject);
        HashMap andFilterMap = queryObj.getANDFilters();
        addFilterElement("and", andFilterMap, rootObject);
        HashMap notFilterMap = queryObj.getNOTFilters();
        addFilterElement("not", notFilterMap, rootObject);
        logger.log(Level.FINER, "time taken for creating search query xml document " + (System.currentTimeMillis() - start));
        return rootObject.toString();
    }

    /**
     * Builds one JSON object mapping each filter field to an array of its values and stores it
     * under filterType plus "_filter", e.g. "or" gives "or_filter". Every list element is cast to
     * String, so a non-string value fails with ClassCastException.
     */
    private void addFilterElement(String filterType, HashMap filterMap, JSONObject rootObject) throws Exception {
        Iterator iterator = filterMap.keySet().iterator();
        JSONObject filterObject = new JSONObject();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            List filterValueList = (List) filterMap.get(key);
            JSONArray filterValues = new JSONArray();
            for (int i = 0; i < filterValueList.size(); i++) {
                filterValues.put((String) filterValueList.get(i));
            }
            filterObject.accumulate(key, filterValues);
        }
        rootObject.accumulate(filterType + "_filter", filterObject);

    }

    public SearchQueryObject toObject(InputStream stream) throws Exception {

        // Reads the whole body as UTF-8 and joins lines without separators; line breaks between
        // JSON tokens carry no meaning, so parsing is unaffected.
        InputStreamReader inputStreamReader = new InputStreamReader(stream, "UTF-8");
        BufferedReader buffReader = new BufferedReader(inputStreamReader);
        String jsonStr = "";
        String contents = "";
        while ((contents = buffReader.readLine()) != null) {
            jsonStr+=contents;
        }
        JSONObject jsonQueryObject = new JSONObject(jsonStr);
        SearchQueryObject searchQueryObj = new SearchQueryObject();
        // The single-argument decode uses the platform default charset and reverses the encoding
        // done in toJSON.
        String queryStr = URLDecoder.decode(jsonQueryObject.getString("querystr"));
        searchQueryObj.setSearchQuery(queryStr);
        int start = jsonQueryObject.getInt("start");
        int noOfResults = jsonQueryObject.getInt("noofresults");
        // A missing or mistyped "start", "noofresults" or boolean key makes getInt or getBoolean
        // throw, so the input must carry every key toJSON writes.
        searchQueryObj.setFetchResults(start, noOfResults);
        searchQueryObj.setFetchSearchResult(jsonQueryObject.getBoolean("fetchsearchres"));
        searchQueryObj.setFetchCategories(jsonQueryObject.getBoolean("fetchcateg"));
        searchQueryObj.setFetchSpellSuggestion(jsonQueryObject.getBoolean("fetchspellsugg"));
        searchQueryObj.setFetchSummary(jsonQueryObject.getBoolean("fetchsummary"));
        // "sortfield" is the only optional key; when it is absent the sort field is set to null.
        if (jsonQueryObject.has("sortfield")) {
            searchQueryObj.setSortField(jsonQueryObject.getString("sortfield"));
        } else {
            searchQueryObj.setSortField(null);
        }

        searchQueryObj.setReverseSortOrder(jsonQueryObject.getBoolean("sortorder"));
        // setSortCriteria accepts only 0, 1 or 2 and throws IllegalArgumentException for any other
        // value in the input.
        searchQueryObj.setSortCriteria(jsonQueryObject.getInt("sortcriteria"));
        searchQueryObj.setSplitDirectory(jsonQueryObject.getBoolean("split_directory"));
        String commaSepFacetFields = jsonQueryObject.getString("facet_names_fields");
        // following code will be used to create searchobjectqueryFacet map object
        if ((commaSepFacetFields != null) || (!commaSepFacetFields.trim().equals(""))) {
            // Parses the same way as SearchQueryObject.getHashMapFromCommaSepValues, but each
            // facet goes through addFacetFields, so its name is also appended to the facet name
            // list. Example: "author:first:last,year" yields author → [first, last] and year → [].
            // StringTokenizer skips empty tokens, so "a::b" gives a → [b].
            StringTokenizer strTok = new StringTokenizer(commaSepFacetFields, ",");
            String facetName = "";
            StringTokenizer facetFieldTok;
            String tok, facetField;
            ArrayList facetFieldList;
            while (strTok.hasMoreTokens()) {
                tok = strTok.nextToken();
                facetFieldTok = new StringTokenizer(tok, ":");
                facetName = facetFieldTok.nextToken();
                facetFieldList = new java.util.ArrayList();
                while (facetFieldTok.hasMoreTokens()) {
                    facetField = facetFieldTok.nextToken();
                    facetFieldList.add(facetField);
                }
                searchQueryObj.addFacetFields(facetName, facetFieldList);
            }
        }
        JSONObject orFilterObj = jsonQueryObject.getJSONObject("or_filter");
        // getORFilters returns the object's own map, so addFilterMap fills the query object in
        // place; the same holds for the AND and NOT maps below.
        HashMap orFilterMap = searchQueryObj.getORFilters();
        addFilterMap(orFilterObj, orFilterMap);
        JSONObject andFilterObj = jsonQueryObject.getJSONObject("and_filter");
        HashMap andFilterMap = searchQueryObj.getANDFilters();
        addFilterMap(andFilterObj, andFilterMap);
        JSONObject notFilterObj = jsonQueryObject.getJSONObject("not_filter");
        HashMap notFilterMap = searchQueryObj.getNOTFilters();
        addFilterMap(notFilterObj, notFilterMap);
	return searchQueryObj;
    }

    /**
     * Copies each key's JSON array into filterMap as a List of strings; if the key already has a
     * list, the values are appended to that list instead of replacing it.
     */
    private void addFilterMap(JSONObject filterObj, HashMap filterMap) throws Exception {
        Iterator iterator = filterObj.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            JSONArray filterValueList = filterObj.getJSONArray(key);
            if (filterMap.containsKey(key)) {
                List list = (List) filterMap.get(key);
                for (int i = 0; i < filterValueList.length(); i++) {
                    list.add(filterValueList.getString(i));
                }
            } else {
                List list = new java.util.ArrayList();
                for (int i = 0; i < filterValueList.length(); i++) {
                    list.add(filterValueList.getString(i));
                }
                filterMap.put(key, list);
            }
        }
    }
}
