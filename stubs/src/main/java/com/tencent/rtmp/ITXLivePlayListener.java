/*
 * Stand-in for the live-streaming SDK's play listener (the stream engine, not served by any
 * registry here).
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
