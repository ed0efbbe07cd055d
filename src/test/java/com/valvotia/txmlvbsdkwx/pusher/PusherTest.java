/*
 * Drives the pusher plug-in's JS methods under Robolectric. Calls alternate between the registered
 * module and the component to show that both reach the one TXLivePusher held by
 * TXSmartPusherManager. Each test begins with pushing and camera preview stopped. Results arrive
 * through the shared ret callback, where either the last value or the whole list is checked. Other
 * assertions read the pusher's fields or its beauty manager directly. Timed work, such as BGM
 * progress and snapshots, runs only when the main looper is idled.
 */
package com.valvotia.txmlvbsdkwx.pusher;

import static com.valvotia.txmlvbsdkwx.example.PluginExample.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.tencent.rtmp.TXLivePusher;
import com.valvotia.txmlvbsdkwx.Js;
import com.valvotia.txmlvbsdkwx.TXMLVBPlugin;
import com.valvotia.txmlvbsdkwx.example.PluginExample;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pusher's JS methods, called on the module and the component that the start registers. */
@RunWith(RobolectricTestRunner.class)
public class PusherTest {
    private WXModule module;
    private WXComponent<?> component;
    private TXLivePusher pusher;
    /**
     * This one collector serves all of a test's calls, so each result is read with last() right
     * after its call, or the full list is read in order.
     */
    private final Js ret = new Js();

    @Before
    public void start() throws Exception {
        TXMLVBPlugin.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        component = PluginExample.component(TXMLVBPlugin.PUSHER_COMPONENT, activity);
        module = PluginExample.module(TXMLVBPlugin.PUSHER_MODULE, activity);
        pusher = TXSmartPusherManager.getInstance().getTXLivePusher();
        // Both stops run before each test, so no push or preview from an earlier test is left on
        // the shared pusher.
        call(module, "stopPusher");
        pusher.stopCameraPreview(true);
    }

    @Test
    public void cameraPreviewLivesInTheComponentAndNeverStacks() throws Exception {
        ViewGroup host = (ViewGroup) component.getHostView();
        call(component, "startCameraPreview");
        // Starting twice still leaves one child, so a second start does not stack another preview
        // view.
        call(component, "startCameraPreview");
        assertEquals(1, host.getChildCount());
        assertSame(host.getChildAt(0), pusher.previewView);
        // Stopping removes the view from the host and clears the pusher's previewView.
        call(component, "stopCameraPreview", true);
        assertEquals(0, host.getChildCount());
        assertNull(pusher.previewView);
    }

    @Test
    public void setConfigMergesIntoTheCurrentConfig() throws Exception {
        // The first setConfig sets videoFPS and enableAEC. The second, through the component, adds
        // other keys and must keep these two.
        call(module, "setConfig", JSONObject.parseObject("{\"videoFPS\":25,\"enableAEC\":true}"));
        String image = Js.base64Png();
        JSONObject config = new JSONObject();
        config.put("videoBitrate", 900);
        // The watermark object holds x and y, and the image is added under the key watermark.
        config.put("watermark", JSONObject.parseObject("{\"x\":10,\"y\":20}").fluentPut("watermark", image));
        config.put("pauseImg", JSONObject.parseObject("{\"time\":60,\"fps\":10}").fluentPut("pauseImg", image));
        call(component, "setConfig", config);
        // Unlike the player's setConfig, earlier keys survive here, so this setConfig merges into
        // the current config.
        assertEquals(25, pusher.getConfig().videoFPS);
        assertTrue(pusher.getConfig().aec);
        assertEquals(900, pusher.getConfig().videoBitrate);
        assertNotNull(pusher.getConfig().watermark);
        assertEquals(20, pusher.getConfig().watermarkY);
        assertNotNull(pusher.getConfig().pauseImg);
        assertEquals(60, pusher.getConfig().pauseTime);
    }

    @Test
    public void pushEventsAndPushControl() throws Exception {
        Js events = new Js();
        call(module, "setPushListener", events);
        // The http address is refused with -1, while the rtmp one below returns 0.
        call(component, "startPusher", "http://localhost/live", ret);
        assertEquals(-1, ret.last());
        call(module, "startPusher", "rtmp://localhost/live/me", ret);
        assertEquals(0, ret.last());
        // The begin event arrives with the PUSH_EVT_BEGIN code in its data.
        assertEquals(TXLivePusher.PUSH_EVT_BEGIN, events.event("onPushEvent").getJSONObject("data").getIntValue("event"));
        call(component, "pausePusher");
        assertTrue(pusher.paused);
        call(module, "resumePusher");
        assertFalse(pusher.paused);
        call(component, "startScreenCapture");
        assertTrue(pusher.screenCapture);
        call(module, "stopScreenCapture");
        assertFalse(pusher.screenCapture);
        call(component, "isPushing", ret);
        assertEquals(true, ret.last());
        call(component, "stopPusher");
        call(module, "isPushing", ret);
        assertEquals(false, ret.last());
    }

