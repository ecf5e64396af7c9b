// Stand-in for the framework's query base type.
package com.adventnet.ds.query;

public interface Query extends Cloneable, java.io.Serializable {
    Object clone();
}
