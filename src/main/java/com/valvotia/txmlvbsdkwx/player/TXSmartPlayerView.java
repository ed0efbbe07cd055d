package com.valvotia.txmlvbsdkwx.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Hosts a TXCloudVideoView and binds the shared player to it.
 */
public class TXSmartPlayerView extends FrameLayout {
    private TXCloudVideoView mPlayerView = null;

    public TXSmartPlayerView(Context context) {
        this(context, null);
    }

    public TXSmartPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXSmartPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPlayerView = new TXCloudVideoView(getContext());
        addView(mPlayerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Every new view rebinds the shared player, so playback renders in the most recently
        // constructed view.
        TXSmartPlayerManager.getInstance().getTXLivePlayer().setPlayerView(mPlayerView);
    }

    /**
     * Only the video view is destroyed here. The shared player is not stopped.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPlayerView.onDestroy();
    }
}
