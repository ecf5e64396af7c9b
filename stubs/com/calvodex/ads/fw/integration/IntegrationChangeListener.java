// Stand-in for the integration framework's hook around a change of the product integration.
package com.calvodex.ads.fw.integration;

public interface IntegrationChangeListener {
    boolean preUpdate();

    void postUpdate();

    boolean preRemove();

    void postRemove();
}
