/*
 * Stand-in for the live-room component's anchor bean (outside code that no registry here serves).
 */
package com.tencent.liteav.mlvb.liveroom.roomutil.commondef;

public class AnchorInfo {
    public String userID;
    public String userName;
    public String userAvatar;
    public String accelerateURL;
}
