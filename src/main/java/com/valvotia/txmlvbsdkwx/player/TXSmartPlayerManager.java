/*
 * Owns one process-wide TXLivePlayer and relays its events to script callbacks. init stores the
 * context the player is later built with, and getTXLivePlayer creates the player lazily with a
 * default play config. Each set...Listener method stores a callback in its own slot and registers
 * this object with the player, so events read whichever callback is current when they fire.
 * Setting a new callback replaces the old one.
 */
package com.valvotia.txmlvbsdkwx.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.ugc.TXRecordCommon;

public class TXSmartPlayerManager implements ITXLivePlayListener, TXLivePlayer.ITXAudioVolumeEvaluationListener, TXRecordCommon.ITXVideoRecordListener {

    private Context mContext = null;
    private TXLivePlayer mLivePlayer = null;
    private JSCallback mEventCallback = null;
    private JSCallback mAudioVolumeCallback = null;
    private JSCallback mVideoRecordCallback = null;

    private static TXSmartPlayerManager instance = null;
    private TXSmartPlayerManager() { }

    public static TXSmartPlayerManager getInstance() {
        if (instance == null) {
            // The null check is repeated inside the class lock so concurrent first calls still
            // build a single manager.
            synchronized (TXSmartPlayerManager.class) {
                if (instance == null) {
                    instance = new TXSmartPlayerManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public TXLivePlayer getTXLivePlayer() {
        if (mLivePlayer == null) {
            // Needs init to have run first, because the player is constructed from mContext.
            mLivePlayer = new TXLivePlayer(mContext);
            mLivePlayer.setConfig(new TXLivePlayConfig());
        }
        return mLivePlayer;
    }

    public void setConfig(JSONObject configJson) {
        // Replaces the whole play config, so options omitted from configJson fall back to
        // defaults.
        getTXLivePlayer().setConfig(TXSmartConvertor.convertToPlayConfig(configJson));
    }

    public void setPlayListener(JSCallback jsCallback) {
        mEventCallback = jsCallback;
        getTXLivePlayer().setPlayListener(this);
    }

    public void setAudioVolumeEvaluationListener(JSCallback jsCallback) {
        mAudioVolumeCallback = jsCallback;
        getTXLivePlayer().setAudioVolumeEvaluationListener(this);
    }

    public void setVideoRecordListener(JSCallback jsCallback) {
        mVideoRecordCallback = jsCallback;
        getTXLivePlayer().setVideoRecordListener(this);
    }

    public void snapshot(final JSCallback jsCallback) {
        getTXLivePlayer().snapshot(new TXLivePlayer.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bitmap) {
                String result = TXSmartConvertor.convertBitmap(bitmap);
                if (jsCallback != null) {
                    jsCallback.invoke(result);
                }
            }
        });
    }

    /**
     * Events reach scripts as an object with a type and, unless obj is null, a data field;
     * invokeAndKeepAlive lets the same callback receive later events, and a null callback drops
     * the event.
     */
    private void onCallback(String cbType, Object obj, JSCallback jsCallback) {
        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", cbType);
            if (obj != null) {
                jsonObject.put("data", obj);
            }
            jsCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", event);
        jsonObject.put("param", TXSmartConvertor.convertBundle(param));
        onCallback("onPlayEvent", jsonObject, mEventCallback);
    }

    @Override
    public void onNetStatus(Bundle status) {
        onCallback("onNetStatus", TXSmartConvertor.convertBundle(status), mEventCallback);
    }

    @Override
    public void onAudioVolumeEvaluationNotify(int volume) {
        // Volume is sent as a bare integer, without the type and data wrapper used for the other
        // events.
        if (mAudioVolumeCallback != null) {
            mAudioVolumeCallback.invokeAndKeepAlive(volume);
        }
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", event);
        jsonObject.put("param", TXSmartConvertor.convertBundle(param));
        onCallback("onRecordEvent", jsonObject, mVideoRecordCallback);
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        onCallback("onRecordProgress", milliSecond, mVideoRecordCallback);
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // JSON.toJSON turns the result object into a JSON structure from its bean properties
        // before it is wrapped.
        onCallback("onRecordComplete", JSON.toJSON(result), mVideoRecordCallback);
    }
}
