/*
 * Wraps results in JSONObject events for Weex callbacks. One-shot events carry a "code" or
 * "result" key, and keep-alive events carry a "type" key. A list variant fans one event out to
 * many callbacks. "data" is added only when non-null, and a null callback makes a call a silent
 * no-op.
 */
package com.valvotia.txmlvbsdkwx.utils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

public class CallbackUtil {
    /**
     * Produces {"code":0,"data":…}; with null data the event is just {"code":0}.
     */
    public static void onCallback(int code, Object data, JSCallback callback) {
        if (callback != null) {
            JSONObject event = new JSONObject();
            event.put("code", code);
            if (data != null) {
                event.put("data", data);
            }
            callback.invoke(event);
        }
    }
    public static void onCallback(boolean result, Object data, JSCallback callback) {
        if (callback != null) {
            JSONObject event = new JSONObject();
            event.put("result", result);
            if (data != null) {
                event.put("data", data);
            }
            callback.invoke(event);
        }
    }

    /**
     * invokeAndKeepAlive keeps the callback usable, so the same JavaScript function can receive
     * repeated events, unlike invoke.
     */
    public static void onKeepAliveCallback(String type, Object data, JSCallback callback) {
        if (callback != null) {
            JSONObject event = new JSONObject();
            event.put("type", type);
            if (data != null) {
                event.put("data", data);
            }
            callback.invokeAndKeepAlive(event);
        }
    }

    /**
     * A null or empty list does nothing; null entries are skipped by onKeepAliveCallback, and each
     * callback gets its own event object.
     */
    public static void onKeepAliveCallbacks(String type, Object data, List<JSCallback> callbacks) {
        if (callbacks != null && callbacks.size() > 0) {
            for (JSCallback callback : callbacks) {
                onKeepAliveCallback(type, data, callback);
            }
        }
    }
}
