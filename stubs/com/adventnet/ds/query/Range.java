// Stand-in for the framework's result range: a 1-based start index and a number of rows.
package com.adventnet.ds.query;

public class Range implements java.io.Serializable {
    int startIndex;
    int numberOfObjects;

    public Range(int startIndex, int numberOfObjects) {
        this.startIndex = startIndex;
        this.numberOfObjects = numberOfObjects;
    }

    public int getStartIndex() { return startIndex; }
    public int getNumberOfObjects() { return numberOfObjects; }

    public String toString() { return "Range[" + startIndex + "," + numberOfObjects + "]"; }
}
