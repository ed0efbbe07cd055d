/*
 * Holds the one live pusher of the app and turns its asynchronous events into JavaScript
 * callbacks. The pusher is created lazily from the context given to init, so init has to run
 * first. The manager registers itself as the pusher's push, record and BGM listener and keeps one
 * JSCallback for each of the three. Each event becomes an object holding a type and optional data,
 * sent with invokeAndKeepAlive so the same callback can fire many times. Registering again
 * replaces the stored callback.
 */
package com.valvotia.txmlvbsdkwx.pusher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.ugc.TXRecordCommon;
import com.valvotia.txmlvbsdkwx.player.TXSmartConvertor;

public class TXSmartPusherManager implements ITXLivePushListener, TXRecordCommon.ITXVideoRecordListener, TXLivePusher.OnBGMNotify {
    private Context mContext = null;
    private TXLivePusher mLivePusher = null;
    private JSCallback mEventCallback = null;
    private JSCallback mVideoRecordCallback = null;
    private JSCallback mBGMNofifyCallback = null;

    private static TXSmartPusherManager instance = null;

    private TXSmartPusherManager(){}

    /**
     * Lazily creates the single instance, checking again inside the class lock so two threads
     * racing here make only one manager.
     */
    public static TXSmartPusherManager getInstance(){
        if (instance == null){
            synchronized (TXSmartPusherManager.class){
                if (instance == null)
                    instance = new TXSmartPusherManager();
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The context is only read when the pusher is created, so calling init after that first
        // use has no effect on it.
        mContext = context;
    }

    public TXLivePusher getTXLivePusher() {
        // On first use the pusher starts with a default TXLivePushConfig, so setConfig always has
        // a base config to merge into.
        if(mLivePusher == null) {
            mLivePusher = new TXLivePusher(mContext);
            mLivePusher.setConfig(new TXLivePushConfig());
        }
        return mLivePusher;
    }

    public void setConfig(JSONObject params) {
        // getTXLivePusher() runs before the argument is evaluated, so mLivePusher is non-null by
        // the time getConfig is called on it.
        getTXLivePusher().setConfig(TXSmartConvertor.convertToPushConfig(mLivePusher.getConfig(), params));
    }

    public void setPushListener(JSCallback jsCallback) {
        mEventCallback = jsCallback;
        getTXLivePusher().setPushListener(this);
    }

    public void setFilter(String base64Data) {
        // A null or empty string leaves the current filter unchanged. A non-image payload makes
        // decodeByteArray return null, and that null is passed on as the bitmap.
        if(!TextUtils.isEmpty(base64Data)) {
            byte[] bitmapArray = Base64.decode(base64Data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            getTXLivePusher().setFilter(bitmap);
        }
    }

    public void setBGMNofify(JSCallback jsCallback) {
        mBGMNofifyCallback = jsCallback;
        getTXLivePusher().setBGMNofify(this);
    }

    public void setVideoRecordListener(JSCallback jsCallback) {
        mVideoRecordCallback = jsCallback;
        getTXLivePusher().setVideoRecordListener(this);
    }

    public void snapshot(final JSCallback jsCallback) {
        // The snapshot arrives asynchronously. The callback fires once, with plain invoke, and
        // receives base64 text.
        getTXLivePusher().snapshot(new TXLivePusher.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bitmap) {
                String base64Data = TXSmartConvertor.convertBitmap(bitmap);
                if(jsCallback != null) {
                    jsCallback.invoke(base64Data);
                }
            }
        });
    }

    /**
     * A null callback drops the event silently. The data key is left out when there is no data, so
     * onBGMStart sends {"type":"onBGMStart"}.
     */
    private void onCallback(String type, Object data, JSCallback jsCallback) {
        if(jsCallback != null) {
            JSONObject object = new JSONObject();
            object.put("type", type);
            if(data != null) {
                object.put("data", data);
            }
            jsCallback.invokeAndKeepAlive(object);
        }
    }

    // ITXLivePushListener
    @Override
    public void onPushEvent(int event, Bundle param) {
        // Push events are wrapped as {event, param}, with the Bundle turned into JSON, and go to
        // the push listener callback.
        JSONObject data = new JSONObject();
        data.put("event", event);
        data.put("param", TXSmartConvertor.convertBundle(param));
        onCallback("onPushEvent", data, mEventCallback);
    }
    @Override
    public void onNetStatus(Bundle status) {
        onCallback("onNetStatus", TXSmartConvertor.convertBundle(status), mEventCallback);
    }

    // ITXVideoRecordListener
    @Override
    public void onRecordEvent(int event, Bundle param) {
        JSONObject data = new JSONObject();
        data.put("event", event);
        data.put("param", TXSmartConvertor.convertBundle(param));
        onCallback("onRecordEvent", data, mVideoRecordCallback);
    }

    @Override
    public void onRecordProgress(long progress) {
        onCallback("onRecordProgress", progress, mVideoRecordCallback);
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // fastjson converts the result object into a JSON structure for the record callback.
        onCallback("onRecordComplete", JSON.toJSON(result), mVideoRecordCallback);
    }

    // TXLivePusher.OnBGMNotify
    @Override
    public void onBGMStart() {
        onCallback("onBGMStart", null, mBGMNofifyCallback);
    }

    @Override
    public void onBGMProgress(long progress, long duration) {
        // For example, progress 3000 and duration 60000 send
        // {"type":"onBGMProgress","data":{"progress":3000,"duration":60000}}.
        JSONObject data = new JSONObject();
        data.put("progress", progress);
        data.put("duration", duration);
        onCallback("onBGMProgress", data, mBGMNofifyCallback);
    }

    @Override
    public void onBGMComplete(int err) {
        // The error code from the SDK is sent as the data value unchanged.
        onCallback("onBGMComplete", err, mBGMNofifyCallback);
    }
}
