/*
 * Stand-in for the live-room component's shared definitions (outside code that no registry here
 * serves).
 */
package com.tencent.liteav.mlvb.liveroom.roomutil.commondef;

public class MLVBCommonDef {
    public enum CustomFieldOp {
        SET,
        INC,
        DEC
    }
}
