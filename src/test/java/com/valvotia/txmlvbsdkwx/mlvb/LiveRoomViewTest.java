/*
 * Checks the live-room view component, whose host view shows one video at a time: the local
 * preview, a room's anchor after enterRoom, or one remote view. While one mode is on, the
 * component refuses the others. Each test builds the module and the component on a new activity,
 * reads MLVBLiveRoom to see the pusher's preview view and the players, and first leaves any room.
 * Stopping a mode empties the host view, and removing the host view from its parent also stops a
 * remote view and drops its player.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import static com.valvotia.txmlvbsdkwx.example.PluginExample.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.tencent.liteav.mlvb.liveroom.MLVBLiveRoom;
import com.tencent.rtmp.TXLivePlayer;
import com.valvotia.txmlvbsdkwx.Js;
import com.valvotia.txmlvbsdkwx.TXMLVBPlugin;
import com.valvotia.txmlvbsdkwx.example.PluginExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live-room view component that the start registers: one video mode at a time. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomViewTest {
    /**
     * An anchor with a stream URL; an anchor with no accelerateURL fails to play.
     */
    private static final String ANCHOR = "{\"userID\":\"rv\",\"accelerateURL\":\"rtmp://localhost/live/rv\"}";
    private WXModule module;
    private WXComponent<?> component;
    private ViewGroup host;
    private MLVBLiveRoom room;

    @Before
    public void start() throws Exception {
        TXMLVBPlugin.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = PluginExample.module(TXMLVBPlugin.LIVE_ROOM_MODULE, activity);
        component = PluginExample.component(TXMLVBPlugin.LIVE_ROOM_COMPONENT, activity);
        host = (ViewGroup) component.getHostView();
        room = MLVBLiveRoom.sharedInstance(activity);
        // The module's exitRoom clears a room left by an earlier test.
        call(module, "exitRoom", new Js());
    }

    @Test
    public void localPreviewThenNoOtherModeUntilStopped() throws Exception {
        call(component, "startLocalPreview", true);
        // The preview is the host's first child and is the pusher's previewView.
        assertSame(host.getChildAt(0), room.pusher.previewView);
        Js enter = new Js();
        call(component, "enterRoom", "any", enter);
        call(component, "startRemoteView", JSONObject.parseObject(ANCHOR), enter);
        call(component, "exitRoom", enter);
        call(component, "stopRemoteView");
        // While previewing, enterRoom, startRemoteView and exitRoom on the component call back
        // nothing, and stopRemoteView removes nothing, so the preview stays the only child.
        assertTrue(enter.got.isEmpty());
        assertEquals(1, host.getChildCount());
        call(component, "stopLocalPreview");
        assertEquals(0, host.getChildCount());
        assertFalse(room.pusher.previewing);
    }

    @Test
    public void enterRoomPlaysTheRoomAndExitRoomTearsDown() throws Exception {
        // A null callback is passed where no answer is checked.
        call(module, "login", JSONObject.parseObject("{\"userID\":\"hv\"}"), null);
        // The creator hv logs out and the room stays; viewer vv then enters it through the
        // component.
        call(module, "createRoom", "lr-v", "", null);
        call(module, "logout");
        call(module, "login", JSONObject.parseObject("{\"userID\":\"vv\"}"), null);
        Js enter = new Js();
        call(component, "enterRoom", "lr-v", enter);
        // The component's enterRoom answers code 0 and plays the creator hv, whose player view
        // becomes the host's child.
        assertEquals(JSONObject.parseObject("{\"code\":0}"), enter.last());
        TXLivePlayer player = room.players.get("hv");
        assertSame(host.getChildAt(0), player.playerView);
        assertTrue(player.playing);
        // stopLocalPreview leaves the room view alone in this mode.
        call(component, "stopLocalPreview");
        assertEquals(1, host.getChildCount());
        Js exit = new Js();
        call(component, "exitRoom", exit);
        assertEquals(JSONObject.parseObject("{\"code\":0}"), exit.last());
        // exitRoom empties the host and stops the player.
        assertEquals(0, host.getChildCount());
        assertFalse(player.playing);
    }

    @Test
    public void remoteViewSendsPlayEventsAndDetachTearsDown() throws Exception {
        Js play = new Js();
        call(component, "startRemoteView", JSONObject.parseObject(ANCHOR), play);
        // A remote view calls back onBegin first, then onEvent with PLAY_EVT_BEGIN.
        assertEquals("onBegin", ((JSONObject) play.got.get(0)).getString("type"));
        assertEquals(TXLivePlayer.PLAY_EVT_BEGIN, play.event("onEvent").getJSONObject("data").getIntValue("event"));
        TXLivePlayer player = room.players.get("rv");
        assertSame(host.getChildAt(0), player.playerView);
        ((ViewGroup) host.getParent()).removeView(host);
        // Taking the host out of its parent removes the player view, stops the player and drops it
        // from room.players.
        assertEquals(0, host.getChildCount());
        assertFalse(player.playing);
        assertNull(room.players.get("rv"));

        call(component, "startRemoteView", JSONObject.parseObject("{\"userID\":\"bad\"}"), play);
        JSONObject error = play.event("onError").getJSONObject("data");
        assertEquals(-1, error.getIntValue("errCode"));
        // An anchor with no URL gives onError with errCode -1 and an errInfo that starts with
        // "cannot play".
        assertTrue(error.getString("errInfo").startsWith("cannot play"));
        // stopRemoteView after the failed start leaves the host empty.
        call(component, "stopRemoteView");
        assertEquals(0, host.getChildCount());
    }
}
