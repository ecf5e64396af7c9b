/*
 * Provides Lucene indexing and search over an index directory, returning stored document ids or a
 * JSON result set. Before opening a reader, searcher or writer, the indexing and search entry
 * points call checkAndCreateIndexFile, which creates the directory and seeds an empty index, and
 * each one closes what it opened. Analysis, text extraction and document building go through one
 * Converter, loaded lazily into a static field and chosen by a system property. The JSON search
 * parses the query against the "contents" field, applies OR/AND/NOT term filters and a sort, pages
 * the hits, and adds stored fields, optional highlighted summaries and facet counts. The last four
 * methods wrap the marshallers that move query and result objects to and from JSON.
 */
package com.adventnet.fs.search;

import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanFilter;
import org.apache.lucene.search.FilterClause;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermsFilter;
import org.apache.lucene.search.highlight.Fragmenter;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleFragmenter;
import org.apache.lucene.search.highlight.SimpleHTMLEncoder;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class SearchUtil {

    private static Logger logger = Logger.getLogger(SearchUtil.class.getName());

    /**
     * Set on the first getConverter call and reused after that for analyzers, text extraction,
     * document building and cleanup.
     */
    private static Converter converter;
	/**
	 * Read once at class load. It is the platform default charset and is used only for
	 * URL-encoding JSON names and values, while the output stream itself is written as UTF-8.
	 */
	private static String encoding = System.getProperty("file.encoding");

    /**
     * Makes sure an index can be opened. It creates missing directories, and when no index exists
     * it opens a writer with create=true and commits one document holding only the "fs.indexstore"
     * field, so later IndexReader and IndexSearcher opens find a valid index.
     */
    private static Directory checkAndCreateIndexFile(File file) throws Exception {
		if (! file.exists()) {
			file.mkdirs();
		}
        Directory dir = FSDirectory.getDirectory(file,false);
        boolean indexExists = IndexReader.indexExists(file);
		if (! indexExists) {
            dir = FSDirectory.getDirectory(file,false);
		    Analyzer anal = getConverter().getAnalyzer();
		    IndexWriter writer = new IndexWriter(dir,anal,true);

		    Document doc = new Document();
		    Field field = new Field("fs.indexstore","a",Field.Store.NO,Field.Index.TOKENIZED); // placeholder document so that the index gets created
		    doc.add(field);
		    writer.addDocument(doc);
		    writer.close();
		}
        return dir;
    }

    /**
     * Parses the query with "contents" as the default field and returns the "fs.id" value of every
     * hit in relevance order. The array has one slot per hit, so no hits gives an empty array.
     */
    public static String[] search(String queryString, File dirFile) throws Exception {
        Directory dir = checkAndCreateIndexFile(dirFile);

        Searcher searcher = new IndexSearcher(dir);
        try {
        Analyzer anal = getConverter().getAnalyzer();

        QueryParser parser = new QueryParser("contents",anal);
        Query query = parser.parse(queryString);
        Hits hits = searcher.search(query);

        int size = hits.length();
        String res[] = new String[size];
        for (int i=0; i<size; i++) {
            Document doc = hits.doc(i);
            res[i] = doc.get("fs.id");
        }
        return res;
        } finally {
            searcher.close();
        }
    }

    /**
     * Returns a sorted page of "fs.id" values, or null when there are no hits or start is past the
     * hit count. With 25 hits, start 10 and fetch 10, indices 10 to 19 come back. Start 20 gives
     * 20 to 24, and start 25 gives an empty list rather than null.
     */
    public static ArrayList searchReturnDocID(SearchQueryObject searchQueryObj, File dirFile) throws Exception {

        String queryString = searchQueryObj.getSearchQuery();
        int start = searchQueryObj.getStartVal();
        int noOfResultsToFetch = searchQueryObj.getNoOfResults();

        String sortField = searchQueryObj.getSortField();
        int sortCriteria = searchQueryObj.getSortCriteria();
        boolean sortOrder = searchQueryObj.getReverseSortOrder();

        SortField sortFieldObj = new SortField(sortField, sortCriteria, sortOrder);
        Sort sort = new Sort(sortFieldObj);

        Directory dir = checkAndCreateIndexFile(dirFile);

        Searcher searcher = new IndexSearcher(dir);
        try {
        Analyzer anal = getConverter().getAnalyzer();

        QueryParser parser = new QueryParser("contents", anal);
        Query query = parser.parse(queryString);
        Hits hits = searcher.search(query,sort);
        ArrayList list = new ArrayList();
        int noOfResults = hits.length();
        int length = 0;
        if(noOfResults == 0)
            return null;
        // A fetch count of -1 means every hit from start to the end.
        if(noOfResultsToFetch == -1)
            length = noOfResults;
        else
        {
            if(noOfResults < start)
                return null;
            if(noOfResults <= (start + noOfResultsToFetch))
                length = noOfResults - start;
            else
                length = noOfResultsToFetch;
            length = start + length;
        }

        for(int i = start;i < length;i++)
        {
            Document doc = hits.doc(i);
            list.add(doc.get("fs.id"));
        }
        return list;
        } finally {
            searcher.close();
        }
    }

    /**
     * Adds one single-term clause per value in the map, keyed by field name. "OR" makes SHOULD
     * clauses, "AND" MUST and "NOT" MUST_NOT. Any other type adds nothing. Returns true only if at
     * least one clause was added, so an empty map gives false.
     */
    private static boolean addFilterObject(BooleanFilter boolFilter, HashMap filterMap, String filterType)
    {
        Iterator iterator = filterMap.keySet().iterator();
        boolean filterAdded = false;
        while(iterator.hasNext())
        {
            String key = (String)iterator.next();
            List valueList = (List)filterMap.get(key);
            for(int i = 0;i < valueList.size();i++)
            {
                logger.log(Level.FINER,"adding "+filterType+"  filter field is "+key+" value is "+valueList.get(i));
                Term term = new Term(key,(String)valueList.get(i));
                TermsFilter filter = new TermsFilter();
                filter.addTerm(term);
                if(filterType.equals("OR"))
                {
                    FilterClause filterClause = new FilterClause(filter,BooleanClause.Occur.SHOULD);
                    boolFilter.add(filterClause);
                    filterAdded = true;
                }
                else if(filterType.equals("AND"))
                {
                    FilterClause filterClause = new FilterClause(filter, BooleanClause.Occur.MUST);
                    boolFilter.add(filterClause);
                    filterAdded = true;
                }
                else if(filterType.equals("NOT"))
                {
                    FilterClause filterClause = new FilterClause(filter, BooleanClause.Occur.MUST_NOT);
                    boolFilter.add(filterClause);
                    filterAdded = true;
                }
            }
        }
        return filterAdded;
    }

    /**
     * Runs the full query and builds the JSON response: res_count, then results for the requested
     * page, then an optional category block. It returns null both when start is past the hit count
     * and after writing to a non-null stream. Otherwise it returns the JSON text.
     */
    public static String search(SearchQueryObject searchQueryObj,File indexDir, String storeName,OutputStream outStream) throws Exception {
        logger.log(Level.FINER,"search query object is mod 1 "+searchQueryObj);
        long startTime = System.currentTimeMillis();

        Directory dir = checkAndCreateIndexFile(indexDir);
        Searcher searcher = new IndexSearcher(dir);
        ((IndexSearcher) searcher).setDefaultFieldSortScoring(true, false); // Lucene 2.9 leaves the scores of sorted hits NaN unless asked
        try {
        Analyzer anal = getConverter().getAnalyzer();
        QueryParser parser = new QueryParser("contents", anal );

        Query query= parser.parse(searchQueryObj.getSearchQuery());


        String sortField = searchQueryObj.getSortField();

        int sortCriteria = searchQueryObj.getSortCriteria();

        boolean sortOrder = searchQueryObj.getReverseSortOrder();

        SortField sortFieldObj = new SortField(sortField, sortCriteria, sortOrder);

        Sort sort = new Sort(sortFieldObj);

        BooleanFilter boolFilter = new BooleanFilter();

        boolean orFilterAdded = false;
        boolean andFilterAdded = false;
        boolean notFilterAdded = false;

        orFilterAdded = addFilterObject(boolFilter,searchQueryObj.getORFilters(), "OR");

        andFilterAdded = addFilterObject(boolFilter,searchQueryObj.getANDFilters(), "AND");

        notFilterAdded = addFilterObject(boolFilter,searchQueryObj.getNOTFilters(), "NOT");

        Hits hits=null;
        // The BooleanFilter is passed only when some clause was added. With no filters the plain
        // sorted search is used.
        if(!orFilterAdded && !andFilterAdded && !notFilterAdded)
        {
            hits = searcher.search(query,sort);
        }
        else
        {
            hits = searcher.search(query,boolFilter,sort);
        }

        logger.log(Level.FINER,"time taken for main search  "+(System.currentTimeMillis() - startTime));

        int noOfResults = hits.length();
        int start = searchQueryObj.getStartVal();
        int noOfResultsToFetch = searchQueryObj.getNoOfResults();
        int length = 0;
        // Page bounds: with 25 hits, start 20 and fetch 10, 25 <= 30 so length is 5 and indices 20
        // to 24 are emitted. Unlike searchReturnDocID, a fetch count of -1 is not treated
        // specially here.
        if(noOfResults < start)
            return null;
        if(noOfResults <= (start + noOfResultsToFetch))
            length = noOfResults - start;
        else
            length = noOfResultsToFetch;

        int pageNo = 0;
        if(start == 0)
            pageNo = 1;
        else
        {
            pageNo = (start/noOfResultsToFetch) + 1;
        }
        long xmlTimeStart = System.currentTimeMillis();
        JSONObject rootObject = new JSONObject();
        // res_count is the total number of hits, not the size of the returned page.
        rootObject.put("res_count",noOfResults);
        logger.log(Level.FINER,"time taken for creating an xml document "+(System.currentTimeMillis() - xmlTimeStart));
        long searchProcessTime = System.currentTimeMillis();
        // Each result holds its score plus every stored field, with names and values URL-encoded.
        // For a field stored more than once, doc.get returns the first value, and each put writes
        // to the same key.
        for(int i = start;i < (start + length);i++)
        {
            JSONObject resObject = new JSONObject();
            resObject.put("score",hits.score(i));
            Document doc = hits.doc(i);
            Enumeration enumerator = doc.fields();
            while(enumerator.hasMoreElements())
            {
                Field field = (Field)enumerator.nextElement();
                String fieldName = URLEncoder.encode(field.name(),encoding);
                String fieldValue = URLEncoder.encode(doc.get(field.name()),encoding);
                resObject.put(fieldName,fieldValue);
            }

            if(searchQueryObj.getFetchSummary())
            {
                // Maps the index id to the id the converter expects. A "_tag" id is cut at "_tag"
                // and marked as a tag. An id containing "_top" has every "top" replaced by its
                // stored "version" field. Any other id has every colon replaced by an underscore.
                boolean tag = false;
                String docID = doc.get("fs.id");
                if(docID.indexOf("_tag") != -1)
                {
                    docID = docID.substring(0,docID.indexOf("_tag"));
                    tag = true;
                }
                else if(docID.indexOf("_top") != -1)
                {
                    String version = doc.get("version");
                    docID = docID.replaceAll("top",version);
                }
                else
                    docID = docID.replaceAll(":","_");
                try
                {
                    String text = "";
                    // Text is looked up under the parent of the index directory. The
                    // split-directory flag picks the converter overload.
                    if(searchQueryObj.isSplitDirectory())
                        text = getConverter().getText(indexDir.getParent(), docID, searchQueryObj.isSplitDirectory());
                    else
                        text = getConverter().getText(indexDir.getParent(), docID);
                    String summary = "";
                    if(text != null && !text.trim().equals(""))
                    {
                        // Tag documents get no highlighting: the first 200 characters are
                        // HTML-encoded and "..." is appended, even when the text is shorter.
                        if(tag)
                        {
                            if(text.length() > 200)
                                summary = SimpleHTMLEncoder.htmlEncode(text.substring(0,200))+"...";
                            else
                                summary = SimpleHTMLEncoder.htmlEncode(text)+"...";
                        }
                        else
                        {
                            // Highlights query terms in a span with class searchres_highlight,
                            // HTML-encodes the rest, cuts the text into fragments of about 50
                            // characters and joins up to 3 of the best with "...". When nothing
                            // matches, it falls back to the 200-character prefix.
                            QueryScorer scorer = new QueryScorer(query);
                            SimpleHTMLFormatter formatter = new SimpleHTMLFormatter("<span class=\"searchres_highlight\">", "</span>");
                            Highlighter highlighter = new Highlighter(formatter, new SimpleHTMLEncoder(), scorer );
                            Fragmenter fragmenter = new SimpleFragmenter(50);
                            highlighter.setTextFragmenter(fragmenter);
                            TokenStream tokenStream = getConverter().getAnalyzer().tokenStream("f",new StringReader(text));
                            summary = highlighter.getBestFragments(tokenStream ,text, 3, "...");
                            if(summary == null || summary.equals(""))
                            {
                                if(text.length() > 200)
                                    summary = SimpleHTMLEncoder.htmlEncode(text.substring(0,200))+"...";
                                else
                                    summary = SimpleHTMLEncoder.htmlEncode(text)+"...";
                            }
                        }
                    }
                    String encodeSummary = "";
                    // If the summary is still blank but text is non-null, as with whitespace-only
                    // text, the raw text plus "..." is used without HTML encoding. The summary is
                    // then URL-encoded.
                    if(summary != null && !summary.trim().equals(""))
                    {
                        encodeSummary = URLEncoder.encode(summary,encoding);
                    }
                    else if(text != null)
                    {
                        if(text.length() > 200)
                            summary = text.substring(0,200)+"...";
                        else
                            summary = text+"...";
                        encodeSummary = URLEncoder.encode(summary,encoding);
                    }
                    resObject.put("summary",encodeSummary);
                }
                catch(Exception e)
                {
                    logger.log(Level.INFO,"Not able to get document summary",e);
                }
            }
            // accumulate stores the first result as a plain object and turns "results" into an
            // array once a second result is added, so readers must handle both shapes.
            rootObject.accumulate("results",resObject);
        }
        logger.log(Level.FINER,"time taken for processing search results " +
                    ""+(System.currentTimeMillis() - searchProcessTime));


        // Facets are computed only when requested and when at least one facet field is configured.
        // They are counted over all hits, not just the returned page.
        if(searchQueryObj.getFetchCategories())
        {

            HashMap facetMap = searchQueryObj.getFacetFields();
            if(!facetMap.isEmpty())
            {
                JSONObject categRoot = new JSONObject();
                getAndAddFacets(hits,searchQueryObj,categRoot,searcher,query,sort,facetMap);
                rootObject.accumulate("category",categRoot);
            }
            
        }

        logger.log(Level.FINER," results object is "+rootObject);

        long t4 = System.currentTimeMillis();
        // The writer is flushed but not closed, so the caller's stream stays open and the caller
        // owns it.
        if(outStream != null)
        {
            OutputStreamWriter outWriter = new OutputStreamWriter(outStream, "UTF-8");
            BufferedWriter buffWriter = new BufferedWriter(outWriter);
            String resultString = rootObject.toString();
            buffWriter.write(resultString);
            buffWriter.flush();
            return null;
        }
        else
            return rootObject.toString();
        } finally {
            searcher.close();
        }
        
    }

    /**
     * Splits facets by their configuration. A facet with an explicit value list gets one filtered
     * search per value. A facet with a null or empty list is counted by scanning the hits. The
     * order follows HashMap key iteration.
     */
    private static void getAndAddFacets(Hits hits, SearchQueryObject sqo, JSONObject categRoot, Searcher searcher, Query query, Sort sort, HashMap facetMap) throws Exception
    {
        ArrayList facetByIterationList = new ArrayList();
        Iterator faceNameIterator = facetMap.keySet().iterator();
        while(faceNameIterator.hasNext())
        {
            String facetName = (String)faceNameIterator.next();
            ArrayList facetFields = (ArrayList)facetMap.get(facetName);
            logger.log(Level.FINER,"facet name is "+facetName);
            if(facetFields != null && !facetFields.isEmpty())
            {
                logger.log(Level.FINER,"facet by search for facetname "+facetName);
                getFacetsBySearch(sqo,categRoot,searcher,query,sort,facetName,facetFields);
            }
            else
            {
                facetByIterationList.add(facetName);
                logger.log(Level.FINER,"facet by iteration for facetName "+facetName);
            }
        }
        if(!facetByIterationList.isEmpty())
        {
            getFacetsByIteration(hits,categRoot,facetByIterationList);
        }
    }

    /**
     * For each listed value, rebuilds the request's OR/AND/NOT filters, adds a MUST clause for
     * facetName=value and takes the hit count as that value's count. Each count goes under
     * facetName as a single-key object {encodedValue: count}. These become an array once a facet
     * has several values.
     */
    private static void getFacetsBySearch(SearchQueryObject searchQueryObj,JSONObject categRoot, Searcher searcher,Query query, Sort sort, String facetName, ArrayList facetFields) throws Exception
    {
        long startAll = System.currentTimeMillis();
        HashMap catgResMap = new HashMap();
        logger.log(Level.FINER,"time taken for creating and adding an element "+(System.currentTimeMillis() - startAll));
        startAll = System.currentTimeMillis();
        for(int i = 0; i <facetFields.size();i++)
        {
		    JSONObject facetFieldObj = new JSONObject();
            long start = System.currentTimeMillis();
            BooleanFilter boolFilter = new BooleanFilter();
            addFilterObject(boolFilter,searchQueryObj.getORFilters(), "OR");
            addFilterObject(boolFilter,searchQueryObj.getANDFilters(), "AND");
            addFilterObject(boolFilter,searchQueryObj.getNOTFilters(), "NOT");
            Term term = new Term(facetName,(String)facetFields.get(i));
            TermsFilter filter = new TermsFilter();
            filter.addTerm(term);
            FilterClause filterClause = new FilterClause(filter,BooleanClause.Occur.MUST);
            boolFilter.add(filterClause);
            logger.log(Level.FINER,"time taken for creating a filter"+(System.currentTimeMillis() - start));
            start = System.currentTimeMillis();
            Hits hits = searcher.search(query,boolFilter,sort);
            logger.log(Level.FINER,"time taken for cluster search is  "+(System.currentTimeMillis() - start));
			 long xmlTime = System.currentTimeMillis();
            String facetFieldEncodeStr = java.net.URLEncoder.encode((String)facetFields.get(i),encoding);
			facetFieldObj.put(facetFieldEncodeStr,hits.length());
			categRoot.accumulate(facetName,facetFieldObj);
            logger.log(Level.FINER,"Time taken for creating and adding a child node"+(System.currentTimeMillis() - xmlTime));
            logger.log(Level.FINER,"Number of resuts for facet field service : "+facetName+"    : facet field    "+
                      facetFields.get(i)+"   :  "+hits.length());
        }
        logger.log(Level.FINER,"time taken for one cluster is "+(System.currentTimeMillis() - startAll));
    }

    /**
     * Counts values by scanning every hit, reading each facet field's first stored value and
     * skipping null or blank values. Hits with values a, a, b give {a:2} and {b:1} under that
     * facet name. The cost grows with hits times facets.
     */
    private static void getFacetsByIteration(Hits hits, JSONObject categRoot, ArrayList facetByIterationList) throws Exception {

        logger.log(Level.FINER,"in facet by iteraton "+facetByIterationList);
        HashMap facetNameMap = new HashMap();
        int noOfFacets = facetByIterationList.size();

        for(int i = 0;i < noOfFacets;i++)
        {
            String facetName = (String)facetByIterationList.get(i);
            HashMap facetFieldMap = new HashMap();
            facetNameMap.put(facetName,facetFieldMap);
        }
        int noOfResults = hits.length();
		HashMap facetCategMap = null;

        for(int i = 0;i < noOfResults; i++)
        {
            Document doc = hits.doc(i);
            for(int j = 0;j < noOfFacets;j++)
            {
                String facetName = (String)facetByIterationList.get(j);
                String facetValue = doc.get(facetName);
                facetCategMap = (HashMap)facetNameMap.get(facetName);
                if(facetValue != null && !facetValue.trim().equals(""))
                {
                    if(!facetCategMap.containsKey(facetValue))
                    {
                        facetCategMap.put(facetValue,1);
                    }
                    else
                    {
                        facetCategMap.put(facetValue,((Integer)facetCategMap.get(facetValue)).intValue()+1);
                    }
                }
            }
        }
        for(int i = 0;i < noOfFacets;i++)
        {
              String facetName = (String)facetByIterationList.get(i);
              facetCategMap = (HashMap)facetNameMap.get(facetName);
              Iterator iterator = facetCategMap.keySet().iterator();
              while(iterator.hasNext())
              {
			JSONObject facetFieldObj = new JSONObject();
                    String facetField = (String)iterator.next();
                    String facetFieldEncodeStr = URLEncoder.encode(facetField,encoding);
                    int count = ((Integer)facetCategMap.get(facetField)).intValue();
                    logger.log(Level.FINER,"facet field  is  "+facetFieldEncodeStr+" result count  is "+count);
			  facetFieldObj.put(facetFieldEncodeStr,count);
			  categRoot.accumulate(facetName,facetFieldObj);
              }
        }
    }

    private static void getDateFacetByIteration(Hits hits,
                                                Element categElem, String fieldName) throws Exception
    {
    }

    /**
     * Deletes every document whose "fs.id" term equals each given id. An id with no match deletes
     * nothing. The deletions are committed when the reader closes.
     */
    public static void removeIndex(String[] docIDs, File dirFile) throws Exception {
		Directory dir = checkAndCreateIndexFile(dirFile);
		IndexReader reader = IndexReader.open(dir);
		for (int i=0; i<docIDs.length; i++) {
			Term term = new Term("fs.id",docIDs[i]);
			reader.deleteDocuments(term);
		}
		reader.close();
    }

    /**
     * Appends documents to the existing index (create=false). Each Doc gets a fresh Properties
     * context, which is shared by createDocument and the later converter cleanup for that same
     * Doc. Cleanup runs only after the document is added. The writer is closed even if a
     * conversion fails.
     */
    public static void addIndex(List docList, File dirFile) throws Exception {

		Directory dir = checkAndCreateIndexFile(dirFile);

        Analyzer anal = getConverter().getAnalyzer();
        IndexWriter writer = new IndexWriter(dir,anal,false);

		try {
			Iterator iterator = docList.iterator();
			while (iterator.hasNext()) {
				Doc doc = (Doc)iterator.next();
                Properties ctx = new Properties();
                Document document = createDocument(doc,ctx);
				writer.addDocument(document);
                getConverter().cleanup(doc,ctx);
			}
		}
		finally {
			writer.close();
		}
    }

    /**
     * Keyword fields are converted before text fields, and both steps share the caller's context.
     */
    private static Document createDocument(Doc doc, Properties ctx) throws Exception {
		Document document = new Document();
		Converter converter = getConverter();
        converter.convertKeyword(doc,document,ctx);
		converter.convertText(doc,document,ctx);
		return document;
	}

	/**
	 * The implementation class name comes from a system property whose key is Converter's own
	 * fully qualified name. If it is missing or blank, Converter itself is instantiated, which
	 * needs a public no-argument constructor. The instance is cached after the first call.
	 */
	public static Converter getConverter() throws Exception {
		if (converter == null) {
            String propname = Converter.class.getName();
			String classname = System.getProperty(propname);
			classname = (classname == null) || (classname.trim().equals("")) ? propname:classname;
			converter = (Converter)Class.forName(classname).newInstance();
		}
		return converter;
	}

    /**
     * Each of these wrappers creates a new marshaller per call and keeps no state between calls.
     */
    public static String toJSON(SearchQueryObject obj) throws Exception {
		return (new SearchQryObjMarshaller()).toJSON(obj);
	}

	public static SearchQueryObject toObject(InputStream partStream) throws Exception {
		return (new SearchQryObjMarshaller()).toObject(partStream);
	}

	public static String resultToJSON(InputStream stream) throws Exception {
		return (new SearchResObjMarshaller()).toJSON(stream);
	}

	public static SearchResults resultsToObj(String obj) throws Exception {
		return (new SearchResObjMarshaller()).toObject(obj);
	}

}
