/*
 * Stand-in for the Weex engine's module base class (the host program, not served by any registry
 * here). The engine sets mWXSDKInstance when it creates a module for a page.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
