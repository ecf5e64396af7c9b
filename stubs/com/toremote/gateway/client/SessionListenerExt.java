// Stand-in for the RDP gateway library: listener of one gateway session's events
package com.toremote.gateway.client;

public interface SessionListenerExt {

    void onClientDisconnected(SessionInformation si);

    void onClose(SessionInformation si);

    void onCreate(SessionInformation si);

    void onGiveControl(SessionInformation si);

    void onJoinCloseModeChange(int mode);

    void onJoinModeChange(int mode);

    void onLoggedin(SessionInformation si);

    void onRefuseControl(SessionInformation si);

    void onRequestControl(SessionInformation owner, SessionInformation requester);

    void onRequestJoin(SessionInformation owner, SessionInformation requester);

    void onSessionPaused(SessionInformation si);

    void onTakeBackControl(SessionInformation si);
}
