/*
 * Builds random passwords from character classes, reading the counts and limits either from the
 * rule rows of a stored policy or from the arguments. Both paths end in build, which first draws
 * the required number of characters from each class, pads up to the target length from a combined
 * pool, shuffles, and then forces a letter to the front when asked. Characters listed in the
 * policy's REQNOTCHARS are stripped from every class before any drawing. All randomness comes from
 * one shared SecureRandom.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes random passwords that satisfy a password policy (AaaPasswordRule with its
 * Ptrx_PasswordRule settings), or the character classes given directly.
 */
public class PasswordGenerator {

	/**
	 * Shared by every call; it picks the characters, does the shuffle and chooses the length in
	 * the argument form.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
	private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String DIGITS = "0123456789";
	private static final String SPECIAL = "!@#$%^&*()-_=+[]{}:;,.?/~";

	/** A password for the default policy. */
	public static String generatePassword() throws Exception {
		return generatePassword(PersistenceHandler.getDefaultPasswordRuleId());
	}

	/** A password for the policy of that name (the default policy if there is none). */
	public static String generatePassword(String policyName) throws Exception {
		// A null name and a name with no policy id both fall back to the default rule id.
		Long policyId = policyName == null ? null : PersistenceHandler.getPolicyId(policyName);
		return generatePassword(policyId != null ? policyId : PersistenceHandler.getDefaultPasswordRuleId());
	}

	/** A password for the policy with that id. */
	public static String generatePassword(Long policyId) throws Exception {
		DataObject rule = PersistenceHandler.getRuleDO(policyId);
		Row aaa = rule.getRow("AaaPasswordRule");
		Row ptrx = rule.getRow("Ptrx_PasswordRule");
		int min = intOf(aaa, "MIN_LENGTH", 8);
		// The default maximum is 16, or the minimum when that is larger.
		int max = intOf(aaa, "MAX_LENGTH", Math.max(min, 16));
		boolean mixed = boolOf(aaa, "REQ_MIXEDCASE", true);
		boolean beginLetter = boolOf(aaa, "BEGINWITH_LETTER", false);
		int special = intOf(aaa, "NUMOF_SPLCHAR", 0);
		// The flag is compared as text: only a value reading "false", in any case, disables the
		// class; a missing row or a null value (which reads as "null") leaves it allowed.
		boolean specialAllowed = ptrx == null || !"false".equalsIgnoreCase(String.valueOf(ptrx.get("SPLCHAR")));
		boolean numbers = ptrx == null || !"false".equalsIgnoreCase(String.valueOf(ptrx.get("NUMBERS")));
		int lower = intOf(ptrx, "NUMOFLOWERCASE", 0);
		int upper = intOf(ptrx, "NUMOFUPPERCASE", 0);
		int numerals = intOf(ptrx, "NUMOFNUMERAL", 0);
		String notAllowed = ptrx == null || ptrx.get("REQNOTCHARS") == null ? "" : ptrx.get("REQNOTCHARS").toString();
		if (!specialAllowed) {
			special = 0;
		}
		if (!numbers) {
			numerals = 0;
		}
		// Mixed case guarantees at least one letter of each case even when the policy counts are
		// zero.
		if (mixed) {
			lower = Math.max(lower, 1);
			upper = Math.max(upper, 1);
		}
		// Aims for 12 characters clamped into min..max, with min winning when max is below it: min
		// 8, max 10 gives 10; min 14, max 20 gives 14. The next line then raises the length so
		// that every required character fits: min 8, max 10 with counts 3+3+2+4 gives 12.
		int length = Math.max(min, Math.min(max, Math.max(min, 12)));
		length = Math.max(length, lower + upper + numerals + special);
		String lowerSet = strip(LOWER, notAllowed);
		String upperSet = strip(UPPER, notAllowed);
		String digitSet = strip(DIGITS, notAllowed);
		String specialSet = strip(SPECIAL, notAllowed);
		// Pool used for padding: upper case only when mixed case or a count asks for it, digits
		// when numbers are allowed, and special characters only when at least one is required.
		String all = lowerSet + (mixed || upper > 0 ? upperSet : "") + (numbers ? digitSet : "") + (specialAllowed && special > 0 ? specialSet : "");
		// With beginLetter, the first character must come from either case of the stripped
		// letters.
		return build(length, lower, lowerSet, upper, upperSet, numerals, digitSet, special, specialSet, all, beginLetter ? lowerSet + upperSet : null);
	}

