/*
 * Holds one store entry as an immutable record: all four fields are final and set only by the
 * constructor, the getters return them unchanged, and toString prints them on one line. Size and
 * time are taken as the caller passes them, with no checks here.
 */
package com.adventnet.fs;

/**
 * What a store knows of one of its files: the store path, the size in bytes, the last modified
 * time in milliseconds and whether it is a directory.
 */
public class FileDetail
{
	private final String path;
	private final long size;
	private final long lastModified;
	private final boolean isDirectory;

	public FileDetail(String path, long size, long lastModified, boolean isDirectory)
	{
		this.path = path;
		this.size = size;
		this.lastModified = lastModified;
		this.isDirectory = isDirectory;
	}

	public String getPath()
	{
		return path;
	}

	public long getSize()
	{
		return size;
	}

	public long getLastModified()
	{
		return lastModified;
	}

	public boolean isDirectory()
	{
		return isDirectory;
	}

	public String toString()
	{
		return "FileDetail:: path:" + path + " size:" + size + " lastModified:" + lastModified + " isDirectory:" + isDirectory;
	}
}
