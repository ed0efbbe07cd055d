/*
 * Stand-in for the live-streaming SDK's recording types (the stream engine, not served by any
 * registry here).
 */
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {
    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public static class TXRecordResult {
        public String descMsg;
        public String videoPath;
    }
}
