/*
 * Both public calls purge before they touch the map, so expired states are only dropped when a
 * state is stored or taken. The map is concurrent, so the purge can iterate and remove while other
 * threads store or take states.
 */
package com.adventnet.passtrix.saml;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pending authentication requests of the service provider by relay state. A state is taken
 * out once, when its response arrives; states older than the time-out are dropped.
 */
public class SPStateManager
{
    /** A request the identity provider has not answered within this time is forgotten. */
    static final long TIMEOUT = 10 * 60 * 1000L;

    private final Map<String, RequestState> states = new ConcurrentHashMap<String, RequestState>();

    public void setRequestState(String relayState, RequestState state)
    {
        purge();
        states.put(relayState, state);
    }

    public RequestState removeRequestState(String relayState)
    {
        purge();
        // A null relay state returns null instead of reaching the map, because
        // ConcurrentHashMap.remove throws on a null key.
        return relayState == null ? null : states.remove(relayState);
    }

    void purge()
    {
        // For example, with TIMEOUT at 600000 ms and the clock at 1000000, oldest is 400000: a
        // state created at 399999 is dropped and one created at 400000 is kept.
        long oldest = System.currentTimeMillis() - TIMEOUT;
        for (Iterator<RequestState> it = states.values().iterator(); it.hasNext();) {
            if (it.next().getCreatedAt() < oldest) {
                it.remove();
            }
        }
    }
}
