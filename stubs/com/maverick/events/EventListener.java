// Stand-in for the Maverick SSH library: a listener of SSH events
package com.maverick.events;

public interface EventListener {

    void processEvent(Event evt);
}
