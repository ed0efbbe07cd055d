/*
 * Hosts one video surface inside a frame layout and drives the shared live-room instance through
 * it in one of three modes: local camera preview, room entry, or playback of a remote anchor's
 * stream. Each start method creates the surface, adds it full-size and records the mode, but only
 * when no surface exists, so at most one mode is active at a time. The matching stop method tears
 * the surface down only if the recorded mode agrees. Room entry and exit report their results to
 * the caller's callback, while remote-stream events are forwarded to the callback kept in
 * mEventCallback.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.mlvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.mlvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvotia.txmlvbsdkwx.utils.CallbackUtil;
import com.valvotia.txmlvbsdkwx.player.TXSmartConvertor;

public class TXMLVBLiveRoomView extends FrameLayout implements IMLVBLiveRoomListener.PlayCallback {
    /**
     * Mode values stored in mVideoMode; each stop method compares against one of them to decide
     * whether it owns the current surface.
     */
    private static final int VIDEO_NONE = 0;
    private static final int VIDEO_LOCAL = 1;
    private static final int VIDEO_ENTER_ROOM = 2;
    private static final int VIDEO_REMOTE = 3;

    private TXCloudVideoView mCloudVideoView;
    private JSCallback mEventCallback;
    private int mVideoMode;
    /**
     * Anchor parsed in startRemoteView and kept so that stopRemoteView can name the same stream to
     * stop.
     */
    private AnchorInfo mAnchorInfo;

    public TXMLVBLiveRoomView(Context context) {
        this(context, null);
    }

    public TXMLVBLiveRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXMLVBLiveRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCloudVideoView = null;
        mEventCallback = null;
        mVideoMode = VIDEO_NONE;
        mAnchorInfo = null;
    }

    /**
     * Does nothing when a surface already exists, so a call made while previewing, in a room or
     * playing is ignored rather than replacing the view.
     */
    public void startLocalPreview(boolean frontCamera) {
        if (mCloudVideoView == null) {
            mCloudVideoView = new TXCloudVideoView(getContext());
            addView(mCloudVideoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            getMLVB().startLocalPreview(frontCamera, mCloudVideoView);
            mVideoMode = VIDEO_LOCAL;
        }
    }

    public void stopLocalPreview() {
        if (mVideoMode == VIDEO_LOCAL && mCloudVideoView != null) {
            getMLVB().stopLocalPreview();
            this.removeView(mCloudVideoView);
            mCloudVideoView = null;
            mVideoMode = VIDEO_NONE;
        }
    }

    public void enterRoom(String roomID, final JSCallback jsCallback) {
        if (mCloudVideoView == null) {
            mCloudVideoView = new TXCloudVideoView(getContext());
            addView(mCloudVideoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mEventCallback = jsCallback;
            // The result arrives asynchronously; success is reported as code 0 with no message,
            // otherwise the SDK's code and message pass through.
            getMLVB().enterRoom(roomID, mCloudVideoView, new IMLVBLiveRoomListener.EnterRoomCallback() {
                @Override
                public void onError(int code, String msg) {
                    CallbackUtil.onCallback(code, msg, jsCallback);
                }

                @Override
                public void onSuccess() {
                    CallbackUtil.onCallback(0, null, jsCallback);
                }
            });
            // The mode is set as soon as the request is issued, before the callback reports
            // success or failure.
            mVideoMode = VIDEO_ENTER_ROOM;
        }
    }

    public void exitRoom(final JSCallback jsCallback) {
        if (mVideoMode == VIDEO_ENTER_ROOM && mCloudVideoView != null) {
            getMLVB().exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onError(int code, String msg) {
                    CallbackUtil.onCallback(code, msg, jsCallback);
                }

                @Override
                public void onSuccess() {
                    CallbackUtil.onCallback(0, null, jsCallback);
                }
            });
            // The surface is detached and the mode reset right after requesting the exit, without
            // waiting for the exit callback.
            this.removeView(mCloudVideoView);
            mCloudVideoView = null;
            mVideoMode = VIDEO_NONE;
        }
    }

    public void startRemoteView(JSONObject jsonObject, JSCallback jsCallback) {
        // A null anchor description is ignored and no surface is created.
        if (mCloudVideoView == null && jsonObject != null) {
            mCloudVideoView = new TXCloudVideoView(getContext());
            addView(mCloudVideoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mEventCallback = jsCallback;
            // fastjson maps the object's fields onto an AnchorInfo by property name.
            mAnchorInfo = JSON.toJavaObject(jsonObject, AnchorInfo.class);
            // Passing this view as the listener routes the stream's onBegin, onError and onEvent
            // calls to the methods below.
            getMLVB().startRemoteView(mAnchorInfo, mCloudVideoView, this);
            mVideoMode = VIDEO_REMOTE;
        }
    }

    public void stopRemoteView() {
        if (mVideoMode == VIDEO_REMOTE && mCloudVideoView != null && mAnchorInfo != null) {
            getMLVB().stopRemoteView(mAnchorInfo);
            mAnchorInfo = null;
            mEventCallback = null;
            this.removeView(mCloudVideoView);
            mCloudVideoView = null;
            mVideoMode = VIDEO_NONE;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All three stop methods are called because any mode may be active; their mode checks let
        // only the matching one act, and exitRoom is given a null callback.
        stopLocalPreview();
        stopRemoteView();
        exitRoom(null);
    }

    private MLVBLiveRoom getMLVB() {
        return MLVBLiveRoom.sharedInstance(getContext());
    }

    public void onBegin() {
        CallbackUtil.onKeepAliveCallback("onBegin", null, mEventCallback);
    }

    /**
     * Errors are packed as errCode and errInfo fields and sent under the type name onError.
     */
    public void onError(int errCode, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("errCode", errCode);
        jsonObject.put("errInfo", errMsg);
        CallbackUtil.onKeepAliveCallback("onError", jsonObject, mEventCallback);
    }

    /**
     * The bundle is flattened to JSON by TXSmartConvertor so the script side receives plain
     * key/value data.
     */
    public void onEvent(int event, Bundle param) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", event);
        jsonObject.put("param", TXSmartConvertor.convertBundle(param));
        CallbackUtil.onKeepAliveCallback("onEvent", jsonObject, mEventCallback);
    }
}
