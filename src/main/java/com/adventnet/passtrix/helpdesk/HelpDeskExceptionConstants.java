/*
 * Maps a numeric failure code to a message for the user through a single switch.
 */
package com.adventnet.passtrix.helpdesk;

/** The messages shown when a call to the ticketing system fails, by the code its callers give for each kind of failure. */
public class HelpDeskExceptionConstants
{
	public static String getExceptionString(int code)
	{
		switch (code) {
		case 3:
			return "The ticketing system integration class could not be found.";
		case 4:
			return "The configured ticketing system class does not implement the ticketing system interface.";
		case 5:
			return "The ticketing system integration failed at run time; check the ticketing system settings.";
		case 6:
			return "The secure connection to the ticketing system could not be set up (SSL algorithm or key management error).";
		case 7:
			return "The ticketing system URL is invalid.";
		case 8:
			return "The ticketing system could not be reached; check the URL and that the server is running.";
		case 9:
			return "The response of the ticketing system could not be parsed.";
		case 10:
			return "An error occurred while talking to the ticketing system.";
		case 11:
			return "A class needed by the ticketing system integration is missing.";
		case 12:
			return "A serious error occurred in the ticketing system integration.";
		// Codes outside 3 to 12 get a generic message that carries the number, e.g. 2 gives
		// Ticketing system error 2.
		default:
			return "Ticketing system error " + code + ".";
		}
	}
}
