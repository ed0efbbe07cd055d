/*
 * Stand-in for the live-room component's room bean (outside code that no registry here serves).
 */
package com.tencent.liteav.mlvb.liveroom.roomutil.commondef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomInfo {
    public String roomID;
    public String roomInfo;
    public String roomCreator;
    public String mixedPlayURL;
    public List<AnchorInfo> pushers = new ArrayList<>();
    public List<AudienceInfo> audiences = new ArrayList<>();
    public Map<String, Object> custom = new HashMap<>();
}
