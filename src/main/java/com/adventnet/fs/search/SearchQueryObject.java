/*
 * Holds the parameters of one search request: query text, paging, fetch flags, sorting, index
 * location, facets, and OR/AND/NOT field filters. The filter maps and the facet map are keyed by
 * field or facet name with List values. Their getters hand them out live, so callers and
 * SearchQryObjMarshaller change them in place. Facets are kept twice: facetMap maps each name to
 * its fields, and facetNamesList keeps the names in the order added. The two static helpers
 * convert a facet map to and from the "name:field:field,name2" string used in the JSON form.
 */
package com.adventnet.fs.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class creates the object for the query
 */
public class SearchQueryObject {

    /**
     * These fields are package-private, so code in this package can set them directly and bypass
     * the check in setSortCriteria.
     */
    String searchQuery;
    boolean fetchCategories;
    /**
     * Search results are fetched by default; the other fetch flags start as false.
     */
    boolean fetchSearchResults = true;
    boolean fetchSpellSuggestion;
    boolean fetchSummary = false;
    int start, noOfResults;
    String sortField;
    String fieldsToFetch[];
    SearchResultHandler resultHandler;
    int sortCriteria = 0;
    boolean splitDirectory = false;
    int categCountToFetch = -1;
    /**
     * Each filter map goes from a field name to a List of String values; the maps are created once
     * here and never replaced.
     */
    HashMap orFilterMap = new java.util.HashMap();
    HashMap andFilterMap = new java.util.HashMap();
    HashMap notFilterMap = new java.util.HashMap();
    String storeName = null;
    String indexDir = null;
    int indexType;
    HashMap facetMap = new java.util.HashMap();
    /**
     * Facet names in the order added; it can hold duplicates, and names with no facetMap entry,
     * since both addFacetName and addFacetFields append to it.
     */
    ArrayList facetNamesList = new java.util.ArrayList();
    /**
     * The only values setSortCriteria accepts; any other int is rejected.
     */
    public static final int SORT_RELEVANCE = 0;
    public static final int SORT_INDEXORDER = 1;
    public static final int SORT_AUTO = 2;
    boolean reverse = false;

    public String toString() {
        String sortCriStr = "";
        // sortCriStr stays empty for any value other than the three constants, which can only
        // happen if the field is written directly.
        if (sortCriteria == SORT_RELEVANCE) {
            sortCriStr = "SORT BY RELEVANCE";
        } else if (sortCriteria == SORT_INDEXORDER) {
            sortCriStr = " SORT BY INDEXED ORDER";
        } else if (sortCriteria == SORT_AUTO) {
            sortCriStr = "AUTO SORT";
        }

        String orFilterStr = getFilterStr(getORFilters());
        String andFilterStr = getFilterStr(getANDFilters());
        String notFilterStr = getFilterStr(getNOTFilters());

        // Facet fields are rendered from facetMap through getCommaSepFacetFields, so their order
        // follows HashMap iteration rather than facetNamesList.
        return "search query : " + searchQuery + "\n" + "fetchCategories : " + fetchCategories + "\n" + "fetchSearchResults : " + fetchSearchResults + "\n" + "fetchSpellSuggestion : " + fetchSpellSuggestion + "\n" + "fetchSummary : " + fetchSummary + "\n" + "start : " + start + "\n" + "noOfResults : " + noOfResults + "\n" + "sortField : " + sortField + "\n" + "sortCriteria : " + sortCriStr + "\n" + "reverse sort order : " + reverse + "\n" + " store name  : " + storeName + "\n index dir : " + indexDir + "\n index type : " + indexType + "\n split directory ? :  " + splitDirectory + "\n facet names :" + facetNamesList + "\n facet fields : " + getCommaSepFacetFields(facetMap) + "\n filters : " + "\n OR filters : \n" + orFilterStr + "\n AND filters : \n" + andFilterStr + "\n NOT filters : \n" + notFilterStr;
    }

