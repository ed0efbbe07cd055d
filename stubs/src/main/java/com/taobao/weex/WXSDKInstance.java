/*
 * Stand-in for the Weex engine's page instance (the host program, not served by any registry here).
 * It only carries the Android context that modules and components run in.
 */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
