package com.adventnet.passtrix.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//class created for after build constraints checking
class AfterBuildPasswordValidator {

	/**
	 * Only the "checkDictionaryWord" key triggers a check; other keys are read only as options or
	 * ignored. The returned map holds only failing rules, so an empty map means the password
	 * passed.
	 */
	public static Map<String, List<String>> checkConstraints(String password, Map<String, Long> rules) {
		
		Map<String, List<String>> invalidations = new HashMap<>();
		
		for (Map.Entry<String, Long> entry : rules.entrySet()) {

			switch (entry.getKey().toString()) {

			case "checkDictionaryWord":
				boolean checkForObvious = false;
				int substituitionCount = 0;
				if (rules.containsKey("checkObviousSubstitutions")) { // No I18N
					checkForObvious = true;
					// The Long option goes through its decimal text into an int, so a value
					// outside the int range makes parseInt throw.
					substituitionCount = Integer.parseInt(String.valueOf(rules.get("checkObviousSubstitutions")));
				}
				Long dictID = rules.get("checkDictionaryWord");
				// The dictionary check always uses a window of 3, whatever the rules say.
				int windowSize = 3;
				List<String> invldIdxs = PasswordValidator.checkDictionaryWord(password,
						Dictionary.getDictionary(dictID), checkForObvious, windowSize, substituitionCount);
				if (!invldIdxs.isEmpty()) { //No I18N
					invalidations.put((String) entry.getKey(), invldIdxs);
				}
				break;
			}
		}

		return invalidations;
	}

	/**
	 * On ties the earlier argument wins, which does not change the returned minimum.
	 */
	static int min(int a, int b, int c)
	{
	   if(a <= b && a <= c)
	   {
	       return a;
	   }
	   else if(b <= a && b <= c)
	   {
	       return b;
	   }
	   else
	   {
	       return c;
	   }
	}
	/**
	 * To check for similarity for two strings
	 * @param  word1, first string
	 * @param  word2, second string
	 */
	public static double checkSimilarity(String word1, String word2) { 
		// The result is 1 minus edit distance over the longer length, case-insensitive. For
		// example, "kitten" vs "sitting" has distance 3 and longer length 7, giving (7-3)/7 ≈
		// 0.571.
		double similarityOfStrings = 0.0;
		int editDistance = 0;
		word1 = word1.toLowerCase();
        word2 = word2.toLowerCase();
		// Putting the longer word first makes largestLength the length of the longer string.
		if (word1.length() < word2.length()) { 
			String swap = word1;
			word1 = word2;
			word2 = swap;
		}
		int largestLength = word1.length(); // finding largest length 
		editDistance = computeEditDistance(word1,word2); // finding the edit distance of the string
		// Two empty strings count as identical, which also avoids dividing by zero.
		if (largestLength == 0) {
			similarityOfStrings = 1.0;
		} else {
			similarityOfStrings = (double) (largestLength - editDistance) / largestLength; // finding the similarity value
		}
		return similarityOfStrings; // return similarity value of two strings

	}
	/**
	 * To find the editDistance of two strings
	 * @param  word1, first string
	 * @param  word2, second string
	 */
	public static int computeEditDistance(String word1, String word2){
		word1 = word1.toLowerCase();
        word2 = word2.toLowerCase();
        int word1Length = word1.length(); 
        int word2Length = word2.length();
        // Either string longer than 1500 characters returns 0 without building the table, capping
        // it at 1501x1501 ints. checkSimilarity then reports such pairs as 1.0.
        if(word1Length > 1500 || word2Length > 1500){
        	return 0;
        }
        int[][] editDistances = new int[word1Length+1][word2Length+1]; // initialising the editDistances array
        for(int i = 0; i <= word1Length; i++){ 
        	for(int j = 0; j <= word2Length; j++){
        		if(i==0){ // Initialize 0-th row with values 0,1,2,.....N in order
        			editDistances[i][j] = j; 
        		}
        		else if(j==0){
        			editDistances[i][j] = i; // Initialize 0-th column with values 0,1,2,.....N in order
        		}
        		else if(word1.charAt(i-1)==word2.charAt(j-1)){ // if last characters are same then set to the previous values
        			editDistances[i][j] = editDistances[i-1][j-1] ; 
        		}
        		else{
        			// Each cell costs 1 for an insertion, deletion or substitution, taking the
        			// cheapest of the left, upper and diagonal neighbours.
        			editDistances[i][j] = 1+min(editDistances[i][j-1] , editDistances[i-1][j] , editDistances[i-1][j-1]); // Calculates and update the minimum value of three value to the editDistances array
        		}
        	}
        }
        return editDistances[word1Length][word2Length]; // Return the number of changes made
    }

    /**
	 * To check for permutation of two strings
	 * @param  userName, user name
	 * @param  password, password value
	 */
	public static boolean checkPermutation(String userName, String password) {
		// A null user name never matches. The comparison is case-sensitive.
		if (userName == null) 
			return false;
		
		if (userName.length() != password.length())
			return false;
		
		char[] userNameArr = userName.toCharArray();
		char[] passwordArr = password.toCharArray();
		
		// Sorting both arrays reduces the check to equal multisets of characters. For example,
		// "abc" and "cab" both become "abc".
		Arrays.sort(userNameArr);
		Arrays.sort(passwordArr);
		
		return Arrays.equals(userNameArr, passwordArr);
	}
}
