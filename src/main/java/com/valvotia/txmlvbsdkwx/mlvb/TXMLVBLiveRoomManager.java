/*
 * Receives live-room SDK events and passes each one, as a named event with a payload, to every
 * registered script callback. It is a lazily created singleton, so all callbacks registered
 * anywhere share one list, which addEventCallback and removeEventCallback maintain. Each event
 * method builds its payload and hands it, with the event name, to
 * CallbackUtil.onKeepAliveCallbacks. A payload is a JSONObject of the arguments, a bean converted
 * by JSON.toJSON, a plain string, or null.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.mlvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.valvotia.txmlvbsdkwx.utils.CallbackUtil;
import com.valvotia.txmlvbsdkwx.player.TXSmartConvertor;

import java.util.ArrayList;
import java.util.List;

public class TXMLVBLiveRoomManager implements IMLVBLiveRoomListener {

    private static TXMLVBLiveRoomManager instance = null;
    /**
     * Holds callbacks in registration order; contains and remove rely on JSCallback equality.
     */
    private List<JSCallback> mEventCallbacks = new ArrayList<>();

    private TXMLVBLiveRoomManager() {

    }

    public static TXMLVBLiveRoomManager getInstance() {
        if(instance == null) {
            synchronized (TXMLVBLiveRoomManager.class) {
                if (instance == null) {
                    instance = new TXMLVBLiveRoomManager();
                }
            }
        }
        return instance;
    }

    public void addEventCallback(JSCallback eventCallback) {
        // Null callbacks and callbacks already registered are ignored, so each callback appears in
        // the list at most once.
        if(eventCallback != null && !mEventCallbacks.contains(eventCallback)) {
            mEventCallbacks.add(eventCallback);
        }
    }

    public void removeEventCallback(JSCallback eventCallback) {
        // Removing a null callback, or one that is not registered, changes nothing.
        if(eventCallback != null && mEventCallbacks.contains(eventCallback)) {
            mEventCallbacks.remove(eventCallback);
        }
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        JSONObject jObject = new JSONObject();
        jObject.put("errCode", errCode);
        jObject.put("errMsg", errMsg);
        // The Bundle goes through TXSmartConvertor so the payload can carry its values, while
        // errCode and errMsg are copied as given.
        jObject.put("extraInfo", TXSmartConvertor.convertBundle(extraInfo));
        CallbackUtil.onKeepAliveCallbacks("onError", jObject, mEventCallbacks);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        JSONObject jObject = new JSONObject();
        jObject.put("warningCode", warningCode);
        jObject.put("warningMsg", warningMsg);
        // Same shape as onError, with warning keys in place of error keys.
        jObject.put("extraInfo", TXSmartConvertor.convertBundle(extraInfo));
        CallbackUtil.onKeepAliveCallbacks("onWarning", jObject, mEventCallbacks);
    }

    @Override
    public void onDebugLog(String s) {
        // The log text is passed as the raw string payload, with no JSON wrapper.
        CallbackUtil.onKeepAliveCallbacks("onDebugLog", s, mEventCallbacks);
    }

    @Override
    public void onRoomDestroy(String roomId) {
        // The payload is only the room id string.
        CallbackUtil.onKeepAliveCallbacks("onRoomDestroy", roomId, mEventCallbacks);
    }

    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
        // The payload's keys follow AnchorInfo's properties, as converted by JSON.toJSON; the
        // enter, exit and PK events all use this conversion.
        CallbackUtil.onKeepAliveCallbacks("onAnchorEnter", JSON.toJSON(anchorInfo), mEventCallbacks);
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
        CallbackUtil.onKeepAliveCallbacks("onAnchorExit", JSON.toJSON(anchorInfo), mEventCallbacks);
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
        CallbackUtil.onKeepAliveCallbacks("onAudienceEnter", JSON.toJSON(audienceInfo), mEventCallbacks);
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
        CallbackUtil.onKeepAliveCallbacks("onAudienceExit", JSON.toJSON(audienceInfo), mEventCallbacks);
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        JSONObject jObject = new JSONObject();
        // Nests the converted anchor under anchorInfo, next to the reason string.
        jObject.put("anchorInfo", JSON.toJSON(anchorInfo));
        jObject.put("reason", reason);
        CallbackUtil.onKeepAliveCallbacks("onRequestJoinAnchor", jObject, mEventCallbacks);
    }

    @Override
    public void onKickoutJoinAnchor() {
        // This event has no data, so the payload is null.
        CallbackUtil.onKeepAliveCallbacks("onKickoutJoinAnchor", null, mEventCallbacks);
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {
        CallbackUtil.onKeepAliveCallbacks("onRequestRoomPK", JSON.toJSON(anchorInfo), mEventCallbacks);
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
        CallbackUtil.onKeepAliveCallbacks("onQuitRoomPK", JSON.toJSON(anchorInfo), mEventCallbacks);
    }

    @Override
    public void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String message) {
        // Payload keys are spelled roomID and userID, unlike the parameter names, so script
        // handlers must read those exact keys.
        JSONObject jObject = new JSONObject();
        jObject.put("roomID", roomId);
        jObject.put("userID", userId);
        jObject.put("userName", userName);
        jObject.put("userAvatar", userAvatar);
        jObject.put("message", message);
        CallbackUtil.onKeepAliveCallbacks("onRecvRoomTextMsg", jObject, mEventCallbacks);
    }

    @Override
    public void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String message) {
        // Same keys as onRecvRoomTextMsg, with cmd added before message.
        JSONObject jObject = new JSONObject();
        jObject.put("roomID", roomId);
        jObject.put("userID", userId);
        jObject.put("userName", userName);
        jObject.put("userAvatar", userAvatar);
        jObject.put("cmd", cmd);
        jObject.put("message", message);
        CallbackUtil.onKeepAliveCallbacks("onRecvRoomCustomMsg", jObject, mEventCallbacks);
    }

}
