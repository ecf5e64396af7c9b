/*
 * Queues outgoing frames per host and writes them in order to that host's PAM socket from
 * AtSocketClient. addToQueue enqueues and tries to send at once; frames stay queued while the host
 * is disconnected or its socket is closed, and flush retries later.
 */
package com.calvodex.appgateway.server.components.buffer;

import com.adventnet.wms.nioclient.websocket.WebSocketRequest;
import com.calvodex.appgateway.server.components.connection.primary.wmsnioclient.AtSocketClient;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MessageBuffer {

    private static final Logger LOGGER = Logger.getLogger(MessageBuffer.class.getName());
    private static final ConcurrentHashMap<String, Queue<Object>> BUFFER_MAP = new ConcurrentHashMap<>();

    public static void addToQueue(String hostName, Object frame) {
        BUFFER_MAP.computeIfAbsent(hostName, k -> new LinkedBlockingQueue<>()).add(frame);
        sendToPAM(hostName);
    }

    public static void flush(String hostName) {
          sendToPAM(hostName);
    }

    private static void sendToPAM(String hostName) {
        Queue<Object> buffer = BUFFER_MAP.get(hostName);
        if (buffer == null || buffer.isEmpty()) return;
        WebSocketRequest socket = AtSocketClient.getAGPAMSocket(hostName);
        if (!AtSocketClient.isAGPSMConnected(hostName) || socket == null || !socket.isConnectionOpen()) {
            return;
        }
        // Locking the queue stops two senders for one host from writing the same frame twice or
        // out of order.
        synchronized (buffer) {
        while (!buffer.isEmpty()) {
            Object frame = buffer.peek();
            try {
                if (frame instanceof String frameStr) {
                    socket.write(frameStr);
                } else {
                    socket.write((byte[]) frame);
                }
                // A frame is removed only after its write succeeds; on an exception the loop stops
                // with that frame still at the head, for the next send to retry.
                buffer.poll();
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                break;
            }
        }
        }
    }
}
