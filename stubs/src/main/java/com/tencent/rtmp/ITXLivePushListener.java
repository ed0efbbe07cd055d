/*
 * Stand-in for the live-streaming SDK's push listener (the stream engine, not served by any
 * registry here).
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