    @Test
    public void beautyFilterStyleEveryLevelAndMotion() throws Exception {
        // Four levels are given, and ruddyLevel receives the fourth one, 4.
        call(module, "setBeautyFilter", 1, 2, 3, 4);
        assertEquals(4, pusher.getBeautyManager().values.get("ruddyLevel"));
        call(component, "setBeautyStyle", 2);
        assertEquals(2, pusher.getBeautyManager().values.get("beautyStyle"));
        for (int i = 0; i < Js.BEAUTY_LEVELS.length; i++) {
            String level = Js.BEAUTY_LEVELS[i];
            // Each name in Js.BEAUTY_LEVELS makes a setter "set" plus the name. The setter is
            // called with 10 + i, on the module for even i and on the component for odd i, and the
            // value is read back under the key from Js.key. For example, i = 0 sends 10 through
            // the module.
            call(i % 2 == 0 ? module : component, "set" + level, 10 + i);
            assertEquals(level, 10 + i, pusher.getBeautyManager().values.get(Js.key(level)));
        }
        call(module, "setMotionTmpl", "cat", "/sdcard/m");
        call(component, "setMotionMute", true);
        // The template name and folder are joined with a slash, so "cat" and "/sdcard/m" become
        // "/sdcard/m/cat".
        assertEquals("/sdcard/m/cat", pusher.getBeautyManager().values.get("motionTmpl"));
        assertEquals(true, pusher.getBeautyManager().values.get("motionMute"));
    }

    @Test
    public void filterImageStrengthAndGreenScreen() throws Exception {
        call(component, "setFilter", Js.base64Png());
        assertNotNull(pusher.filter);
        call(module, "setFilterStrength", 0.3f);
        assertEquals(0.3f, pusher.specialRatio, 0);
        // A real temporary file is needed: setGreenScreenFile returns true for a path that exists
        // and false for one that does not.
        File file = File.createTempFile("green", ".mp4");
        call(module, "setGreenScreenFile", file.getPath(), ret);
        assertEquals(true, ret.last());
        call(component, "setGreenScreenFile", file.getPath() + ".missing", ret);
        assertEquals(false, ret.last());
    }

    @Test
    public void cameraControlsAnswerFromThePreview() throws Exception {
        // Without a preview the maximum zoom is 0, and after the preview starts it is 5.
        call(module, "getMaxZoom", ret);
        assertEquals(0, ret.last());
        call(component, "startCameraPreview");
        call(component, "getMaxZoom", ret);
        assertEquals(5, ret.last());
        call(module, "setZoom", 3, ret);
        assertEquals(true, ret.last());
        // 9 is above the maximum of 5, so setZoom returns false, while 3 was accepted.
        call(component, "setZoom", 9, ret);
        assertEquals(false, ret.last());
        boolean front = pusher.frontCamera;
        call(module, "switchCamera");
        assertEquals(!front, pusher.frontCamera);
        call(component, "turnOnFlashLight", true, ret);
        // The flash result is expected to be the opposite of frontCamera, so it turns on only with
        // the back camera.
        assertEquals(!pusher.frontCamera, ret.last());
        call(module, "setMirror", true, ret);
        assertEquals(true, ret.last());
        call(component, "setVideoQuality", 2, true, false);
        call(module, "setRenderRotation", 90);
        call(component, "setFocusPosition", 0.5f, 0.25f);
        call(module, "setExposureCompensation", -0.5f);
        assertEquals(2, pusher.videoQuality);
        assertEquals(90, pusher.renderRotation);
        assertEquals(0.25f, pusher.focusY, 0);
        assertEquals(-0.5f, pusher.exposureCompensation, 0);
    }

