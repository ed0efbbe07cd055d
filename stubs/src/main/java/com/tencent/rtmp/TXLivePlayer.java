/*
 * Stand-in for the live-streaming SDK's player (decoder, renderer and stream engine, not served by
 * any registry here). It keeps the state its calls set, in public fields, and answers from that
 * state and its input: events go to the listeners, snapshots and volume reports arrive later on
 * the main looper.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;

public class TXLivePlayer {
    public static final int PLAY_EVT_BEGIN = 2001;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface ITXAudioVolumeEvaluationListener {
        void onAudioVolumeEvaluationNotify(int volume);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TXRecorder mRecorder = new TXRecorder();
    private final Context mContext;
    private ITXLivePlayListener mPlayListener;
    private ITXAudioVolumeEvaluationListener mVolumeListener;
    private Runnable mVolumeTick;
    public TXLivePlayConfig config;
    public TXCloudVideoView playerView;
    public String playURL;
    public boolean playing, paused, mute, hardwareDecode, timeShift;
    public int renderMode, renderRotation, volume = 100, audioRoute, seekTime;
    public float rate = 1;
    public String experimentalAPI;

    public TXLivePlayer(Context context) {
        mContext = context;
    }

    public void setConfig(TXLivePlayConfig config) { this.config = config; }
    public void setPlayListener(ITXLivePlayListener listener) { mPlayListener = listener; }
    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) { mRecorder.listener = listener; }
    public void setAudioVolumeEvaluationListener(ITXAudioVolumeEvaluationListener listener) { mVolumeListener = listener; }
    public void setPlayerView(TXCloudVideoView view) { playerView = view; }

    private static boolean isPlayableURL(String url) {
        return url != null && (url.startsWith("rtmp://") || url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Accepts an rtmp:// or http(s):// URL and sends the begin event; -1 otherwise.
     */
    public int startPlay(String url, int type) {
        if (!isPlayableURL(url)) return -1;
        playURL = url;
        playing = true;
        paused = false;
        timeShift = false;
        if (mPlayListener != null) {
            Bundle param = new Bundle();
            param.putString("url", url);
            mPlayListener.onPlayEvent(PLAY_EVT_BEGIN, param);
        }
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        if (!playing) return -1;
        playing = false;
        paused = false;
        mRecorder.stop();
        return 0;
    }

    public boolean isPlaying() { return playing; }
    public void pause() { paused = playing; }
    public void resume() { paused = false; }

    public int switchStream(String url) {
        if (!playing || !isPlayableURL(url)) return -1;
        playURL = url;
        return 0;
    }

    public void setRenderMode(int mode) { renderMode = mode; }
    public void setRenderRotation(int rotation) { renderRotation = rotation; }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setMute(boolean enable) { mute = enable; }
    public void setVolume(int value) { volume = value; }
    public void setAudioRoute(int route) { audioRoute = route; }

    /**
     * While playing, the listener gets the volume every intervalMs (0 when muted or paused); an
     * interval of 0 or less stops the reports.
     */
    public void enableAudioVolumeEvaluation(final int intervalMs) {
        mHandler.removeCallbacks(mVolumeTick);
        mVolumeTick = null;
        if (intervalMs <= 0) return;
        mVolumeTick = new Runnable() {
            @Override
            public void run() {
                if (playing && mVolumeListener != null) {
                    mVolumeListener.onAudioVolumeEvaluationNotify(mute || paused ? 0 : volume);
                }
                mHandler.postDelayed(this, intervalMs);
            }
        };
        mHandler.postDelayed(mVolumeTick, intervalMs);
    }

    /**
     * Time shift needs a live stream being played and a domain to fetch it from.
     */
    public int prepareLiveSeek(String domain, int bizId) {
        if (!playing || TextUtils.isEmpty(domain)) return -1;
        timeShift = true;
        return 0;
    }

    public void seek(int time) { seekTime = time; }

    public int resumeLive() {
        if (!timeShift) return -1;
        seekTime = 0;
        return 0;
    }

    /**
     * Records what is playing into the cache folder; -1 when nothing plays or a recording runs.
     */
    public int startRecord(int recordType) {
        if (!playing) return -1;
        return mRecorder.start(new File(mContext.getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4").getPath());
    }

    public int stopRecord() { return mRecorder.stop(); }
    public void setRate(float value) { rate = value; }
    public void callExperimentalAPI(String jsonStr) { experimentalAPI = jsonStr; }

    public void snapshot(final ITXSnapshotListener listener) {
        final Bitmap bitmap = TXLivePusher.capture(playerView);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(bitmap);
            }
        });
    }
}
