/*
 * Stand-in for the live-streaming SDK's play settings (the stream engine, not served by any
 * registry here). Each setter keeps what it is given in the field of the same name.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public boolean autoAdjustCacheTime = true;
    public float cacheTime = 5;
    public float maxAutoAdjustCacheTime = 5;
    public float minAutoAdjustCacheTime = 1;
    public int videoBlockThreshold = 800;
    public int connectRetryCount = 3;
    public int connectRetryInterval = 3;
    public boolean enableMessage;
    public boolean aec;

    public void setAutoAdjustCacheTime(boolean value) { autoAdjustCacheTime = value; }
    public void setCacheTime(float value) { cacheTime = value; }
    public void setMaxAutoAdjustCacheTime(float value) { maxAutoAdjustCacheTime = value; }
    public void setMinAutoAdjustCacheTime(float value) { minAutoAdjustCacheTime = value; }
    public void setVideoBlockThreshold(int value) { videoBlockThreshold = value; }
    public void setConnectRetryCount(int value) { connectRetryCount = value; }
    public void setConnectRetryInterval(int value) { connectRetryInterval = value; }
    public void setEnableMessage(boolean value) { enableMessage = value; }
    public void enableAEC(boolean value) { aec = value; }
}