    /**
     * Produces one line per value, so a field with an empty list prints nothing; each value is
     * cast to String.
     */
    private String getFilterStr(HashMap filterMap) {
        Iterator iterator = filterMap.keySet().iterator();
        String filterStr = "";
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            List valueList = (List) filterMap.get(key);
            for (int i = 0; i < valueList.size(); i++) {
                filterStr += "field :  " + key + "  value  :  " + (String) valueList.get(i) + "\n";
            }
        }
        return filterStr;
    }

    public SearchQueryObject() {
    }

    public SearchQueryObject(String searchQuery, int start, int noOfResults) {
        this.searchQuery = searchQuery;
        this.start = start;
        this.noOfResults = noOfResults;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getSearchQuery() {
        return this.searchQuery;
    }

    /**
     * Sets both paging values at once; toObject uses it for "start" and "noofresults".
     */
    public void setFetchResults(int start, int noOfResults) {
        this.start = start;
        this.noOfResults = noOfResults;
    }

    public void setStartVal(int start) {
        this.start = start;
    }

    public int getStartVal() {
        return this.start;
    }

    public void setNoOfResults(int noOfResults) {
        this.noOfResults = noOfResults;
    }

    public int getNoOfResults() {
        return this.noOfResults;
    }

    public void setFetchSummary(boolean fetchSummary) {
        this.fetchSummary = fetchSummary;
    }

    public boolean getFetchSummary() {
        return this.fetchSummary;
    }

    /**
     * The given array itself is stored, so later changes to it show through getFieldsToFetch.
     */
    public void setFieldsToFetch(String fields[]) {
        this.fieldsToFetch = fields;
    }

    public String[] getFieldsToFetch() {
        return this.fieldsToFetch;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getSortField() {
        return this.sortField;
    }

    public void setFetchCategories(boolean fetchCategories) {
        this.fetchCategories = fetchCategories;
    }

    public boolean getFetchCategories() {
        return this.fetchCategories;
    }

    public void setFetchSearchResult(boolean fetchSearchResults) {
        this.fetchSearchResults = fetchSearchResults;
    }

    public boolean getFetchSearchResult() {
        return this.fetchSearchResults;
    }

    public void setFetchSpellSuggestion(boolean fetchSpellSuggestion) {
        this.fetchSpellSuggestion = fetchSpellSuggestion;
    }

    public boolean getFetchSpellSuggestion() {
        return this.fetchSpellSuggestion;
    }

    public void setSearchResultHandler(SearchResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public SearchResultHandler getSearchResultHandler() {
        return resultHandler;
    }

    public void setReverseSortOrder(boolean reverse) {
        this.reverse = reverse;
    }
    public boolean getReverseSortOrder() {
        return reverse;
    }
    /**
     *default is SearchQueryObject.SORT_RELEVANCE
     */
    public void setSortCriteria(int sortCriteria) {
        // Because of this check, the stored value is always 0, 1 or 2 unless the field is written
        // directly.
        if (sortCriteria != SearchQueryObject.SORT_INDEXORDER && sortCriteria != SearchQueryObject.SORT_RELEVANCE && sortCriteria != SearchQueryObject.SORT_AUTO) {
            throw new IllegalArgumentException("sortCriteria should be either SearchQueryObject.SORT_INDEXORDER (sort by indexOrder) or"
                    + " SearchQueryObject.SORT_RELEVANCE (sort by relevance) or SearchQueryObject.SORT_AUTO ");
        } else {
            this.sortCriteria = sortCriteria;
        }
    }

    public int getSortCriteria() {
        return this.sortCriteria;
    }

    /**
     * Replaces any list already stored for the field rather than merging it;
     * SearchQryObjMarshaller.addFilterMap appends instead.
     */
    public void addORFilter(String field, List valueList) {
        orFilterMap.put(field, valueList);
    }

    /**
     * Returns the live map, not a copy, so mutating it changes this query.
     */
    public HashMap getORFilters() {
        return this.orFilterMap;
    }

    public void addANDFilter(String field, List valueList) {
        andFilterMap.put(field, valueList);
    }

    public HashMap getANDFilters() {
        return this.andFilterMap;
    }

    public void addNOTFilter(String field, List valueList) {
        notFilterMap.put(field, valueList);
    }

    public HashMap getNOTFilters() {
        return this.notFilterMap;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setIndexDir(String indexDir) {
        this.indexDir = indexDir;
    }

    public String getIndexDir() {
        return this.indexDir;
    }

    public void setSplitDirectory(boolean splitDirectory) {
        this.splitDirectory = splitDirectory;
    }

    public boolean isSplitDirectory() {
        return this.splitDirectory;
    }

    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }

    public int getIndexType() {
        return this.indexType;
    }

    /**
     * Adds only to the name list; facetMap gets no entry, so getCommaSepFacetFields leaves this
     * name out.
     */
    public void addFacetName(String facetName) {
        facetNamesList.add(facetName);
    }

    public List getFacetNames() {
        return facetNamesList;
    }

    public void setCategCountToFetch(int categCount) {
        this.categCountToFetch = categCount;
    }

    public int getCategCountToFetch() {
        return this.categCountToFetch;
    }

    /**
     * A repeated name overwrites its map entry but is still appended to facetNamesList again, so
     * the list may hold duplicates.
     */
    public void addFacetFields(String facetName, ArrayList facetFieldList) {
        this.facetMap.put(facetName, facetFieldList);
        facetNamesList.add(facetName);
    }

    public HashMap getFacetFields() {
        return this.facetMap;
    }

    /**
     * Joins facets as the name followed by ":"-prefixed fields, with facets separated by commas.
     * Example: {author=[first,last], year=null} gives "author:first:last,year", in HashMap
     * iteration order. An empty map gives "", and a null field list writes only the name. Non-null
     * values must be ArrayList instances, or the cast fails.
     */
    public static String getCommaSepFacetFields(HashMap facetMap) {
        String commaSepFacetFields = "";
        Iterator facetNameIter = facetMap.keySet().iterator();
        String facetName;
        boolean firstTime = true;
        String facetFieldsStr;
        while (facetNameIter.hasNext()) {
            facetName = (String) facetNameIter.next();
            Object obj = facetMap.get(facetName);
            if (obj != null) {
                ArrayList facetFields = (ArrayList) obj;
                facetFieldsStr = facetName;

                for (int i = 0; i < facetFields.size(); i++) {
                    facetFieldsStr += ":" + facetFields.get(i);
                }
                // firstTime suppresses the comma before the first facet.
                if (firstTime) {
                    commaSepFacetFields = facetFieldsStr;
                    firstTime = false;
                    continue;
                } else {
                    commaSepFacetFields += "," + facetFieldsStr;
                    continue;
                }
            }else if (firstTime) {
                commaSepFacetFields = facetName;
                    firstTime = false;
                    continue;
            }else {
                commaSepFacetFields += "," + facetName;
            }
        }
        return commaSepFacetFields;
    }

    /**
     * Reverses getCommaSepFacetFields by splitting on commas, then splitting each piece on colons,
     * with the first token as the facet name. StringTokenizer skips empty tokens, a facet written
     * with a null list comes back as an empty list, and a later duplicate name overwrites the
     * earlier one.
     */
    public static HashMap getHashMapFromCommaSepValues(String commaSepFacetFields) {
        HashMap hashMap = new java.util.HashMap();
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
            hashMap.put(facetName, facetFieldList);
        }
        return hashMap;
    }
}
