/*
 * Exposes live-push controls to Weex JavaScript through @JSMethod entry points. Listener
 * registration, config, filter images and snapshots are handed to the TXSmartPusherManager
 * singleton. Everything else goes to the TXLivePusher that getPusher fetches from that singleton.
 * Face and beauty settings go through that pusher's beauty manager. Calls that produce a value
 * pass it back once through an optional JSCallback. The module holds no fields, so all push state
 * lives in the manager and the SDK objects it returns.
 */
package com.valvotia.txmlvbsdkwx.pusher;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.TXLivePusher;

/**
 * Stateless Weex module: every call looks the pusher up again, so any instance of this module acts
 * on whatever pusher the manager currently holds.
 */
public class TXSmartPusherModule extends WXSDKEngine.DestroyableModule {

    /**
     * The whole config object is passed through unread; which keys matter and their defaults are
     * decided by the manager.
     */
    @JSMethod
    public void setConfig(JSONObject config) {
        TXSmartPusherManager.getInstance().setConfig(config);
    }

    /**
     * The callback is stored by the manager, and push events reach JavaScript from there rather
     * than from this module.
     */
    @JSMethod
    public void setPushListener(JSCallback jsCallback) {
        TXSmartPusherManager.getInstance().setPushListener(jsCallback);
    }
    
