package com.valvotia.txmlvbsdkwx.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a TXCloudVideoView and binds the shared player to it.
 */
public class TXSmartPlayerView extends FrameLayout {
    /** The player views on screen, the latest attached last. */
    private static final List<TXSmartPlayerView> sAttachedViews = new ArrayList<>();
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
        // Every new or reattached view rebinds the shared player, so playback renders in the most
        // recent one.
        TXSmartPlayerManager.getInstance().getTXLivePlayer().setPlayerView(mPlayerView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sAttachedViews.add(this);
        TXSmartPlayerManager.getInstance().getTXLivePlayer().setPlayerView(mPlayerView);
    }

    /**
     * Only the video view is destroyed here. The shared player is not stopped; it moves to the
     * latest view still on screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPlayerView.onDestroy();
        sAttachedViews.remove(this);
        if (!sAttachedViews.isEmpty()) {
            TXSmartPlayerManager.getInstance().getTXLivePlayer()
                    .setPlayerView(sAttachedViews.get(sAttachedViews.size() - 1).mPlayerView);
        }
    }
}
