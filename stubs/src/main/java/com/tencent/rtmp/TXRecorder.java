/*
 * Part of the live-streaming SDK stand-in (the stream engine, not served by any registry here):
 * the recording that TXLivePusher and TXLivePlayer share. It keeps the path and start time and
 * reports a start event, then progress and a TXRecordResult on stop.
 */
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.ugc.TXRecordCommon;

class TXRecorder {
    static final int EVT_RECORD_STARTED = 1;
    TXRecordCommon.ITXVideoRecordListener listener;
    private String mPath;
    private long mStartMs;

    int start(String path) {
        if (mPath != null) return -1;
        mPath = path;
        mStartMs = SystemClock.uptimeMillis();
        if (listener != null) {
            Bundle param = new Bundle();
            param.putString("videoPath", path);
            listener.onRecordEvent(EVT_RECORD_STARTED, param);
        }
        return 0;
    }

    int stop() {
        if (mPath == null) return -1;
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.descMsg = "record complete";
        result.videoPath = mPath;
        mPath = null;
        if (listener != null) {
            listener.onRecordProgress(SystemClock.uptimeMillis() - mStartMs);
            listener.onRecordComplete(result);
        }
        return 0;
    }
}
