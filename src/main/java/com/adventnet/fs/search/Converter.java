/*
 * Turns a Doc into Lucene fields: convertText adds each TEXT item as a tokenized field, and
 * convertKeyword adds the document id plus each KEYWORD item as a stored, untokenized field.
 * getAnalyzer supplies a StandardAnalyzer, getText and cleanup do no work, and the ctx argument is
 * never read.
 */
package com.adventnet.fs.search;

import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

@SuppressWarnings("unchecked")public class Converter
{
	private static Logger logger = Logger.getLogger(Converter.class.getName());
	public void convertText (Doc doc, Document document, Properties ctx) 
        throws Exception
	{
		List list = doc.getItems (DocItem.TEXT);
		Iterator iter = list.iterator ();
		while (iter.hasNext ())
		{
			DocItem item = (DocItem) iter.next ();
			String value = (String) item.getValue ();
			logger.info("File name obtained in Converter.convertText is "+value);
			Reader reader = null;
			Field field = null;
			// A file-path item is read from that file through a FileReader, and a Field built from
			// a Reader is tokenized but not stored, so only its terms are searchable.
			if (item.isFilePath ())
			{
				reader = new FileReader (value);
				field = new Field (item.getName (), reader);
			}
			else
			{
				// Stored items keep the full string for retrieval; unstored ones go through a
				// StringReader and are only indexed.
				if(item.isStored())
				{
					field = new Field (item.getName (), value, Field.Store.YES, Field.Index.TOKENIZED);
				}
				else 
				{
					reader = new StringReader (value);
					field = new Field (item.getName (), reader);
				}
			}
			document.add (field);
		}
	}
	
	public Analyzer getAnalyzer() throws Exception{
		
		return new StandardAnalyzer();
	}
	
	public void convertKeyword (Doc doc, Document document, Properties ctx) 
        throws Exception
	{
		// The id is untokenized, so it matches only as a whole value.
		document.add (new Field ("fs.id", doc.getID (), 
				Field.Store.YES, Field.Index.UN_TOKENIZED));
		List list = doc.getItems (DocItem.KEYWORD);
		Iterator iter = list.iterator ();
		while (iter.hasNext ())
		{
			Field field = null;
			DocItem item = (DocItem) iter.next ();
			Object value = item.getValue ();
			if (value instanceof String)
			{
				field = new Field (item.getName (), (String) value,
						Field.Store.YES, Field.Index.UN_TOKENIZED);
			}
			else //  (if value instanceof Date)
			{
				String dateStr = DateTools.dateToString((Date) value, DateTools.Resolution.MINUTE);
				field = new Field (item.getName (), dateStr,
						Field.Store.YES, Field.Index.UN_TOKENIZED);
			}
			document.add (field);
		}
	}
	
	public String getText(String storeDir , String docID) throws Exception
	{
		return getText(storeDir , docID , false);
	}
	
	/**
	 * Always returns an empty string, whatever the arguments.
	 */
	public String getText(String storeDir , String docID , boolean splitDirectory) throws Exception
	{
		return "";
	}
	
	public void cleanup (Doc doc, Properties ctx) throws Exception
	{
		
	}
}
