/*
 * Resolves where store paths live natively. getPartitionForPath picks a store's FileStorePartition
 * row for a path. getLocation and getPath convert between a store path and a native location
 * inside that row, and replaceFilePath runs the first two over the file-path items of docs.
 * Backslashes are turned into slashes before any comparison, and a null path or FSPATH counts as
 * "".
 */
package com.adventnet.fs.spi;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.fs.internal.Util;
import com.adventnet.fs.search.Doc;
import com.adventnet.fs.search.DocItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.List;

/**
 * Maps store paths to native locations through the FileStorePartition rows: a partition holds
 * the store paths under its FSPATH ("" for the whole store) in the directory SERVERLOCATION
 * under the store home. For example with home "/h/", SERVERLOCATION "7" and FSPATH "", the store
 * path "/a/b.txt" is the file "/h/7/a/b.txt".
 */
public class Partition
{
	/**
	 * The partition of the store whose FSPATH is the longest prefix of path that ends at a directory
	 * boundary ("/a" holds "/a/b.txt", not "/ab/c.txt").
	 */
	public static Row getPartitionForPath(String storeName, String path) throws Exception
	{
		// An unknown store name gives a DataObject without the FileStore table, and the check
		// below turns that into an exception.
		DataObject store = Util.getCachedPersistence().get("FileStore", new Criteria(new Column("FileStore", "NAME"), storeName, 0, false)); //No I18N
		if (!store.containsTable("FileStore")) //No I18N
		{
			throw new Exception("No such file store. " + storeName); //No I18N
		}
		Object storeID = store.getFirstValue("FileStore", "ID"); //No I18N
		// Every partition row of the store is read, then scanned in turn.
		DataObject partitions = Util.getCachedPersistence().get("FileStorePartition", new Criteria(new Column("FileStorePartition", "FILESTOREID"), storeID, 0)); //No I18N
		Row found = null;
		String normalized = normalize(path);
		Iterator rows = partitions.getRows("FileStorePartition"); //No I18N
		while (rows.hasNext())
		{
			Row row = (Row) rows.next();
			String fsPath = fsPath(row);
			// For FSPATH "/a", the path "/a/b.txt" passes through startsWith("/a/"), but
			// "/ab/c.txt" fails both that test and the equality test. An FSPATH that ends in "/"
			// already marks a boundary.
			boolean atBoundary = fsPath.length() == 0 || fsPath.endsWith("/") || normalized.equals(fsPath) || normalized.startsWith(fsPath + "/"); //No I18N
			// Keeps the longest match: with FSPATHs "" and "/a", the path "/a/b.txt" goes to "/a".
			// Among matches of equal length, the first row read stays.
			if (normalized.startsWith(fsPath) && atBoundary && (found == null || fsPath.length() > fsPath(found).length()))
			{
				found = row;
			}
		}
		if (found == null)
		{
			throw new Exception("No partition of file store " + storeName + " holds " + path); //No I18N
		}
		return found;
	}

	/**
	 * The native location of a store path in the given partition.
	 */
	public static String getLocation(String path, Row partition, String home)
	{
		// The path must lie in this partition, as getPartitionForPath ensures. With FSPATH "/a/",
		// the rest of "/a/b.txt" is "b.txt", which is why a slash is added below.
		String rest = normalize(path).substring(fsPath(partition).length());
		if (!rest.startsWith("/")) //No I18N
		{
			rest = "/" + rest; //No I18N
		}
		return base(partition, home) + rest;
	}

	/**
	 * The store path of a native location in the given partition; the inverse of getLocation.
	 */
	public static String getPath(String location, Row partition, String home)
	{
		String loc = location.replace('\\', '/');
		String base = base(partition, home);
		if (!loc.startsWith(base))
		{
			throw new IllegalArgumentException(location + " is not in the partition " + base); //No I18N
		}
		String rest = loc.substring(base.length());
		if (!rest.startsWith("/")) //No I18N
		{
			rest = "/" + rest; //No I18N
		}
		String fsPath = fsPath(partition);
		// FSPATH "/a/" with rest "/b.txt" gives "/a/b.txt" rather than "/a//b.txt"; FSPATH ""
		// gives "/b.txt".
		return fsPath.endsWith("/") ? fsPath + rest.substring(1) : fsPath + rest; //No I18N
	}

	/**
	 * Puts the native location in place of the store path of every file-path item of the docs.
	 */
	public static void replaceFilePath(String storeName, List docList, String home) throws Exception
	{
		for (int i = 0; i < docList.size(); i++)
		{
			Doc doc = (Doc) docList.get(i);
			List items = doc.getItems();
			for (int j = 0; j < items.size(); j++)
			{
				DocItem item = (DocItem) items.get(j);
				if (item.isFilePath())
				{
					String path = (String) item.getValue();
					// Each item looks up its partition again, so the store and partition rows are
					// read once per item.
					item.setValue(getLocation(path, getPartitionForPath(storeName, path), home));
				}
			}
		}
	}

	private static String base(Row partition, String home)
	{
		String h = home.replace('\\', '/');
		if (!h.endsWith("/")) //No I18N
		{
			h = h + "/"; //No I18N
		}
		// SERVERLOCATION is appended with no trailing slash; the rest that getLocation adds always
		// starts with one.
		return h + partition.get("SERVERLOCATION"); //No I18N
	}

	private static String fsPath(Row partition)
	{
		Object fsPath = partition.get("FSPATH"); //No I18N
		return fsPath == null ? "" : normalize(fsPath.toString()); //No I18N
	}

	private static String normalize(String path)
	{
		return path == null ? "" : path.replace('\\', '/'); //No I18N
	}
}
