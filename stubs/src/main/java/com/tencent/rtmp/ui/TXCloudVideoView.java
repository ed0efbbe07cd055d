/*
 * Stand-in for the live-streaming SDK's video surface (the renderer, not served by any registry
 * here): a plain FrameLayout that a pusher previews into or a player plays into.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
