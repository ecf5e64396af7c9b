/*
 * Plugs the primary socket connection into the gateway's module lifecycle, using the connection
 * logic inherited from AgSocketConnector through getConnector and tryConnect. load only
 * initializes the connector, and start makes the first connection attempt. Each monitor pass
 * retries the connection when it is down, then checks the PSM sockets. stop shuts down the Spark
 * gateway, waits, and then disconnects the connector.
 */
package com.calvodex.appgateway.server.components.connection.primary;

import com.calvodex.appgateway.server.resources.interfaces.AppGatewayModule;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;
import com.calvodex.appgateway.shared.utils.inout.ConsoleOut;
import com.toremote.gateway.SparkGateway;

import org.json.JSONObject;

public class AgConnectionModule extends AgSocketConnector implements AppGatewayModule {

    private static final AppGatewayLogger  LOGGER = AppGatewayLogger.getLogger(AgConnectionModule.class.getName());

    @Override
    public JSONObject getStatus() throws NullPointerException {
        // Adds nothing of its own and uses the interface's default status.
        return AppGatewayModule.super.getStatus();
    }

    @Override
    public String getModuleDisplayName() {
        return "Socket Module";
    }

    @Override
    public long getModuleLoadingOrder() {
        return 20;
    }

    @Override
    public void load() throws InstantiationException {
        // No connection is attempted here; that first happens in start or on a monitor pass.
        getConnector().init();
    }

    /**
     * Reconnects if needed, then checks the PSM sockets on every monitor pass; it always reports
     * true.
     */
    @Override
    public Boolean onMonitor() {
        if(!getConnector().isConnected()){
            tryConnect();
        }
        getConnector().checkPSMSockets();
        return true;
    }

    @Override
    public Boolean restart() throws IllegalStateException {
        return true;
    }

    @Override
    public void start() throws IllegalStateException {
        tryConnect();
    }

    @Override
    public void stop() throws IllegalStateException {
        ConsoleOut.println("Closing gateway connection");
        SparkGateway.stop();
        try {
            // Waits two seconds after stopping the gateway. An interrupt here is rethrown
            // unchecked.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The connector is disconnected only after the gateway has stopped and the wait has ended.
        getConnector().disConnect();
    }
}
