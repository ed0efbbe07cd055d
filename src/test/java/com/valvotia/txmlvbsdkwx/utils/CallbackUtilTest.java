/*
 * Checks how CallbackUtil wraps results and events into JSON objects before handing them to JS
 * callbacks.
 */
package com.valvotia.txmlvbsdkwx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.alibaba.fastjson.JSONObject;
import com.valvotia.txmlvbsdkwx.Js;

import java.util.Arrays;

import org.junit.Test;

public class CallbackUtilTest {

    @Test
    public void resultsCarryCodeOrResultAndDataOnlyWhenGiven() {
        Js js = new Js();
        // An int goes under "code" and a boolean under "result", and data is added only when it is
        // not null, so (0, null) gives {"code":0}.
        CallbackUtil.onCallback(-3, "bad", js);
        CallbackUtil.onCallback(0, null, js);
        CallbackUtil.onCallback(true, 5, js);
        CallbackUtil.onCallback(false, null, js);
        // A null callback is skipped, and nothing is recorded for it.
        CallbackUtil.onCallback(1, "dropped", null);
        assertEquals(Arrays.asList(JSONObject.parseObject("{\"code\":-3,\"data\":\"bad\"}"),
                JSONObject.parseObject("{\"code\":0}"), JSONObject.parseObject("{\"result\":true,\"data\":5}"),
                JSONObject.parseObject("{\"result\":false}")), js.got);
    }

    @Test
    public void keepAliveEventsGiveEachCallbackItsOwnTypedEvent() {
        Js first = new Js();
        Js second = new Js();
        // Each callback in the list gets its own JSON object with type and data, not one shared
        // object.
        CallbackUtil.onKeepAliveCallbacks("onX", 1, Arrays.asList(first, second));
        CallbackUtil.onKeepAliveCallback("onY", null, first);
        // A null list is ignored.
        CallbackUtil.onKeepAliveCallbacks("onZ", 1, null);
        assertEquals(JSONObject.parseObject("{\"type\":\"onX\",\"data\":1}"), second.last());
        assertNotSame(first.got.get(0), second.last());
        assertEquals(JSONObject.parseObject("{\"type\":\"onY\"}"), first.last());
        // first holds only onX and onY, because the call with a null list added nothing.
        assertEquals(2, first.got.size());
    }
}
