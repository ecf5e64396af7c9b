// Stand-in for the RADIUS client library's standard attribute dictionary.
package com.theorem.radius3.dictionary;

public class DefaultDictionary {
}
