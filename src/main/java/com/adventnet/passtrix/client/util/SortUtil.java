/*
 * Static helpers that sort user names, group names and string maps. The getSortedStringHash
 * overloads that take lists first build a Hashtable of key text to name and pass it to the
 * Hashtable overload. That overload, like the HashMap one, copies the entries into a list ordered
 * by value ignoring case through SortComparator. The map methods sort entries in a TreeSet or list
 * and copy them into a LinkedHashMap, so the returned map iterates in sorted order. No state is
 * kept between calls.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.passtrix.PMPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class SortUtil {

	/**
	 * Each id is resolved through Long.valueOf of its toString() text, so a Long or a String such
	 * as "42" both work, and non-numeric text throws NumberFormatException. Ids whose audit name
	 * is null are dropped, so the result can be shorter than the input. A null list gives an empty
	 * list.
	 */
	public static ArrayList getUserNameListFromUserId(ArrayList userIdList,
			boolean sort) throws Exception {
		ArrayList sortedUserNameList = new ArrayList();
		if (userIdList != null) {
			int size = userIdList.size();
			for (int i = 0; i < size; i++) {
				String user = PMPUtils.getUserAuditName(Long.valueOf(userIdList
						.get(i).toString()));
				if (user != null) {
					sortedUserNameList.add(user);
				}
				// This runs inside the loop, so the list is re-sorted after each add. The result
				// is in natural, case-sensitive String order, e.g. "Bob" before "alice".
				if (sort) {
					Collections.sort(sortedUserNameList);
				}
			}
		}

		return sortedUserNameList;
	}

	/**
	 * Sorts the given list in place and returns that same list, or null when given null. Elements
	 * compare as their String.valueOf text ignoring case, so ["b","A","c"] becomes ["A","b","c"].
	 */
	public static ArrayList sortArrayList(ArrayList groupNameList)
			throws Exception {
		if (groupNameList != null) {
			Collections.sort(groupNameList, new IgnoreCaseComparator());
		}
		return groupNameList;
	}

	/**
	 * Each element must be a Long or the cast fails. Ids become String keys, so a repeated id
	 * yields one entry, and a null group name makes Hashtable.put throw NullPointerException.
	 */
	public static ArrayList<Entry> getSortedStringHash(ArrayList groupIDList)
			throws Exception {
		Hashtable<String, String> sortedHash = new Hashtable<String, String>();
		ArrayList<Entry> entrySet = new ArrayList<Entry>();
		if (groupIDList != null) {
			int count = groupIDList.size();
			for (int i = 0; i < count; i++) {
				Long groupID = (Long) groupIDList.get(i);
				String groupName = PMPUtils.getGroupName(groupID);
				sortedHash.put(String.valueOf(groupID), groupName);
			}
			entrySet = getSortedStringHash(sortedHash);

		}
		return entrySet;
	}

	/**
	 * Keys and values are paired by index, so valueList must be at least as long as keyList. A
	 * pair with either side null is skipped, a repeated key keeps its last value, and either list
	 * null gives an empty result.
	 */
	public static ArrayList<Entry> getSortedStringHash(ArrayList keyList,
			ArrayList valueList) throws Exception {
		Hashtable<String, String> sortedHash = new Hashtable<String, String>();
		ArrayList<Entry> entrySet = new ArrayList<Entry>();

		if (keyList != null && valueList != null) {
			int size = keyList.size();
			for (int i = 0; i < size; i++) {
				if ((keyList.get(i) != null) && (valueList.get(i) != null)) {
					sortedHash.put(String.valueOf(keyList.get(i)),
							(String) valueList.get(i));
				}
			}
			entrySet = getSortedStringHash(sortedHash);
		}
		return entrySet;

	}

	/**
	 * Collections.sort is stable, so values equal ignoring case stay in the table's entry-set
	 * iteration order. A null table throws NullPointerException.
	 */
	public static ArrayList<Entry> getSortedStringHash(
			Hashtable<String, String> unSortedHash) throws Exception {
		ArrayList entrySet = new ArrayList(unSortedHash.entrySet());
		Collections.sort(entrySet, new SortComparator());
		return entrySet;
	}

	public static ArrayList<Entry> getSortedStringHash(
			HashMap<String, String> unSortedHash) throws Exception {
		ArrayList entrySet = new ArrayList(unSortedHash.entrySet());
		Collections.sort(entrySet, new SortComparator());
		return entrySet;
	}

	/**
	 * Keys play no part in this order, so "apple" and "APPLE" compare equal.
	 */
	static class SortComparator implements Comparator {

		@Override
		public int compare(Object obj1, Object obj2) {
			int result = 0;
			Entry entry1 = (Entry) obj1;
			Entry entry2 = (Entry) obj2;
			String value1 = ((String) entry1.getValue());
			String value2 = ((String) entry2.getValue());

			result = value1.compareToIgnoreCase(value2);
			return result;
		}
	}

	static class IgnoreCaseComparator implements Comparator {

		@Override
		public int compare(Object obj1, Object obj2) {
			int result = 0;
			String value1 = String.valueOf(obj1);
			String value2 = String.valueOf(obj2);
			result = value1.compareToIgnoreCase(value2);
			return result;
		}
	}

	/** Orders strings of digits by their value, so "2" comes before "10". */
	public static class StringSortComparatorWithInteger implements Comparator<String> {

		@Override
		public int compare(String value1, String value2) {
			// Signs are accepted, so "-3" sorts before "2". Blanks, decimals or values outside the
			// long range throw NumberFormatException.
			return Long.valueOf(value1).compareTo(Long.valueOf(value2));
		}
	}

	public static HashMap<String, String> sortHashMapByValues(
			HashMap<String, String> unsortedMap) {
		Set<Entry<String, String>> entry = unsortedMap.entrySet();
		Comparator<Entry<String, String>> comparator = new Comparator<Entry<String, String>>() {

			@Override
			public int compare(Entry<String, String> val1,
					Entry<String, String> val2) {
				String value1 = val1.getValue();
				String value2 = val2.getValue();
				int result = value1.compareToIgnoreCase(value2);
				return result != 0 ? result : val1.getKey().compareTo(val2.getKey());
			}
		};
		// Entries whose values match ignoring case are all kept, ordered by key.
		SortedSet<Entry<String, String>> sortedSet = new TreeSet<Entry<String, String>>(
				comparator);
		// The tie-break on key keeps every entry. For example, {b=apple, a=Apple, c=Banana}
		// iterates a, b, c.
		sortedSet.addAll(entry);
		HashMap<String, String> sortedMap = new LinkedHashMap<String, String>();
		for (Entry<String, String> entry1 : sortedSet) {
			sortedMap.put(entry1.getKey(), entry1.getValue());
		}
		return sortedMap;
	}

	/** The entries by value, largest first (equal values keep their order), in a LinkedHashMap. */
	public static HashMap<String, Integer> sortHashMapByValuesIntegerDesc(
			HashMap<String, Integer> unsortedMap) {
		List<Entry<String, Integer>> entries = new ArrayList<Entry<String, Integer>>(unsortedMap.entrySet());
		Collections.sort(entries, new Comparator<Entry<String, Integer>>() {

			@Override
			public int compare(Entry<String, Integer> val1,
					Entry<String, Integer> val2) {
				// The arguments are swapped to get descending order; a null value throws
				// NullPointerException.
				return val2.getValue().compareTo(val1.getValue());
			}
		});
		HashMap<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
		for (Entry<String, Integer> entry : entries) {
			sortedMap.put(entry.getKey(), entry.getValue());
		}
		return sortedMap;
	}

	public static HashMap<Long, String> sortMapByValues(
			HashMap<Long, String> unsortedMap, boolean isCaseSensitive) {
		Set<Entry<Long, String>> entry = unsortedMap.entrySet();
		Comparator<Entry<Long, String>> comparator = new Comparator<Entry<Long, String>>() {

			@Override
			public int compare(Entry<Long, String> val1,
					Entry<Long, String> val2) {

				String value1 = val1.getValue();
				String value2 = val2.getValue();
				// Case-sensitive order puts upper case before lower case, so "Zed" sorts before
				// "apple". As above, entries with equal values are all kept, ordered by id.
				int result = value1.compareTo(value2);
				return result != 0 ? result : val1.getKey().compareTo(val2.getKey());
			}
		};
		Comparator<Entry<Long, String>> comparatorCaseInsensitive = new Comparator<Entry<Long, String>>() {

			@Override
			public int compare(Entry<Long, String> val1,
					Entry<Long, String> val2) {

				String value1 = val1.getValue();
				String value2 = val2.getValue();
				int result = value1.compareToIgnoreCase(value2);
				return result != 0 ? result : val1.getKey().compareTo(val2.getKey());
			}
		};
		// isCaseSensitive picks compareTo or compareToIgnoreCase on the values, and both fall back
		// to the Long key, so no entry is lost in the TreeSet.
		SortedSet<Entry<Long, String>> sortedSet = isCaseSensitive ? new TreeSet<Entry<Long, String>>(
				comparator)
				: new TreeSet<Entry<Long, String>>(comparatorCaseInsensitive);
		sortedSet.addAll(entry);
		HashMap<Long, String> sortedMap = new LinkedHashMap<Long, String>();
		for (Entry<Long, String> entry1 : sortedSet) {
			sortedMap.put(entry1.getKey(), entry1.getValue());
		}
		return sortedMap;
	}
}
