// Stand-in for the Membrane HTTP router's service proxy rule.
package com.predic8.membrane.core.rules;

public class ServiceProxy extends AbstractServiceProxy {
}
