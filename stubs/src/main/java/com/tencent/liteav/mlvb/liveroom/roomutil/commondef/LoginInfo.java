/*
 * Stand-in for the live-room component's sign-in bean (outside code that no registry here serves).
 */
package com.tencent.liteav.mlvb.liveroom.roomutil.commondef;

public class LoginInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}