    @Test
    public void bgmEventsVolumesAndVoiceEffects() throws Exception {
        File music = File.createTempFile("music", ".mp3");
        // The file holds 4800 zero bytes, and the test expects a duration of 300 for it.
        Files.write(music.toPath(), new byte[16 * 300]);
        Js notify = new Js();
        call(module, "setMute", true);
        assertTrue(pusher.mute);
        call(component, "getMusicDuration", music.getPath(), ret);
        assertEquals(300, ret.last());
        // A path that does not exist makes playBGM return false.
        call(module, "playBGM", music.getPath() + ".missing", ret, notify);
        assertEquals(false, ret.last());
        call(component, "playBGM", music.getPath(), ret, notify);
        assertEquals(true, ret.last());
        // onBGMStart carries no data key.
        assertFalse(notify.event("onBGMStart").containsKey("data"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 200 ms of looper time, progress reads 200.
        assertEquals(200, notify.event("onBGMProgress").getJSONObject("data").getIntValue("progress"));
        call(module, "pauseBGM", ret);
        assertEquals(true, ret.last());
        call(component, "resumeBGM", ret);
        assertEquals(true, ret.last());
        // After pause and resume, another 200 ms brings onBGMComplete with data 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, notify.event("onBGMComplete").getIntValue("data"));
        call(module, "stopBGM", ret);
        // stopBGM after the music has completed returns false.
        assertEquals(false, ret.last());
        call(component, "setBGMVolume", 0.5f, ret);
        assertEquals(true, ret.last());
        call(module, "setMicVolume", 3f, ret);
        // A mic volume of 3 is refused with false, while a BGM volume of 0.5 was accepted.
        assertEquals(false, ret.last());
        call(module, "setBGMPitch", 0.5f);
        call(component, "setReverb", 2);
        call(module, "setVoiceChangerType", 3);
        assertEquals(0.5f, pusher.bgmPitch, 0);
        assertEquals(2, pusher.reverb);
        assertEquals(3, pusher.voiceChangerType);
    }

    @Test
    public void aFreshPageMayBeginWithAnyCall() throws Exception {
        File music = File.createTempFile("music", ".mp3");
        Field instance = TXSmartPusherManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Js notify = new Js();
        Object[][] firstCalls = {{"setFilter", Js.base64Png()}, {"setVideoRecordListener", ret}, {"snapshot", ret},
                {"playBGM", music.getPath(), ret, notify}};
        for (Object[] first : firstCalls) {
            // Each pass drops the manager and runs init, so the listed call is the first one on a
            // fresh manager. The arguments after the method name are copied out with copyOfRange.
            instance.set(null, null);
            TXMLVBPlugin.init(RuntimeEnvironment.getApplication());
            call(module, (String) first[0], java.util.Arrays.copyOfRange(first, 1, first.length));
        }
        // The last pass was playBGM on a file that exists, so its true result is the last value in
        // ret, and notify has an onBGMStart.
        assertEquals(true, ret.last());
        notify.event("onBGMStart");
    }

    @Test
    public void recordingSnapshotAndMessages() throws Exception {
        Js events = new Js();
        call(module, "setVideoRecordListener", events);
        call(component, "snapshot", ret);
        call(module, "startRecord", "/sdcard/a.mp4", ret);
        call(module, "sendMessageEx", "hi", ret);
        // Before preview and push, startRecord gives -1 and sendMessageEx gives false. The
        // snapshot result of null arrives only when the looper idles, so it ends the list as [-1,
        // false, null].
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList(-1, false, null), ret.got);
        call(component, "startCameraPreview");
        // No callback is passed, so no start result is read.
        call(module, "startPusher", "rtmp://localhost/live/me", null);
        call(component, "startRecord", "/sdcard/a.mp4", ret);
        assertEquals(0, ret.last());
        // The record event's param carries the path that was given to startRecord.
        assertEquals("/sdcard/a.mp4", events.event("onRecordEvent").getJSONObject("data").getJSONObject("param").getString("videoPath"));
        // The cast passes null as one argument instead of a null varargs array.
        call(module, "stopRecord", (Object) null);
        assertEquals("/sdcard/a.mp4", events.event("onRecordComplete").getJSONObject("data").getString("videoPath"));
        call(component, "sendMessageEx", "hi", ret);
        assertEquals(true, ret.last());
        call(module, "snapshot", ret);
        shadowOf(Looper.getMainLooper()).idle();
        // Once pushing, snapshot delivers a base64 JPEG after the looper idles, and its second
        // byte is the 0xD8 of the start marker.
        byte[] jpeg = Base64.decode((String) ret.last(), Base64.DEFAULT);
        assertEquals((byte) 0xD8, jpeg[1]);
    }
}
