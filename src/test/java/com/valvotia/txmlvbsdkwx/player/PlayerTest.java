/*
 * Drives the live player plug-in through its JS methods under Robolectric. Calls alternate between
 * the registered module and the component to show that both reach the one TXLivePlayer held by
 * TXSmartPlayerManager. Results come back through Js callbacks, and the tests check them together
 * with fields read straight off the player. Each test starts with playback stopped. Some tests
 * idle the main looper so that posted work, such as snapshots and volume reports, runs before the
 * assertions.
 */
package com.valvotia.txmlvbsdkwx.player;

import static com.valvotia.txmlvbsdkwx.example.PluginExample.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.tencent.rtmp.TXLivePlayer;
import com.valvotia.txmlvbsdkwx.Js;
import com.valvotia.txmlvbsdkwx.TXMLVBPlugin;
import com.valvotia.txmlvbsdkwx.example.PluginExample;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player's JS methods, called on the module and the component that the start registers. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * This address is used by startPlay, and playEventsAndPlaybackControl expects the same string
     * back in the begin event's param.
     */
    private static final String URL = "rtmp://localhost/live/a";
    private WXModule module;
    private WXComponent<?> component;
    /**
     * This is the player that the module and the component both drive, and the assertions read its
     * fields directly instead of going through JS.
     */
    private TXLivePlayer player;

    @Before
    public void start() throws Exception {
        TXMLVBPlugin.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        component = PluginExample.component(TXMLVBPlugin.PLAYER_COMPONENT, activity);
        module = PluginExample.module(TXMLVBPlugin.PLAYER_MODULE, activity);
        // The player is fetched from the manager only after the component and module exist, so it
        // is the one they are bound to.
        player = TXSmartPlayerManager.getInstance().getTXLivePlayer();
        // Playback left over from an earlier test is stopped here; the call passes no callback, so
        // no result is read.
        call(module, "stopPlay", true, null);
    }

    private void startPlay() throws Exception {
        Js ret = new Js();
        // The helper asserts a 0 result, so each test that calls it knows playback started before
        // the test goes on.
        call(component, "startPlay", URL, 0, ret);
        assertEquals(0, ret.last());
    }

    @Test
    public void theViewBindsTheSharedPlayer() {
        // The component's host view holds the player's view as its first child, so what plays is
        // shown inside the component.
        assertSame(((ViewGroup) component.getHostView()).getChildAt(0), player.playerView);
    }

    @Test
    public void thePlayerPlaysInTheLatestViewOnScreen() {
        // Two more player views are attached beside the component to see which one the shared
        // player renders into.
        ViewGroup root = (ViewGroup) component.getHostView().getParent();
        TXSmartPlayerView first = new TXSmartPlayerView(root.getContext());
        TXSmartPlayerView second = new TXSmartPlayerView(root.getContext());
        root.addView(first);
        root.addView(second);
        // Removing the second view hands the player back to the first one, which is still
        // attached.
        root.removeView(second);
        assertSame(first.getChildAt(0), player.playerView);
        // Attaching the second view again makes it the latest one on screen, and the player moves
        // into it.
        root.addView(second);
        assertSame(second.getChildAt(0), player.playerView);
    }

    @Test
    public void aFreshPageMayBeginWithAnyCall() throws Exception {
        // The singleton field is reached by reflection so that each loop pass can drop the
        // manager, as a new page would.
        Field instance = TXSmartPlayerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Js events = new Js();
        Object[][] firstCalls = {{"setConfig", new JSONObject()}, {"setVideoRecordListener", events},
                {"snapshot", events}, {"setAudioVolumeEvaluationListener", events}, {"setPlayListener", events}};
        for (Object[] first : firstCalls) {
            // Clearing the instance and running init again makes each listed call the first one on
            // a new manager, with no earlier startPlay or setConfig.
            instance.set(null, null);
            TXMLVBPlugin.init(RuntimeEnvironment.getApplication());
            call(module, (String) first[0], first[1]);
        }
        // After the last reset, only setPlayListener ran before this startPlay. The onPlayEvent
        // read below therefore shows that a listener set first on a fresh manager still gets
        // events.
        startPlay();
        events.event("onPlayEvent");
    }

    @Test
    public void setConfigStartsFromDefaultsEachCall() throws Exception {
        call(module, "setConfig", JSONObject.parseObject("{\"cacheTime\":2,\"enableMessage\":true}"));
        assertEquals(2, player.config.cacheTime, 0);
        assertTrue(player.config.enableMessage);
        // The second setConfig, through the component, gives only connectRetryCount. cacheTime
        // goes back to 5 and enableMessage to false, so keys from the earlier call are not kept.
        call(component, "setConfig", JSONObject.parseObject("{\"connectRetryCount\":9}"));
        assertEquals(9, player.config.connectRetryCount);
        assertEquals(5, player.config.cacheTime, 0);
        assertFalse(player.config.enableMessage);
    }

    @Test
    public void playEventsAndPlaybackControl() throws Exception {
        Js events = new Js();
        Js ret = new Js();
        call(module, "setPlayListener", events);
        // An ftp address is refused with -1 before any playback starts.
        call(module, "startPlay", "ftp://nowhere", 0, ret);
        assertEquals(-1, ret.last());
        startPlay();
        // The listener gets the begin event wrapped with its event code and a param object that
        // carries the URL.
        JSONObject data = events.event("onPlayEvent").getJSONObject("data");
        assertEquals(TXLivePlayer.PLAY_EVT_BEGIN, data.getIntValue("event"));
        assertEquals(URL, data.getJSONObject("param").getString("url"));
        call(module, "isPlaying", ret);
        assertEquals(true, ret.last());
        call(component, "pause");
        assertTrue(player.paused);
        call(module, "resume");
        assertFalse(player.paused);
        // switchStream changes the URL on the running player, and a 0 result means it was
        // accepted.
        call(component, "switchStream", "https://localhost/b.flv", ret);
        assertEquals(0, ret.last());
        assertEquals("https://localhost/b.flv", player.playURL);
        call(component, "stopPlay", true, ret);
        assertEquals(0, ret.last());
        call(component, "isPlaying", ret);
        assertEquals(false, ret.last());
    }

    @Test
    public void renderDecodeRateAndExperimentalApiReachThePlayer() throws Exception {
        Js ret = new Js();
        // Each setting goes through either the module or the component and is checked only at the
        // end, so every call must reach the same player.
        call(module, "setRenderMode", 1);
        call(component, "setRenderRotation", 270);
        call(module, "enableHardwareDecode", true, ret);
        call(component, "setRate", 1.5f);
        call(module, "callExperimentalAPI", "{\"api\":\"x\"}");
        // The result checked here comes from enableHardwareDecode, the only call in this group
        // that passes ret.
        assertEquals(true, ret.last());
        assertEquals(1, player.renderMode);
        assertEquals(270, player.renderRotation);
        assertTrue(player.hardwareDecode);
        assertEquals(1.5f, player.rate, 0);
        assertEquals("{\"api\":\"x\"}", player.experimentalAPI);
    }

    @Test
    public void snapshotArrivesAsBase64Jpeg() throws Exception {
        Js ret = new Js();
        startPlay();
        call(component, "snapshot", ret);
        // The snapshot result is delivered through the main looper, so the looper is idled before
        // the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        byte[] jpeg = Base64.decode((String) ret.last(), Base64.DEFAULT);
        // 0xFF 0xD8 is the JPEG start-of-image marker, and the decode below checks that the whole
        // image can be read.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    @Test
    public void audioSettingsAndVolumeEvaluationEvents() throws Exception {
        Js volumes = new Js();
        call(component, "setAudioVolumeEvaluationListener", volumes);
        call(module, "setVolume", 60);
        call(component, "setAudioRoute", 1);
        // The 300 passed here matches the 300 ms the looper is idled below, after which a volume
        // report is expected.
        call(module, "enableAudioVolumeEvaluation", 300);
        startPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The reported volume follows the earlier setVolume(60).
        assertEquals(60, volumes.last());
        call(component, "setMute", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After muting, the next report is 0.
        assertEquals(0, volumes.last());
        assertEquals(1, player.audioRoute);
        // Mute is undone and 0 is passed to enableAudioVolumeEvaluation, so the shared player is
        // no longer muted for later tests.
        call(module, "setMute", false);
        call(module, "enableAudioVolumeEvaluation", 0);
    }

    @Test
    public void liveSeekAndBackToLive() throws Exception {
        Js ret = new Js();
        // Without playback, resumeLive fails with -1.
        call(module, "resumeLive", ret);
        assertEquals(-1, ret.last());
        startPlay();
        // prepareLiveSeek is called only after playback has begun, and it returns 0.
        call(component, "prepareLiveSeek", "seek.localhost", 7, ret);
        assertEquals(0, ret.last());
        call(module, "seek", 30);
        // seek stores the given 30 as the player's seekTime.
        assertEquals(30, player.seekTime);
        call(component, "resumeLive", ret);
        assertEquals(0, ret.last());
    }

    @Test
    public void recordingReportsItsEvents() throws Exception {
        Js events = new Js();
        Js ret = new Js();
        call(module, "setVideoRecordListener", events);
        // Recording before playback returns -1.
        call(component, "startRecord", 0, ret);
        assertEquals(-1, ret.last());
        startPlay();
        call(module, "startRecord", 0, ret);
        assertEquals(0, ret.last());
        // Starting a recording sends onRecordEvent to the listener set above.
        events.event("onRecordEvent");
        call(component, "stopRecord", ret);
        assertEquals(0, ret.last());
        // The event at index 1, the one right after the start event, is a progress report.
        assertEquals("onRecordProgress", ((JSONObject) events.got.get(1)).getString("type"));
        // Stopping sends onRecordComplete, whose path ends in .mp4.
        assertTrue(events.event("onRecordComplete").getJSONObject("data").getString("videoPath").endsWith(".mp4"));
    }
}
