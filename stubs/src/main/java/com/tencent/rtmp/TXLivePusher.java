/*
 * Stand-in for the live-streaming SDK's pusher (camera, encoder and stream engine, not served by
 * any registry here). It keeps the state its calls set, in public fields, and answers from that
 * state and its input: events go to the listeners, snapshots and BGM progress arrive later on the
 * main looper.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;

public class TXLivePusher {
    public static final int PUSH_EVT_BEGIN = 1001;
    static final int BGM_TICK_MS = 200;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private final TXRecorder mRecorder = new TXRecorder();
    private TXLivePushConfig mConfig;
    private ITXLivePushListener mPushListener;
    private OnBGMNotify mBGMNotify;
    private Runnable mBGMTick;
    public TXCloudVideoView previewView;
    public String pushURL;
    public boolean previewing, pushing, paused, screenCapture, frontCamera = true, mirror, flashLight, mute;
    public boolean bgmPaused;
    public long bgmProgress, bgmDuration;
    public int zoom = 1, renderRotation, videoQuality, reverb, voiceChangerType;
    public float specialRatio = 0.5f, exposureCompensation, focusX, focusY;
    public float bgmVolume = 1, micVolume = 1, bgmPitch;
    public Bitmap filter;
    public String greenScreenFile;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) { mConfig = config; }
    public TXLivePushConfig getConfig() { return mConfig; }
    public void setPushListener(ITXLivePushListener listener) { mPushListener = listener; }
    public void setBGMNofify(OnBGMNotify notify) { mBGMNotify = notify; }
    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) { mRecorder.listener = listener; }
    public TXBeautyManager getBeautyManager() { return mBeautyManager; }

    /**
     * The camera runs with or without a view; snapshots need the view.
     */
    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        previewing = true;
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        previewView = null;
        previewing = false;
    }

    /**
     * Only an rtmp:// URL is accepted; anything else returns -1 and leaves the pusher idle.
     */
    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://")) return -1;
        pushURL = url;
        pushing = true;
        paused = false;
        Bundle param = new Bundle();
        param.putString("url", url);
        if (mPushListener != null) mPushListener.onPushEvent(PUSH_EVT_BEGIN, param);
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
        mRecorder.stop();
    }

    public void pausePusher() { paused = pushing; }
    public void resumePusher() { paused = false; }
    public boolean isPushing() { return pushing; }
    public void startScreenCapture() { screenCapture = true; }
    public void stopScreenCapture() { screenCapture = false; }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        mBeautyManager.setBeautyStyle(style);
        mBeautyManager.setBeautyLevel(beautyLevel);
        mBeautyManager.setWhitenessLevel(whiteningLevel);
        mBeautyManager.setRuddyLevel(ruddyLevel);
        return true;
    }

    public void setFilter(Bitmap bitmap) { filter = bitmap; }
    public void setSpecialRatio(float ratio) { specialRatio = ratio; }

    /**
     * An empty path clears the green screen; any other path must name an existing file.
     */
    public boolean setGreenScreenFile(String path) {
        if (!TextUtils.isEmpty(path) && !new File(path).isFile()) return false;
        greenScreenFile = path;
        return true;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        flashLight = false;
    }

    public boolean setMirror(boolean enable) {
        mirror = enable;
        return true;
    }

    public void setRenderRotation(int rotation) { renderRotation = rotation; }

    /**
     * Only the back camera of a running preview has a torch.
     */
    public boolean turnOnFlashLight(boolean enable) {
        if (!previewing || frontCamera) return false;
        flashLight = enable;
        return true;
    }

    public int getMaxZoom() { return previewing ? 5 : 0; }

    public boolean setZoom(int value) {
        if (value < 1 || value > getMaxZoom()) return false;
        zoom = value;
        return true;
    }

    public void setFocusPosition(float x, float y) {
        focusX = x;
        focusY = y;
    }

    public void setExposureCompensation(float value) { exposureCompensation = value; }
    public void setMute(boolean enable) { mute = enable; }

    /**
     * A missing file returns false. Otherwise onBGMStart is sent at once, and progress every
     * BGM_TICK_MS on the main looper until the file's duration is reached and onBGMComplete(0).
     */
    public boolean playBGM(String path) {
        int duration = getMusicDuration(path);
        if (duration < 0) return false;
        stopBGM();
        bgmDuration = duration;
        if (mBGMNotify != null) mBGMNotify.onBGMStart();
        mBGMTick = new Runnable() {
            @Override
            public void run() {
                bgmProgress = Math.min(bgmProgress + BGM_TICK_MS, bgmDuration);
                if (mBGMNotify != null) mBGMNotify.onBGMProgress(bgmProgress, bgmDuration);
                if (bgmProgress < bgmDuration) {
                    mHandler.postDelayed(this, BGM_TICK_MS);
                } else {
                    mBGMTick = null;
                    if (mBGMNotify != null) mBGMNotify.onBGMComplete(0);
                }
            }
        };
        mHandler.postDelayed(mBGMTick, BGM_TICK_MS);
        return true;
    }

    public boolean stopBGM() {
        mHandler.removeCallbacks(mBGMTick);
        boolean playing = mBGMTick != null;
        mBGMTick = null;
        bgmProgress = 0;
        bgmPaused = false;
        return playing;
    }

    public boolean pauseBGM() {
        if (mBGMTick == null || bgmPaused) return false;
        mHandler.removeCallbacks(mBGMTick);
        bgmPaused = true;
        return true;
    }

    public boolean resumeBGM() {
        if (mBGMTick == null || !bgmPaused) return false;
        bgmPaused = false;
        mHandler.postDelayed(mBGMTick, BGM_TICK_MS);
        return true;
    }

    /**
     * The stand-in decodes no audio: it takes the file as 128 kbit/s, so 16 bytes make a
     * millisecond. A missing file gives -1.
     */
    public int getMusicDuration(String path) {
        if (path == null || !new File(path).isFile()) return -1;
        return (int) (new File(path).length() / 16);
    }

    public boolean setBGMVolume(float volume) {
        if (volume < 0 || volume > 2) return false;
        bgmVolume = volume;
        return true;
    }

    public boolean setMicVolume(float volume) {
        if (volume < 0 || volume > 2) return false;
        micVolume = volume;
        return true;
    }

    public void setBGMPitch(float pitch) { bgmPitch = pitch; }
    public void setReverb(int type) { reverb = type; }
    public void setVoiceChangerType(int type) { voiceChangerType = type; }

    /**
     * Recording needs a path and a running preview or push; -1 otherwise or when one is running.
     */
    public int startRecord(String path) {
        if (TextUtils.isEmpty(path) || (!previewing && !pushing)) return -1;
        return mRecorder.start(path);
    }

    public int stopRecord() { return mRecorder.stop(); }

    /**
     * The message goes out with the stream, so it needs a running push.
     */
    public boolean sendMessageEx(byte[] message) {
        return pushing && message.length > 0;
    }

    public void snapshot(final ITXSnapshotListener listener) {
        final Bitmap bitmap = capture(previewView);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(bitmap);
            }
        });
    }

    /**
     * A bitmap of the view as drawn, or null without a view.
     */
    static Bitmap capture(View view) {
        if (view == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
