/*
 * Single-method contract for consuming a raw search result stream.
 */
package com.adventnet.fs.search;

import java.io.InputStream;

public interface SearchResultHandler 
{
	public abstract void filterResultStream(InputStream inStream) throws Exception;
}
