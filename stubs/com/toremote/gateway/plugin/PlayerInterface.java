// Stand-in for the RDP gateway library: plugin that supplies recorded sessions for playback
package com.toremote.gateway.plugin;

import java.util.Map;

public interface PlayerInterface {

    StreamInfoExt getRecordedFileInfo(String id);

    StreamInfoExt getInputStream(Map<String, String> properties);
}
