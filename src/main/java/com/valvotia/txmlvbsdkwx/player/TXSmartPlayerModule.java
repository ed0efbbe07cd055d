/*
 * Exposes the shared live player to Weex JavaScript as a module of methods. Every call reaches the
 * one TXLivePlayer held by the TXSmartPlayerManager singleton, so all module instances and pages
 * drive the same player. Methods that read a result from the player pass it to an optional
 * JSCallback with a one-shot invoke. Listener registration and snapshots go to the manager
 * instead, because their callbacks fire later.
 */
package com.valvotia.txmlvbsdkwx.player;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.TXLivePlayer;

public class TXSmartPlayerModule extends WXSDKEngine.DestroyableModule {
    @JSMethod
    public void setConfig(JSONObject params) {
        TXSmartPlayerManager.getInstance().setConfig(params);
    }

    @JSMethod
    public void setPlayListener(JSCallback jsCallback) {
        TXSmartPlayerManager.getInstance().setPlayListener(jsCallback);
    }

    @JSMethod
    public void startPlay(String playUrl, int playType, JSCallback jsCallback) {
        Integer ret = getPlayer().startPlay(playUrl, playType);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void stopPlay(boolean isNeedClearLastImg, JSCallback jsCallback) {
        Integer ret = getPlayer().stopPlay(isNeedClearLastImg);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void isPlaying(JSCallback jsCallback) {
        Boolean ret = getPlayer().isPlaying();
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void pause() {
        getPlayer().pause();
    }

    @JSMethod
    public void resume() {
        getPlayer().resume();
    }

    @JSMethod
    public void setRenderMode(int mode) {
        getPlayer().setRenderMode(mode);
    }

    @JSMethod
    public void setRenderRotation(int rotation) {
        getPlayer().setRenderRotation(rotation);
    }

    @JSMethod
    public void enableHardwareDecode(boolean enable, JSCallback jsCallback) {
        Boolean ret = getPlayer().enableHardwareDecode(enable);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void snapshot(JSCallback jsCallback) {
        TXSmartPlayerManager.getInstance().snapshot(jsCallback);
    }

    @JSMethod
    public void setMute(boolean mute) {
        getPlayer().setMute(mute);
    }

    @JSMethod
    public void setVolume(int volume) {
        getPlayer().setVolume(volume);
    }

    @JSMethod
    public void setAudioRoute(int audioRoute) {
        getPlayer().setAudioRoute(audioRoute);
    }

    @JSMethod
    public void setAudioVolumeEvaluationListener(JSCallback jsCallback) {
        TXSmartPlayerManager.getInstance().setAudioVolumeEvaluationListener(jsCallback);
    }

    @JSMethod
    public void enableAudioVolumeEvaluation(int intervalMs) {
        getPlayer().enableAudioVolumeEvaluation(intervalMs);
    }

    @JSMethod
    public void prepareLiveSeek(String domain, int bizid, JSCallback jsCallback) {
        Integer ret = getPlayer().prepareLiveSeek(domain, bizid);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void seek(int time) {
        getPlayer().seek(time);
    }

    @JSMethod
    public void resumeLive(JSCallback jsCallback) {
        Integer ret = getPlayer().resumeLive();
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setVideoRecordListener(JSCallback jsCallback) {
        TXSmartPlayerManager.getInstance().setVideoRecordListener(jsCallback);
    }

    @JSMethod
    public void startRecord(int recordType, JSCallback jsCallback) {
        Integer ret = getPlayer().startRecord(recordType);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void stopRecord(JSCallback jsCallback) {
        Integer ret = getPlayer().stopRecord();
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setRate(float rate) {
        getPlayer().setRate(rate);
    }

    @JSMethod
    public void callExperimentalAPI(String jsonStr) {
        getPlayer().callExperimentalAPI(jsonStr);
    }

    @JSMethod
    public void switchStream(String playUrl, JSCallback jsCallback) {
        Integer ret = getPlayer().switchStream(playUrl);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * The player is looked up on every call rather than kept in a field, so each method uses
     * whatever player the manager holds at that moment.
     */
    private TXLivePlayer getPlayer() {
        return TXSmartPlayerManager.getInstance().getTXLivePlayer();
    }
}
