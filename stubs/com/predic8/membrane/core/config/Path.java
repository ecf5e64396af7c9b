// Stand-in for the Membrane HTTP router's request path setting of a proxy rule (plain text or regular expression).
package com.predic8.membrane.core.config;

public class Path {

    private final boolean regExp;
    private final String value;

    public Path(boolean regExp, String value) {
        this.regExp = regExp;
        this.value = value;
    }
}
