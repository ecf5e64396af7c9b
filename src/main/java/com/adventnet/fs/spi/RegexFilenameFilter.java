/*
 * getInstance compiles the expression once, and accept reuses that Pattern for every name. A bad
 * expression therefore fails with PatternSyntaxException in getInstance, not during filtering.
 * Only the name is tested; dir plays no part.
 */
package com.adventnet.fs.spi;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts the file names that match a regular expression as a whole; a null expression accepts
 * every name.
 */
public class RegexFilenameFilter implements FilenameFilter
{
	private final Pattern pattern;

	private RegexFilenameFilter(Pattern pattern)
	{
		this.pattern = pattern;
	}

	public static RegexFilenameFilter getInstance(String regexp)
	{
		return new RegexFilenameFilter(regexp == null ? null : Pattern.compile(regexp));
	}

	public boolean accept(File dir, String name)
	{
		return pattern == null || pattern.matcher(name).matches();
	}
}
