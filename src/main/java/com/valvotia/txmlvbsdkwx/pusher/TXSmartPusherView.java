/*
 * Hosts the camera preview surface for the shared pusher. startCameraPreview builds a full-size
 * TXCloudVideoView and starts the preview in it; stopCameraPreview stops the preview and removes
 * the view. A non-null mPusherView marks a running preview, so repeated start or stop calls do
 * nothing.
 */
package com.valvotia.txmlvbsdkwx.pusher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXSmartPusherView extends FrameLayout {
    /**
     * Non-null exactly while a preview started by this layout is attached.
     */
    private TXCloudVideoView mPusherView = null;

    public TXSmartPusherView(Context context) {
        this(context, null);
    }

    public TXSmartPusherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXSmartPusherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCameraPreview() {
        if(mPusherView!=null) return;
        mPusherView = new TXCloudVideoView(getContext());
        addView(mPusherView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The view is attached before the pusher is told to render into it.
        TXSmartPusherManager.getInstance().getTXLivePusher().startCameraPreview(mPusherView);
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        if(mPusherView == null) return;
        // The pusher is stopped before its view is detached and dropped.
        TXSmartPusherManager.getInstance().getTXLivePusher().stopCameraPreview(isNeedClearLastImg);
        removeView(mPusherView);
        mPusherView = null;
    }
}
