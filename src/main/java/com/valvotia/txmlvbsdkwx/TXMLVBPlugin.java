/*
 * Wires the plug-in into Weex. init hands the application to the pusher and player managers, then
 * registers three modules and three components under the names below. JS pages and the tests
 * create these pieces by those names, so a module or component can be built only after init has
 * registered it.
 */
package com.valvotia.txmlvbsdkwx;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.valvotia.txmlvbsdkwx.mlvb.TXMLVBLiveRoomComponent;
import com.valvotia.txmlvbsdkwx.mlvb.TXMLVBLiveRoomModule;
import com.valvotia.txmlvbsdkwx.player.TXSmartPlayerComponent;
import com.valvotia.txmlvbsdkwx.player.TXSmartPlayerManager;
import com.valvotia.txmlvbsdkwx.player.TXSmartPlayerModule;
import com.valvotia.txmlvbsdkwx.pusher.TXSmartPusherComponent;
import com.valvotia.txmlvbsdkwx.pusher.TXSmartPusherManager;
import com.valvotia.txmlvbsdkwx.pusher.TXSmartPusherModule;

/**
 * The plug-in's start. The app's Application calls init once, before Weex renders a page: it gives
 * both SDK managers the application context and registers the modules and components with Weex.
 */
public class TXMLVBPlugin {
    /**
     * Module names are what a page passes to requireModule; component names are the tags it uses
     * in its template.
     */
    public static final String PUSHER_MODULE = "txSmartPusher";
    public static final String PLAYER_MODULE = "txSmartPlayer";
    public static final String LIVE_ROOM_MODULE = "txMLVBLiveRoom";
    public static final String PUSHER_COMPONENT = "tx-smart-pusher";
    public static final String PLAYER_COMPONENT = "tx-smart-player";
    public static final String LIVE_ROOM_COMPONENT = "tx-mlvb-live-room";

    /**
     * The tests call init again before each test, so registration runs many times in one process.
     */
    public static void init(Application application) {
        // The live room has no manager here; the room tests reach it through
        // MLVBLiveRoom.sharedInstance with an activity.
        TXSmartPusherManager.getInstance().init(application);
        TXSmartPlayerManager.getInstance().init(application);
        WXSDKEngine.registerModule(PUSHER_MODULE, TXSmartPusherModule.class);
        WXSDKEngine.registerModule(PLAYER_MODULE, TXSmartPlayerModule.class);
        WXSDKEngine.registerModule(LIVE_ROOM_MODULE, TXMLVBLiveRoomModule.class);
        WXSDKEngine.registerComponent(PUSHER_COMPONENT, TXSmartPusherComponent.class);
        WXSDKEngine.registerComponent(PLAYER_COMPONENT, TXSmartPlayerComponent.class);
        WXSDKEngine.registerComponent(LIVE_ROOM_COMPONENT, TXMLVBLiveRoomComponent.class);
    }
}
