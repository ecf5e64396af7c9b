// Stand-in for the framework server's messaging: publish/subscribe by topic inside this process.
package com.adventnet.mfw.message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Messenger {
    private static final Logger LOG = Logger.getLogger(Messenger.class.getName());
    private static final Map<String, List<Subscription>> TOPICS = new ConcurrentHashMap<>();
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Messenger");
        t.setDaemon(true);
        return t;
    });

    private static class Subscription {
        final MessageListener listener;
        final boolean async;
        final DataObjectFilter filter;

        Subscription(MessageListener listener, boolean async, DataObjectFilter filter) {
            this.listener = listener;
            this.async = async;
            this.filter = filter;
        }
    }

    /** async: deliver on a separate thread instead of the publisher's; filter may be null. */
    public static void subscribe(String topic, MessageListener listener, boolean async, DataObjectFilter filter) {
        TOPICS.computeIfAbsent(topic, k -> new CopyOnWriteArrayList<>()).add(new Subscription(listener, async, filter));
    }

    public static void unsubscribe(String topic, MessageListener listener) {
        List<Subscription> subs = TOPICS.get(topic);
        if (subs != null) {
            subs.removeIf(s -> s.listener == listener);
        }
    }

    public static void publish(String topic, Object message) {
        List<Subscription> subs = TOPICS.get(topic);
        if (subs == null) {
            return;
        }
        for (Subscription s : subs) {
            if (s.filter != null && !s.filter.accept(message)) {
                continue;
            }
            Runnable r = () -> {
                try {
                    s.listener.onMessage(message);
                } catch (Throwable t) {
                    LOG.log(Level.SEVERE, "Listener failed on topic " + topic, t);
                }
            };
            if (s.async) {
                ASYNC.execute(r);
            } else {
                r.run();
            }
        }
    }
}
