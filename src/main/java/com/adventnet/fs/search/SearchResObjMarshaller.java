package com.adventnet.fs.search;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class SearchResObjMarshaller 
{
	/**
	 * Read once at class load and used as the charset for every URLDecoder call, so
	 * percent-escapes are decoded with the JVM default encoding, not the UTF-8 that toJSON reads
	 * with.
	 */
	private static String encoding = System.getProperty("file.encoding");
	Logger logger = Logger.getLogger(SearchResObjMarshaller.class.getName());
	
	public Document toDocument(InputStream inStream) throws Exception
	{
		Source source = new StreamSource(inStream);
		DOMResult domResult = new DOMResult();
		
		// external DTDs and stylesheets are not resolved while parsing the stream
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		// A transformer created without a stylesheet copies its input unchanged, so the DOMResult
		// receives a plain parse of the stream.
		Transformer transformer = transformerFactory.newTransformer();
		transformer.transform(source, domResult);
		// No target node was given to the DOMResult, so it creates a new Document; that is why the
		// cast holds.
		return (Document) domResult.getNode();
	}	
	
	/**
	 * res_count is required, and getInt throws when it is absent or not numeric. category and
	 * results are optional, and each may be a single object or an array.
	 */
	public SearchResults toObject(String jsonResString) throws Exception
	{
		logger.log(Level.FINER,"result obtained is "+jsonResString);
		JSONObject jsonResObj = new JSONObject(jsonResString);
		SearchResults searchResults = new SearchResults();
		
		// setting no of results
		
		int resCount = jsonResObj.getInt("res_count");
		searchResults.setNoOfResults(resCount);    
				
		// getting and setting the category
		
		if (jsonResObj.has("category")){
			// One Category collects the entries from every category object, whether one object or
			// an array of them is given.
			Category categoryObj = new Category();
			Object obj = jsonResObj.get("category");
			if(obj instanceof JSONArray){
				JSONArray categoryArray = jsonResObj.getJSONArray("category");
				for( int i=0;i < categoryArray.length();i++){
				JSONObject categoryJSONObj = categoryArray.getJSONObject(i);
				addCategInfo(categoryObj, categoryJSONObj);      
			}
		}
			else if (obj instanceof JSONObject){
				JSONObject categoryJSONObj = jsonResObj.getJSONObject("category");
				addCategInfo(categoryObj, categoryJSONObj);
			}
		
		searchResults.setCategory(categoryObj);
		}
		
		// getting the result objects
		
		if(jsonResObj.has("results")){
			// A results value that is neither an array nor an object is skipped, which leaves the
			// result list empty.
			Object obj = jsonResObj.get("results");
			if (obj instanceof JSONArray){
				JSONArray resultsObjArr = jsonResObj.getJSONArray("results");
				for( int i=0;i < resultsObjArr.length();i++){
					JSONObject resultObj = resultsObjArr.getJSONObject(i);				
					addResInfo(resultObj, searchResults);	
				}
			}
			else if(obj instanceof JSONObject){
					JSONObject resultObj = jsonResObj.getJSONObject("results");
					addResInfo(resultObj, searchResults);	
			}
		}
		
		return searchResults;
	}
	
	/**
	 * Builds one ResultObject from every key of the entry. Each value is turned into a string
	 * first, so numbers and strings are handled alike: {"score":0.8,"title":"a%20b"} gives score
	 * 0.8f and a field title with value "a b".
	 */
	private void addResInfo(JSONObject resultObj, SearchResults searchResults) throws Exception
	{
		Iterator keyIterator = resultObj.keys();
		ResultObject resObject = new ResultObject();
		while(keyIterator.hasNext()){
			String key = (String)keyIterator.next();
			String value = resultObj.get(key)+"";
			if(key.equals("score")){
				// Float.parseFloat throws on a non-numeric score, and that aborts the whole
				// toObject call.
				resObject.setScore(Float.parseFloat(value));
			}
			else if(key.equals("summary")){
				// URLDecoder also turns '+' into a space and throws on a malformed escape such as
				// a lone '%'.
				resObject.setSummary(URLDecoder.decode(value,encoding));
			}	
			else {
                            resObject.addField(key,URLDecoder.decode(value,encoding));
			}
		}
		searchResults.addResult(resObject);
	}
		
	/**
	 * Each key names a category. Its value is either one object of sub-category counts or an array
	 * of such objects; values of any other type are ignored.
	 */
	private void addCategInfo(Category categoryObj, JSONObject jsonCategObj) throws Exception
	{		
		Iterator keyIterator = jsonCategObj.keys();
		while(keyIterator.hasNext()){
		String categoryName = (String) keyIterator.next();
		Object object = jsonCategObj.get(categoryName);
		if (object instanceof JSONObject){
		JSONObject subCategObj = jsonCategObj.getJSONObject(categoryName);
		addSubCategInfo(categoryObj,categoryName,subCategObj);
		}
		else if (object instanceof JSONArray){
			JSONArray subCategArray = jsonCategObj.getJSONArray(categoryName);
			for( int i=0;i < subCategArray.length();i++){
				JSONObject subCategObj = subCategArray.getJSONObject(i);
				addSubCategInfo(categoryObj,categoryName,subCategObj);
			}	
		}
		}
	}
	
	/**
	 * Each key is a URL-encoded sub-category name mapped to an integer count. For example,
	 * {"java%20dev":5} adds sub-category "java dev" with count 5 under categoryName, and
	 * categoryName itself is passed on undecoded.
	 */
	private void addSubCategInfo(Category categoryObj, String categoryName, JSONObject subCategObj) throws Exception
	{
		Iterator subCategIterator = subCategObj.keys();
		while(subCategIterator.hasNext()){
              String subCategName = (String)subCategIterator.next();
			  Integer resultCount = subCategObj.getInt(subCategName);
			  String subCategNameDecoded = URLDecoder.decode(subCategName,encoding);
			  categoryObj.addSubCategory(categoryName,subCategNameDecoded,resultCount);
		}
	}
	
	public String toJSON(InputStream stream) throws Exception
	{
		// Reads the whole stream as UTF-8 and joins the lines with no separator, so line breaks in
		// the input are dropped.
		InputStreamReader inputStreamReader = new InputStreamReader(stream,"UTF-8");			
		BufferedReader buffReader = new BufferedReader(inputStreamReader);
		String jsonStr = "";
		String contents= "";
		while((contents = buffReader.readLine()) != null){
			jsonStr = jsonStr + contents;
		}
		logger.log(Level.FINER,"Search result in tojson is "+jsonStr);
		return jsonStr;
	}
	
	
	/**
	 * Builds a search_res root whose no_res attribute carries noOfResults, then an optional
	 * category-root subtree, then one res element per entry of resultList. Each entry must be a
	 * ResultObject, or the cast fails.
	 */
	public Document toDocument(List resultList, int noOfResults, Category categoryObj, ArrayList facetFields, int categCount) throws Exception
	{
		long start = System.currentTimeMillis();
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document document = builder.newDocument();

		Element root = document.createElement("search_res");
		document.appendChild(root);

		root.setAttribute("no_res", ""+ noOfResults);
		
		// facetFields is read only inside this branch, so it may be null when categoryObj is null.
		if(categoryObj!=null)
		{
			Element categParentElem = document.createElement("category-root");		
			root.appendChild(categParentElem);			
			
			HashMap categoryMap = categoryObj.getAllCategoryMap();
			
			Iterator categIter = categoryMap.keySet().iterator();
			
			while(categIter.hasNext()){
				
				// Category names are lowercased before both the facet filter and the map lookup,
				// so facetFields must hold lowercase names to match.
				String categoryName = ((String) categIter.next()).toLowerCase();
				if(!facetFields.contains(categoryName)){				
				  continue;
				}
				
				HashMap subCategMap = null;
				// A categCount of -1 selects every sub-category; any other value asks the Category
				// for its top categCount entries.
				if(categCount == -1){
				    subCategMap = (HashMap)categoryMap.get(categoryName);
				}
				else{
					subCategMap = categoryObj.getTopCategories(categoryName,categCount);
				}
				
				
				Element categElem = document.createElement("category");
				categElem.setAttribute("name", categoryName);				
				categParentElem.appendChild(categElem);
				
				Iterator subCategIter = subCategMap.keySet().iterator();
				
				while (subCategIter.hasNext()){
					String subCategName = ((String) subCategIter.next()).toLowerCase();
					// Sub-category counts are cast to String here and written unchanged as the
					// no_of_res attribute.
					String subCategValue = (String)subCategMap.get(subCategName);
					
					Element subCategElem = document.createElement("sub-category");
					subCategElem.setAttribute("name", subCategName);
					subCategElem.setAttribute("no_of_res", subCategValue);					
					categElem.appendChild(subCategElem);
				}				
				
			}
		}
		
		for (int i=0; i<resultList.size(); i++) 
		{
		    ResultObject resObj = (ResultObject)resultList.get(i);
		    Element resElem = document.createElement("res");
		    root.appendChild(resElem);
		    
		    resElem.setAttribute("score", ""+ resObj.getScore());
		    
		    for (Iterator iterator= resObj.getFieldNames();iterator.hasNext();) 
		    {
			Element fieldElem = document.createElement("field");
			String name = (String)iterator.next();
			fieldElem.setAttribute("name", name);
                        Text textNode = document.createTextNode(resObj.getValue(name));
			fieldElem.appendChild(textNode);
			resElem.appendChild(fieldElem);			
		    }
			// Every res element gets a summary element; a null or empty summary becomes two spaces
			// instead of an empty element.
			String summary = resObj.getSummary();
			if(summary !=null && !summary.equals("")){
			Element summElem = document.createElement("summary");
			Text textNode = document.createTextNode(summary);
			summElem.appendChild(textNode);
			resElem.appendChild(summElem);
			}
			else{
			Element summElem = document.createElement("summary");
			Text textNode = document.createTextNode("  ");
			summElem.appendChild(textNode);
			resElem.appendChild(summElem);
			}
		}
		logger.log(Level.FINER,"time taken for constructing search result xml "+(System.currentTimeMillis()-start));
		return document;
	}
	
	/**
	 * In this results-only variant, passing a null category means facetFields and categCount are
	 * never read.
	 */
	public Document toDocument(List resultList, int noOfResults) throws Exception
	{
		return toDocument(resultList, noOfResults, null, null, -1);
	}
	
	public  SearchResults toObject(InputStream inStream) throws Exception
	{
		SearchResultParser resultParser = new SearchResultParser(toDocument(inStream));
		resultParser.visitDocument();
		return resultParser.getResults();	   
	}
	
	public  SearchResults toObject(Document document) throws Exception
	{
		SearchResultParser resultParser = new SearchResultParser(document);
		resultParser.visitDocument();
		return resultParser.getResults();	   
	}
	
	public void readResultFile(String file) throws Exception
	{
		// Parses the named XML file through toObject(InputStream); the returned results are not
		// kept.
		toObject(new FileInputStream(file));
	}	
	
	public InputStream writeToFile(Document document) throws Exception
	{
		Source source = new DOMSource(document);
		// Writes to search_result.txt in the working directory, so every call overwrites the same
		// file.
		Result result = new StreamResult(new File("search_result.txt"));

		try {
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			Properties outProp = new Properties();
			// Output is indented, and the returned stream reopens the file that was just written.
			outProp.setProperty( "indent", "yes");
			xformer.setOutputProperties( outProp );
			xformer.transform(source, result);
		}
		catch(Exception e){
		    e.printStackTrace();
		}
		return new FileInputStream(new File("search_result.txt"));
	}
}
