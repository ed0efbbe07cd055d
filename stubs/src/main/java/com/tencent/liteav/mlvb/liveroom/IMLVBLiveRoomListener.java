/*
 * Stand-in for the live-room component's listener and callback types (outside code that no
 * registry here serves). Every callback shares ErrorCallback, so the stand-in reports errors one way.
 */
package com.tencent.liteav.mlvb.liveroom;

import android.os.Bundle;

import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.RoomInfo;

import java.util.ArrayList;
import java.util.Map;

public interface IMLVBLiveRoomListener {
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onDebugLog(String log);

    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    void onKickoutJoinAnchor();

    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    /**
     * ErrorCallback as a shared parent exists only in this stub; in the SDK each callback
     * interface declares its own onError, so code that handles any callback through ErrorCallback
     * builds against this stub alone.
     */
    interface ErrorCallback {
        void onError(int errCode, String errInfo);
    }

    interface SuccessCallback extends ErrorCallback {
        void onSuccess();
    }

    interface LoginCallback extends SuccessCallback { }

    interface EnterRoomCallback extends SuccessCallback { }

    interface ExitRoomCallback extends SuccessCallback { }

    interface SetCustomInfoCallback extends SuccessCallback { }

    interface JoinAnchorCallback extends SuccessCallback { }

    interface QuitAnchorCallback extends SuccessCallback { }

    interface QuitRoomPKCallback extends SuccessCallback { }

    interface SendRoomTextMsgCallback extends SuccessCallback { }

    interface SendRoomCustomMsgCallback extends SuccessCallback { }

    interface CreateRoomCallback extends ErrorCallback {
        void onSuccess(String roomID);
    }

    interface GetRoomListCallback extends ErrorCallback {
        void onSuccess(ArrayList<RoomInfo> roomInfos);
    }

    interface GetAudienceListCallback extends ErrorCallback {
        void onSuccess(ArrayList<AudienceInfo> audienceInfos);
    }

    interface GetCustomInfoCallback extends ErrorCallback {
        void onGetCustomInfo(Map<String, Object> customInfo);
    }

    interface RequestJoinAnchorCallback extends ErrorCallback {
        void onAccept();

        void onReject(String reason);

        void onTimeOut();
    }

    interface RequestRoomPKCallback extends ErrorCallback {
        void onAccept(AnchorInfo anchorInfo);

        void onReject(String reason);

        void onTimeOut();
    }

    interface PlayCallback extends ErrorCallback {
        void onBegin();

        void onEvent(int event, Bundle param);
    }
}