    /**
     * The SDK's int return code is boxed and handed over unchanged; with a null callback the code
     * is simply discarded.
     */
    @JSMethod
    public void startPusher(String rtmpURL, JSCallback jsCallback) {
        Integer ret = getPusher().startPusher(rtmpURL);
        if (jsCallback != null) {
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

    /**
     * Reports the pusher's own pushing flag at the moment of the call; nothing here tracks start
     * or stop.
     */
    @JSMethod
    public void isPushing(JSCallback jsCallback) {
        Boolean ret = getPusher().isPushing();
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    /**
     * Sets type and three levels in a single pusher call, whereas the setters below change one
     * level at a time through the beauty manager.
     */
    @JSMethod
    public void setBeautyFilter(int type, int beautylevel, int whitelevel, int ruddylevel) {
        getPusher().setBeautyFilter(type, beautylevel, whitelevel, ruddylevel);
    }

    @JSMethod
    public void setBeautyStyle(int beautyStyle) {
        getPusher().getBeautyManager().setBeautyStyle(beautyStyle);
    }

    /**
     * The Base64 image text goes to the manager, which turns it into a filter; strength is set
     * separately via setFilterStrength.
     */
    @JSMethod
    public void setFilter(String base64Img) {
        TXSmartPusherManager.getInstance().setFilter(base64Img);
    }

    /**
     * Filter strength is applied as the pusher's special ratio.
     */
    @JSMethod
    public void setFilterStrength(float x) {
        getPusher().setSpecialRatio(x);
    }

    /**
     * The SDK's success flag for loading the file is returned through the callback.
     */
    @JSMethod
    public void setGreenScreenFile(String path, JSCallback jsCallback) {
        Boolean ret = getPusher().setGreenScreenFile(path);
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    /**
     * This and the following level setters up to setFaceBeautyLevel forward one value unchanged to
     * the beauty manager, with no range check here, so any limits are applied by the SDK.
     */
    @JSMethod
    public void setBeautyLevel(int beautyLevel) {
        getPusher().getBeautyManager().setBeautyLevel(beautyLevel);
    }

    @JSMethod
    public void setWhitenessLevel(int whitenessLevel) {
        getPusher().getBeautyManager().setWhitenessLevel(whitenessLevel);
    }

    @JSMethod
    public void setRuddyLevel(int ruddyLevel) {
        getPusher().getBeautyManager().setRuddyLevel(ruddyLevel);
    }

    @JSMethod
    public void setEyeScaleLevel(int eyeScaleLevel) {
        getPusher().getBeautyManager().setEyeScaleLevel(eyeScaleLevel);
    }

    @JSMethod
    public void setFaceSlimLevel(int faceSlimLevel) {
        getPusher().getBeautyManager().setFaceSlimLevel(faceSlimLevel);
    }

    @JSMethod
    public void setFaceVLevel(int faceVLevel) {
        getPusher().getBeautyManager().setFaceVLevel(faceVLevel);
    }

    @JSMethod
    public void setChinLevel(int chinLevel) {
        getPusher().getBeautyManager().setChinLevel(chinLevel);
    }

    @JSMethod
    public void setFaceShortLevel(int faceShortLevel) {
        getPusher().getBeautyManager().setFaceShortLevel(faceShortLevel);
    }

    @JSMethod
    public void setNoseSlimLevel(int noseSlimLevel) {
        getPusher().getBeautyManager().setNoseSlimLevel(noseSlimLevel);
    }

    @JSMethod
    public void setEyeLightenLevel(int eyeLightenLevel) {
        getPusher().getBeautyManager().setEyeLightenLevel(eyeLightenLevel);
    }

    @JSMethod
    public void setToothWhitenLevel(int toothWhitenLevel) {
        getPusher().getBeautyManager().setToothWhitenLevel(toothWhitenLevel);
    }

    @JSMethod
    public void setWrinkleRemoveLevel(int wrinkleRemoveLevel) {
        getPusher().getBeautyManager().setWrinkleRemoveLevel(wrinkleRemoveLevel);
    }

    @JSMethod
    public void setPounchRemoveLevel(int pounchRemoveLevel) {
        getPusher().getBeautyManager().setPounchRemoveLevel(pounchRemoveLevel);
    }

    @JSMethod
    public void setSmileLinesRemoveLevel(int smileLinesRemoveLevel) {
        getPusher().getBeautyManager().setSmileLinesRemoveLevel(smileLinesRemoveLevel);
    }

    @JSMethod
    public void setForeheadLevel(int foreheadLevel) {
        getPusher().getBeautyManager().setForeheadLevel(foreheadLevel);
    }

    @JSMethod
    public void setEyeDistanceLevel(int eyeDistanceLevel) {
        getPusher().getBeautyManager().setEyeDistanceLevel(eyeDistanceLevel);
    }

    @JSMethod
    public void setEyeAngleLevel(int eyeAngleLevel) {
        getPusher().getBeautyManager().setEyeAngleLevel(eyeAngleLevel);
    }

    @JSMethod
    public void setMouthShapeLevel(int mouthShapeLevel) {
        getPusher().getBeautyManager().setMouthShapeLevel(mouthShapeLevel);
    }

    @JSMethod
    public void setNoseWingLevel(int noseWingLevel) {
        getPusher().getBeautyManager().setNoseWingLevel(noseWingLevel);
    }

    @JSMethod
    public void setNosePositionLevel(int nosePositionLevel) {
        getPusher().getBeautyManager().setNosePositionLevel(nosePositionLevel);
    }

    @JSMethod
    public void setLipsThicknessLevel(int lipsThicknessLevel) {
        getPusher().getBeautyManager().setLipsThicknessLevel(lipsThicknessLevel);
    }

    @JSMethod
    public void setFaceBeautyLevel(int faceBeautyLevel) {
        getPusher().getBeautyManager().setFaceBeautyLevel(faceBeautyLevel);
    }

    /**
     * Joins directory and name with a slash, note the argument order is name then directory: name
     * "cat" with dir "/sdcard/motion" gives "/sdcard/motion/cat".
     */
    @JSMethod
    public void setMotionTmpl(String motionTmplName, String motionTmplDir) {
        getPusher().getBeautyManager().setMotionTmpl(motionTmplDir + "/" + motionTmplName);
    }

    @JSMethod
    public void setMotionMute(boolean mute) {
        getPusher().getBeautyManager().setMotionMute(mute);
    }

    /**
     * Quality preset and the two adaptive flags are passed straight to the pusher.
     */
    @JSMethod
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        getPusher().setVideoQuality(quality, adjustBitrate, adjustResolution);
    }

    @JSMethod
    public void switchCamera() {
        getPusher().switchCamera();
    }

    /**
     * The success flag from the SDK is returned; callers get false-or-true, not an error code.
     */
    @JSMethod
    public void setMirror(boolean isMirror, JSCallback jsCallback) {
        Boolean ret = getPusher().setMirror(isMirror);
        if (jsCallback != null) {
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
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    /**
     * The requested zoom step goes to the SDK unchecked; getMaxZoom reports the upper bound to
     * use.
     */
    @JSMethod
    public void setZoom(int x, JSCallback jsCallback) {
        Boolean ret = getPusher().setZoom(x);
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setFocusPosition(float x, float y) {
        getPusher().setFocusPosition(x, y);
    }

    @JSMethod
    public void setExposureCompensation(float x) {
        getPusher().setExposureCompensation(x);
    }
    
    @JSMethod
    public void getMaxZoom(JSCallback jsCallback) {
        Integer ret = getPusher().getMaxZoom();
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setMute(boolean isMute) {
        getPusher().setMute(isMute);
    }

    /**
     * The notifier is registered before playback starts; a null notify leaves any notifier the
     * manager already holds in place instead of clearing it.
     */
    @JSMethod
    public void playBGM(String path, JSCallback jsCallback, JSCallback notify) {
        if (notify != null) {
            TXSmartPusherManager.getInstance().setBGMNofify(notify);
        }
        Boolean ret = getPusher().playBGM(path);
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void stopBGM(JSCallback jsCallback) {
        Boolean ret = getPusher().stopBGM();
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void pauseBGM(JSCallback jsCallback) {
        Boolean ret = getPusher().pauseBGM();
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void resumeBGM(JSCallback jsCallback) {
        Boolean ret = getPusher().resumeBGM();
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    /**
     * Duration is read for the given file path without starting playback, and the SDK's integer is
     * passed back as-is.
     */
    @JSMethod
    public void getMusicDuration(String path, JSCallback jsCallback) {
        Integer ret = getPusher().getMusicDuration(path);
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    /**
     * The volume float goes to the SDK unscaled and unclamped here.
     */
    @JSMethod
    public void setBGMVolume(float x, JSCallback jsCallback) {
        Boolean ret = getPusher().setBGMVolume(x);
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setMicVolume(float x, JSCallback jsCallback) {
        Boolean ret = getPusher().setMicVolume(x);
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void setBGMPitch(float x) {
        getPusher().setBGMPitch(x);
    }

    @JSMethod
    public void setReverb(int reverbType) {
        getPusher().setReverb(reverbType);
    }

    @JSMethod
    public void setVoiceChangerType(int voiceChangerType) {
        getPusher().setVoiceChangerType(voiceChangerType);
    }

    /**
     * Recording progress and completion are reported by the manager through this stored callback,
     * not by startRecord's callback.
     */
    @JSMethod
    public void setVideoRecordListener(JSCallback jsCallback) {
        TXSmartPusherManager.getInstance().setVideoRecordListener(jsCallback);
    }

    /**
     * Only the immediate start code is returned; results arrive later through the listener set in
     * setVideoRecordListener.
     */
    @JSMethod
    public void startRecord(String path, JSCallback jsCallback) {
        Integer ret = getPusher().startRecord(path);
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    @JSMethod
    public void stopRecord(JSCallback jsCallback) {
        getPusher().stopRecord();
    }

    /**
     * The callback is handed to the manager, which invokes it; unlike most methods here, nothing
     * is invoked in this module.
     */
    @JSMethod
    public void snapshot(JSCallback jsCallback) {
        TXSmartPusherManager.getInstance().snapshot(jsCallback);
    }

    /**
     * String.getBytes uses the platform default charset, UTF-8 on Android; a null message throws
     * NullPointerException before the SDK is reached.
     */
    @JSMethod
    public void sendMessageEx(String message, JSCallback jsCallback) {
        Boolean ret = getPusher().sendMessageEx(message.getBytes());
        if (jsCallback != null) {
            jsCallback.invoke(ret);
        }
    }

    /**
     * Releases nothing: the pusher, listeners and notifiers held by the manager are left as they
     * are when the module is destroyed.
     */
    @Override
    public void destroy() {

    }

    /**
     * Fetched fresh on every call with no caching; if the manager returned null, each caller would
     * throw NullPointerException.
     */
    private TXLivePusher getPusher() {
        return TXSmartPusherManager.getInstance().getTXLivePusher();
    }
}
