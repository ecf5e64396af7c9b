// Stand-in for the framework's query constants (criteria comparators; the numbers the callers pass).
package com.adventnet.ds.query;

public interface QueryConstants {
    int EQUAL = 0;
    int NOT_EQUAL = 1;
    /** LIKE and NOT_LIKE take '*' and '?' as wildcards. */
    int LIKE = 2;
    int NOT_LIKE = 3;
    int GREATER_EQUAL = 4;
    int GREATER_THAN = 5;
    int LESS_EQUAL = 6;
    int LESS_THAN = 7;
    int IN = 8;
    int NOT_IN = 9;
    int STARTS_WITH = 10;
    int ENDS_WITH = 11;
    int CONTAINS = 12;
    int NOT_CONTAINS = 13;
    /** The value is a two-element array: low and high, inclusive. */
    int BETWEEN = 14;
    int NOT_BETWEEN = 15;
}
