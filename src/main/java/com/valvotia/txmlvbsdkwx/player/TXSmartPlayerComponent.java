/*
 * Exposes the shared live player to Weex scripts as a component whose methods forward to the
 * single TXLivePlayer held by TXSmartPlayerManager. Because every instance reaches the same
 * singleton, two components on a page control one player and share its listeners. Methods that get
 * a value from the player pass it to the optional callback once with invoke. Listener methods hand
 * their callbacks to the manager, which keeps them for repeated events, and snapshot lets the
 * manager reply later with image text.
 */
package com.valvotia.txmlvbsdkwx.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.rtmp.TXLivePlayer;

public class TXSmartPlayerComponent extends WXComponent<TXSmartPlayerView> {

    public TXSmartPlayerComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public TXSmartPlayerView initComponentHostView(Context context) {
        TXSmartPlayerView view = new TXSmartPlayerView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @JSMethod
    public void setConfig(JSONObject config) {
        // The manager creates the player when this is the page's first call.
        TXSmartPlayerManager.getInstance().setConfig(config);
    }

    @JSMethod
    public void setPlayListener(JSCallback jsCallback) {
        TXSmartPlayerManager.getInstance().setPlayListener(jsCallback);
    }

    @JSMethod
    public void startPlay(String playUrl, int playType, JSCallback jsCallback) {
        // The player's integer return code is sent back unchanged; with a null callback the result
        // is discarded.
        Integer result = getPlayer().startPlay(playUrl, playType);
        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @JSMethod
    public void stopPlay(boolean isNeedClearLastImg, JSCallback jsCallback) {
        Integer result = getPlayer().stopPlay(isNeedClearLastImg);
        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @JSMethod
    public void isPlaying(JSCallback jsCallback) {
        Boolean result = getPlayer().isPlaying();
        if (jsCallback != null) {
            jsCallback.invoke(result);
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
    public void setRenderMode(int renderMode) {
        getPlayer().setRenderMode(renderMode);
    }

    @JSMethod
    public void setRenderRotation(int rotation) {
        getPlayer().setRenderRotation(rotation);
    }

    @JSMethod
    public void enableHardwareDecode(boolean enable, JSCallback jsCallback) {
        Boolean result = getPlayer().enableHardwareDecode(enable);
        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    /**
     * Snapshots are asynchronous, so the manager replies with the image as Base64 JPEG text once
     * the player delivers it, or with null when no bitmap arrives.
     */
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
    public void setAudioRoute(int route) {
        getPlayer().setAudioRoute(route);
    }

    @JSMethod
    public void setAudioVolumeEvaluationListener(JSCallback jsCallback) {
        // The manager registers itself with the player and forwards each volume to the callback.
        TXSmartPlayerManager.getInstance().setAudioVolumeEvaluationListener(jsCallback);
    }

    @JSMethod
    public void enableAudioVolumeEvaluation(int intervalMs) {
        getPlayer().enableAudioVolumeEvaluation(intervalMs);
    }

    @JSMethod
    public void prepareLiveSeek(String domain, int bizId, JSCallback jsCallback) {
        Integer result = getPlayer().prepareLiveSeek(domain, bizId);
        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @JSMethod
    public void seek(int time) {
        getPlayer().seek(time);
    }

    @JSMethod
    public void resumeLive(JSCallback jsCallback) {
        Integer result = getPlayer().resumeLive();
        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @JSMethod
    public void setVideoRecordListener(JSCallback jsCallback) {
        // Replaces any earlier record callback, since the manager stores one record callback for
        // the whole player.
        TXSmartPlayerManager.getInstance().setVideoRecordListener(jsCallback);
    }

    @JSMethod
    public void startRecord(int recordType, JSCallback jsCallback) {
        Integer result = getPlayer().startRecord(recordType);
        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @JSMethod
    public void stopRecord(JSCallback jsCallback) {
        Integer result = getPlayer().stopRecord();
        if (jsCallback != null) {
            jsCallback.invoke(result);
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
        Integer result = getPlayer().switchStream(playUrl);
        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    /**
     * Creates the player on first use through the manager, which builds it with the context given
     * to the manager's init method.
     */
    private TXLivePlayer getPlayer() {
        return TXSmartPlayerManager.getInstance().getTXLivePlayer();
    }
}
