/*
 * Stand-in for the Weex engine's callback into JS (the host program, not served by any registry
 * here). invoke delivers a one-off result; invokeAndKeepAlive keeps the callback for later events.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
