// Stand-in for the Membrane HTTP router's rule list.
package com.predic8.membrane.core;

import com.predic8.membrane.core.rules.AbstractServiceProxy;

import java.util.ArrayList;
import java.util.List;

public class RuleManager {

    public enum RuleDefinitionSource {
        MANUAL
    }

    private final List<AbstractServiceProxy> rules = new ArrayList<AbstractServiceProxy>();

    public synchronized void addProxy(AbstractServiceProxy proxy, RuleDefinitionSource source) {
        rules.add(proxy);
    }

    public synchronized List<AbstractServiceProxy> getRules() {
        return new ArrayList<AbstractServiceProxy>(rules);
    }
}
