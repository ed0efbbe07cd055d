/*
 * Stand-in for the live-streaming SDK's push settings (the stream engine, not served by any
 * registry here). Each setter keeps what it is given in the field of the same name.
 */
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Push settings live in public fields that start at fixed defaults, and every setter overwrites
 * its field with no range check. The two setWatermark overloads share the watermark bitmap but
 * store their positions in separate fields, so the last call decides the bitmap while the other
 * overload's pixel or fractional position stays as it was.
 */
public class TXLivePushConfig {
    public int homeOrientation = 1;
    public boolean touchFocus = true;
    public boolean enableZoom = false;
    public Bitmap watermark;
    public int watermarkX;
    public int watermarkY;
    public float watermarkXf;
    public float watermarkYf;
    public float watermarkWidth;
    public int localVideoMirrorType;
    public Bitmap pauseImg;
    public int pauseTime = 300;
    public int pauseFps = 5;
    public int pauseFlag;
    public int videoResolution;
    public int videoFPS = 20;
    public int videoEncodeGop = 3;
    public int videoBitrate = 1200;
    public int maxVideoBitrate = 1500;
    public int minVideoBitrate = 800;
    public boolean autoAdjustBitrate;
    public int audioSampleRate = 48000;
    public int audioChannels = 1;
    public boolean pureAudioPush;
    public boolean screenCaptureAutoRotate;
    public boolean highResolutionCaptureMode = true;
    public boolean videoEncoderXMirror;
    public int connectRetryCount = 3;
    public int connectRetryInterval = 3;
    public int customModeType;
    public boolean aec;
    public boolean agc;
    public boolean ans;
    public int volumeType;
    public int hardwareAcceleration;
    public boolean videoHardEncoderMainProfile = true;
    public boolean nearestIP = true;

    public void setHomeOrientation(int value) { homeOrientation = value; }
    public void setTouchFocus(boolean value) { touchFocus = value; }
    public void setEnableZoom(boolean value) { enableZoom = value; }

    public void setWatermark(Bitmap bitmap, int x, int y) {
        watermark = bitmap;
        watermarkX = x;
        watermarkY = y;
    }

    public void setWatermark(Bitmap bitmap, float xf, float yf, float width) {
        watermark = bitmap;
        watermarkXf = xf;
        watermarkYf = yf;
        watermarkWidth = width;
    }

    public void setLocalVideoMirrorType(int value) { localVideoMirrorType = value; }
    public void setPauseImg(Bitmap bitmap) { pauseImg = bitmap; }

    public void setPauseImg(int time, int fps) {
        pauseTime = time;
        pauseFps = fps;
    }

    public void setPauseFlag(int value) { pauseFlag = value; }
    public void setVideoResolution(int value) { videoResolution = value; }
    public void setVideoFPS(int value) { videoFPS = value; }
    public void setVideoEncodeGop(int value) { videoEncodeGop = value; }
    public void setVideoBitrate(int value) { videoBitrate = value; }
    public void setMaxVideoBitrate(int value) { maxVideoBitrate = value; }
    public void setMinVideoBitrate(int value) { minVideoBitrate = value; }
    public void setAutoAdjustBitrate(boolean value) { autoAdjustBitrate = value; }
    public void setAudioSampleRate(int value) { audioSampleRate = value; }
    public void setAudioChannels(int value) { audioChannels = value; }
    public void enablePureAudioPush(boolean value) { pureAudioPush = value; }
    public void enableScreenCaptureAutoRotate(boolean value) { screenCaptureAutoRotate = value; }
    public void enableHighResolutionCaptureMode(boolean value) { highResolutionCaptureMode = value; }
    public void setVideoEncoderXMirror(boolean value) { videoEncoderXMirror = value; }
    public void setConnectRetryCount(int value) { connectRetryCount = value; }
    public void setConnectRetryInterval(int value) { connectRetryInterval = value; }
    public void setCustomModeType(int value) { customModeType = value; }
    public void enableAEC(boolean value) { aec = value; }
    public void enableAGC(boolean value) { agc = value; }
    public void enableANS(boolean value) { ans = value; }
    public void setVolumeType(int value) { volumeType = value; }
    public void setHardwareAcceleration(int value) { hardwareAcceleration = value; }
    public void enableVideoHardEncoderMainProfile(boolean value) { videoHardEncoderMainProfile = value; }
    public void enableNearestIP(boolean value) { nearestIP = value; }
}