	/**
	 * A password of minLength to maxLength characters: lower case letters, with upper case when
	 * mixedCase, at least noOfSpecialChars special characters when specialChars, starting with a
	 * letter when beginWithLetter, with digits when numbers.
	 */
	public static String generatePassword(int minLength, int maxLength, boolean mixedCase, boolean specialChars, int noOfSpecialChars,
			boolean beginWithLetter, boolean numbers) {
		// The length is uniform in minLength..maxLength: 8 and 12 give nextInt(5), so 8 to 12.
		// When maxLength is not above minLength, the length is just minLength.
		int length = minLength + (maxLength > minLength ? RANDOM.nextInt(maxLength - minLength + 1) : 0);
		// With specialChars set, at least one special character is always required, even when
		// noOfSpecialChars is 0.
		int special = specialChars ? Math.max(noOfSpecialChars, 1) : 0;
		String all = LOWER + (mixedCase ? UPPER : "") + (numbers ? DIGITS : "") + (specialChars ? SPECIAL : "");
		return build(length, 1, LOWER, mixedCase ? 1 : 0, UPPER, numbers ? 1 : 0, DIGITS, special, SPECIAL, all, beginWithLetter ? LOWER + (mixedCase ? UPPER : "") : null);
	}

	/** A random 32 character key (letters and digits), as used for AES-256 keys. */
	public static String generate32BitPasswordKey() {
		// Fixed length 32 with mixed case and digits and no special characters, so the key holds
		// at least one lower case letter, one upper case letter and one digit; the rest are
		// letters and digits.
		return generatePassword(32, 32, true, false, 0, false, true);
	}

	/**
	 * Required characters come first, then padding; if the required counts fall short of length
	 * and all is empty, nextInt(0) throws IllegalArgumentException.
	 */
	private static String build(int length, int lower, String lowerSet, int upper, String upperSet, int numerals, String digitSet,
			int special, String specialSet, String all, String firstSet) {
		List<Character> chars = new ArrayList<>();
		add(chars, lower, lowerSet);
		add(chars, upper, upperSet);
		add(chars, numerals, digitSet);
		add(chars, special, specialSet);
		// Padding only grows the list, so when the required counts exceed length the result is
		// longer than length; for example, length 2 with all four classes gives 4 characters.
		while (chars.size() < length) {
			chars.add(all.charAt(RANDOM.nextInt(all.length())));
		}
		// Shuffling spreads the required characters, which were appended grouped by class.
		Collections.shuffle(chars, RANDOM);
		// An existing letter is swapped to the front first, so the required counts stay intact;
		// the first character is overwritten only when no letter exists, and that can drop one
		// required character.
		if (firstSet != null && !firstSet.isEmpty() && firstSet.indexOf(chars.get(0)) < 0) {
			for (int i = 1; i < chars.size(); i++) {
				if (firstSet.indexOf(chars.get(i)) >= 0) {
					Collections.swap(chars, 0, i);
					break;
				}
			}
			if (firstSet.indexOf(chars.get(0)) < 0) {
				chars.set(0, firstSet.charAt(RANDOM.nextInt(firstSet.length())));
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Character c : chars) {
			sb.append(c);
		}
		return sb.toString();
	}

	private static void add(List<Character> chars, int count, String set) {
		// An empty set, where every character was disallowed, yields nothing, so that class's
		// count goes unmet.
		for (int i = 0; i < count && !set.isEmpty(); i++) {
			chars.add(set.charAt(RANDOM.nextInt(set.length())));
		}
	}

	/**
	 * Keeps, in order, the characters of set that do not appear in notAllowed.
	 */
	private static String strip(String set, String notAllowed) {
		StringBuilder sb = new StringBuilder();
		for (char c : set.toCharArray()) {
			if (notAllowed.indexOf(c) < 0) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static int intOf(Row row, String column, int fallback) {
		Object v = row == null ? null : row.get(column);
		// The value is parsed from its text; a non-numeric value throws NumberFormatException.
		return v == null ? fallback : Integer.parseInt(v.toString());
	}

	private static boolean boolOf(Row row, String column, boolean fallback) {
		Object v = row == null ? null : row.get(column);
		// parseBoolean gives true only for "true" in any case; any other non-null value gives
		// false.
		return v == null ? fallback : Boolean.parseBoolean(v.toString());
	}
}
