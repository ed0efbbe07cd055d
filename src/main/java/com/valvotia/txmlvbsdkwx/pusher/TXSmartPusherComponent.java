/*
 * Makes a Weex UI component that controls the shared live pusher from JavaScript. Its host view is
 * a full-size TXSmartPusherView, and camera preview start and stop go through that view. All other
 * calls go to the single TXLivePusher held by TXSmartPusherManager, either directly or through the
 * pusher's beauty manager. When the pusher returns a value, it goes to an optional one-shot
 * JSCallback. Listener, filter and snapshot requests go to the manager, which decodes inputs and
 * keeps the callbacks that fire later. Because the pusher is shared, every instance of this
 * component drives the same stream.
 */
package com.valvotia.txmlvbsdkwx.pusher;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.rtmp.TXLivePusher;

public class TXSmartPusherComponent extends WXComponent<TXSmartPusherView> {
    public TXSmartPusherComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public TXSmartPusherView initComponentHostView(Context context) {
        // The view fills its Weex container; Weex then sizes the container from the page layout.
        TXSmartPusherView view = new TXSmartPusherView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    @JSMethod
    public void startCameraPreview() {
        // Preview is tied to this component's own view, not the shared pusher, so each component
        // starts preview in its own view.
        getHostView().startCameraPreview();
    }

    @JSMethod
    public void stopCameraPreview(boolean isNeedClearLastImg) {
        getHostView().stopCameraPreview(isNeedClearLastImg);
    }

    @JSMethod
    public void setConfig(JSONObject params) {
        // Turning the JSON into a push config, merged onto the current one, is done by the
        // manager.
        TXSmartPusherManager.getInstance().setConfig(params);
    }

    @JSMethod
    public void setPushListener(JSCallback jsCallback) {
        // The manager stores this callback and registers itself as the pusher's listener; a later
        // call replaces the earlier callback.
        TXSmartPusherManager.getInstance().setPushListener(jsCallback);
    }

    @JSMethod
    public void startPusher(String rtmpURL, JSCallback jsCallback) {
        // The URL goes to the pusher unchecked, and its integer return code reaches JavaScript
        // unchanged.
        Integer ret = getPusher().startPusher(rtmpURL);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void stopPusher() {
        getPusher().stopPusher();
    }

    @JSMethod
    public void startScreenCapture() {
        getPusher().startScreenCapture();
    }

    @JSMethod
    public void stopScreenCapture() {
        getPusher().stopScreenCapture();
    }

    @JSMethod
    public void pausePusher() {
        getPusher().pausePusher();
    }

    @JSMethod
    public void resumePusher() {
        getPusher().resumePusher();
    }

    @JSMethod
    public void isPushing(JSCallback jsCallback) {
        Boolean ret = getPusher().isPushing();
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        // This sets style and three levels in one call, while the setters below set one
        // beauty-manager value at a time.
        getPusher().setBeautyFilter(style, beautyLevel, whiteningLevel, ruddyLevel);
    }

    @JSMethod
    public void setBeautyStyle(int style) {
        getPusher().getBeautyManager().setBeautyStyle(style);
    }

    @JSMethod
    public void setFilter(String base64Data) {
        // The argument is base64 image data, not a file path; the manager decodes it into a Bitmap
        // before applying it.
        TXSmartPusherManager.getInstance().setFilter(base64Data);
    }

    @JSMethod
    public void setFilterStrength(float strength) {
        // The JavaScript name "filter strength" maps to the pusher's special ratio setting.
        getPusher().setSpecialRatio(strength);
    }

    @JSMethod
    public void setGreenScreenFile(String file, JSCallback jsCallback) {
        // The pusher's boolean result is passed on as is, so JavaScript can see whether the file
        // was accepted.
        Boolean ret = getPusher().setGreenScreenFile(file);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setBeautyLevel(int level) {
        // From here on, each setter passes a single level unchanged to the pusher's beauty
        // manager; this module checks no range.
        getPusher().getBeautyManager().setBeautyLevel(level);
    }

    @JSMethod
    public void setWhitenessLevel(int level) {
        getPusher().getBeautyManager().setWhitenessLevel(level);
    }

    @JSMethod
    public void setRuddyLevel(int level) {
        getPusher().getBeautyManager().setRuddyLevel(level);
    }

    @JSMethod
    public void setEyeScaleLevel(int level) {
        getPusher().getBeautyManager().setEyeScaleLevel(level);
    }

    @JSMethod
    public void setFaceSlimLevel(int level) {
        getPusher().getBeautyManager().setFaceSlimLevel(level);
    }

    @JSMethod
    public void setFaceVLevel(int level) {
        getPusher().getBeautyManager().setFaceVLevel(level);
    }

    @JSMethod
    public void setChinLevel(int level) {
        getPusher().getBeautyManager().setChinLevel(level);
    }

    @JSMethod
    public void setFaceShortLevel(int level) {
        getPusher().getBeautyManager().setFaceShortLevel(level);
    }

    @JSMethod
    public void setNoseSlimLevel(int level) {
        getPusher().getBeautyManager().setNoseSlimLevel(level);
    }

    @JSMethod
    public void setEyeLightenLevel(int level) {
        getPusher().getBeautyManager().setEyeLightenLevel(level);
    }

    @JSMethod
    public void setToothWhitenLevel(int level) {
        getPusher().getBeautyManager().setToothWhitenLevel(level);
    }

    @JSMethod
    public void setWrinkleRemoveLevel(int level) {
        getPusher().getBeautyManager().setWrinkleRemoveLevel(level);
    }

    @JSMethod
    public void setPounchRemoveLevel(int level) {
        getPusher().getBeautyManager().setPounchRemoveLevel(level);
    }

    @JSMethod
    public void setSmileLinesRemoveLevel(int level) {
        getPusher().getBeautyManager().setSmileLinesRemoveLevel(level);
    }

    @JSMethod
    public void setForeheadLevel(int level) {
        getPusher().getBeautyManager().setForeheadLevel(level);
    }

    @JSMethod
    public void setEyeDistanceLevel(int level) {
        getPusher().getBeautyManager().setEyeDistanceLevel(level);
    }

    @JSMethod
    public void setEyeAngleLevel(int level) {
        getPusher().getBeautyManager().setEyeAngleLevel(level);
    }

    @JSMethod
    public void setMouthShapeLevel(int level) {
        getPusher().getBeautyManager().setMouthShapeLevel(level);
    }

    @JSMethod
    public void setNoseWingLevel(int level) {
        getPusher().getBeautyManager().setNoseWingLevel(level);
    }

    @JSMethod
    public void setNosePositionLevel(int level) {
        getPusher().getBeautyManager().setNosePositionLevel(level);
    }

    @JSMethod
    public void setLipsThicknessLevel(int level) {
        getPusher().getBeautyManager().setLipsThicknessLevel(level);
    }

    @JSMethod
    public void setFaceBeautyLevel(int level) {
        getPusher().getBeautyManager().setFaceBeautyLevel(level);
    }

    @JSMethod
    public void setMotionTmpl(String name, String dir) {
        // The template path is built as dir + "/" + name; for example dir "/data/m" and name "cat"
        // give "/data/m/cat", so dir should not end with a slash.
        getPusher().getBeautyManager().setMotionTmpl(dir + "/" + name);
    }

    @JSMethod
    public void setMotionMute(boolean mute) {
        getPusher().getBeautyManager().setMotionMute(mute);
    }

    @JSMethod
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        // Quality and the two adaptive flags go to the pusher in one call.
        getPusher().setVideoQuality(quality, adjustBitrate, adjustResolution);
    }

    @JSMethod
    public void switchCamera() {
        getPusher().switchCamera();
    }

    @JSMethod
    public void setMirror(boolean enable, JSCallback jsCallback) {
        // The pusher reports whether mirroring was applied as a boolean, which the callback
        // receives.
        Boolean ret = getPusher().setMirror(enable);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setRenderRotation(int rotation) {
        getPusher().setRenderRotation(rotation);
    }

    @JSMethod
    public void turnOnFlashLight(boolean enable, JSCallback jsCallback) {
        Boolean ret = getPusher().turnOnFlashLight(enable);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setZoom(int value, JSCallback jsCallback) {
        // The zoom value goes to the pusher as is; getMaxZoom below reports the upper bound to
        // use.
        Boolean ret = getPusher().setZoom(value);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setFocusPosition(float x, float y) {
        // Coordinates are passed through unchanged; their scale is whatever the pusher expects.
        getPusher().setFocusPosition(x, y);
    }

    @JSMethod
    public void setExposureCompensation(float value) {
        getPusher().setExposureCompensation(value);
    }

    @JSMethod
    public void getMaxZoom(JSCallback jsCallback) {
        Integer ret = getPusher().getMaxZoom();
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setMute(boolean mute) {
        getPusher().setMute(mute);
    }

    @JSMethod
    public void playBGM(String path, JSCallback jsCallback, JSCallback notify) {
        if(notify != null) {
            // The notify callback is registered before playback starts, so the BGM start event can
            // reach it; a null notify leaves any earlier callback in place.
            TXSmartPusherManager.getInstance().setBGMNofify(notify);
        }
        // The boolean only reports whether playback began; progress and completion arrive later
        // through the notify callback.
        Boolean ret = getPusher().playBGM(path);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void stopBGM(JSCallback jsCallback) {
        Boolean ret = getPusher().stopBGM();
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void pauseBGM(JSCallback jsCallback) {
        Boolean ret = getPusher().pauseBGM();
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void resumeBGM(JSCallback jsCallback) {
        Boolean ret = getPusher().resumeBGM();
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void getMusicDuration(String path, JSCallback jsCallback) {
        // The duration is read for any path given, not only the track that is playing.
        Integer ret = getPusher().getMusicDuration(path);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setBGMVolume(float x, JSCallback jsCallback) {
        // Background music and microphone have separate volume controls, each reporting success as
        // a boolean.
        Boolean ret = getPusher().setBGMVolume(x);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setMicVolume(float x, JSCallback jsCallback) {
        Boolean ret = getPusher().setMicVolume(x);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setBGMPitch(float pitch) {
        getPusher().setBGMPitch(pitch);
    }

    @JSMethod
    public void setReverb(int reverbType) {
        getPusher().setReverb(reverbType);
    }

    @JSMethod
    public void setVoiceChangerType(int voiceChangerType) {
        getPusher().setVoiceChangerType(voiceChangerType);
    }

    @JSMethod
    public void setVideoRecordListener(JSCallback jsCallback) {
        // Record events later go to this callback through the manager, separately from the push
        // listener callback.
        TXSmartPusherManager.getInstance().setVideoRecordListener(jsCallback);
    }

    @JSMethod
    public void startRecord(String videoFilePath, JSCallback jsCallback) {
        // The return code only reports whether recording started; progress and the finished result
        // come through the record listener.
        Integer ret = getPusher().startRecord(videoFilePath);
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void stopRecord(JSCallback jsCallback) {
        getPusher().stopRecord();
    }

    @JSMethod
    public void snapshot(JSCallback jsCallback) {
        // The manager turns the captured frame into base64 text and delivers it to this callback.
        TXSmartPusherManager.getInstance().snapshot(jsCallback);
    }

    @JSMethod
    public void sendMessageEx(String msg, JSCallback jsCallback) {
        // The string is encoded with the platform default charset, which is UTF-8 on Android. A
        // null msg throws here before anything is sent.
        Boolean ret = getPusher().sendMessageEx(msg.getBytes());
        if(jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    /**
     * The pusher is fetched fresh on each call, so a pusher the manager creates lazily is picked
     * up on first use.
     */
    private TXLivePusher getPusher() {
        return TXSmartPusherManager.getInstance().getTXLivePusher();
    }
}
