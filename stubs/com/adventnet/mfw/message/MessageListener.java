// Stand-in for the framework server's message listener: receives what is published on a subscribed topic.
package com.adventnet.mfw.message;

public interface MessageListener {
    void onMessage(Object message);
}
