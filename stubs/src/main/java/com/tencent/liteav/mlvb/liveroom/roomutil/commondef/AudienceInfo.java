/*
 * Stand-in for the live-room component's audience bean (outside code that no registry here serves).
 */
package com.tencent.liteav.mlvb.liveroom.roomutil.commondef;

public class AudienceInfo {
    public String userID;
    public String userInfo;
}
