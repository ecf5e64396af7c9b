// Stand-in for the web client's search operator (com.adventnet.client.components.web.SearchOperator): one comparison a table column offers in its search.
package com.adventnet.client.components.web;

public class SearchOperator
{
    public static final SearchOperator[] TEXT = { new SearchOperator("LIKE", "contains", 1), new SearchOperator("EQUAL", "is", 1) };

    private final String value;
    private final String displayString;
    private final int numberOfArguments;

    public SearchOperator(String value, String displayString, int numberOfArguments)
    {
        this.value = value;
        this.displayString = displayString;
        this.numberOfArguments = numberOfArguments;
    }

    public String getValue() { return value; }
    public String getDisplayString() { return displayString; }
    public int getNumberOfArguments() { return numberOfArguments; }
}
