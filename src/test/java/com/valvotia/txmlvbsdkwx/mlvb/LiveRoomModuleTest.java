/*
 * Drives the live-room module's JS methods through PluginExample.call. Each test checks the JSON
 * the callbacks get and the state left on MLVBLiveRoom, its pusher and its players. Results come
 * as {code, data}, with code 0 on success, and room events reach each listener set with
 * setListener as {type, data}. Setup re-inits the plug-in, builds the module, makes events its
 * listener, then leaves any room and logs out, so a login or room from an earlier test does not
 * carry over. The helpers log in as a given user and create rooms that stay listed after their
 * creator logs out.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import static com.valvotia.txmlvbsdkwx.example.PluginExample.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXModule;
import com.tencent.liteav.mlvb.liveroom.MLVBLiveRoom;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;
import com.valvotia.txmlvbsdkwx.Js;
import com.valvotia.txmlvbsdkwx.TXMLVBPlugin;
import com.valvotia.txmlvbsdkwx.example.PluginExample;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live room module's JS methods, called on the module that the start registers. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomModuleTest {
    private Activity activity;
    private WXModule module;
    /**
     * The room the module drives, reached through sharedInstance with the same activity; its
     * pusher and players show what the calls did.
     */
    private MLVBLiveRoom room;
    private TXLivePusher pusher;
    /**
     * Collects each room event that setListener delivers to this module.
     */
    private final Js events = new Js();

    @Before
    public void start() throws Exception {
        TXMLVBPlugin.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = PluginExample.module(TXMLVBPlugin.LIVE_ROOM_MODULE, activity);
        room = MLVBLiveRoom.sharedInstance(activity);
        // The room's own pusher, read directly to check preview, push, audio and effect state.
        pusher = room.pusher;
        call(module, "setListener", events);
        // exitRoom takes a callback, so it goes through ask; logout takes none and uses call.
        ask("exitRoom");
        call(module, "logout");
    }

    /**
     * Destroying the module also removes its listener, as everyListenerGetsEachEventUntilRemoved
     * shows for a second module.
     */
    @After
    public void stop() {
        ((WXSDKEngine.DestroyableModule) module).destroy();
    }

    /** Calls a method whose last argument is its JSCallback and returns what that got. */
    private Object ask(String method, Object... args) throws Exception {
        // A fresh callback for each call, so last() is this call's answer only; if the method
        // never calls back, last() throws IndexOutOfBoundsException.
        Js js = new Js();
        // copyOf pads the array with one null slot, which the callback then fills: ask("setZoom",
        // 2) calls setZoom(2, js).
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = js;
        call(module, method, all);
        return js.last();
    }

    private JSONObject result(String method, Object... args) throws Exception {
        // Only for methods whose callback gets a JSON object; ask's other callers get plain values
        // such as true or 0.
        return (JSONObject) ask(method, args);
    }

    private void login(String userID) throws Exception {
        // Logging out first lets a test switch from one user to another.
        call(module, "logout");
        assertEquals(0, result("login", JSONObject.parseObject("{\"userID\":\"" + userID + "\"}")).getIntValue("code"));
    }

    /** A room that userID creates, then leaves to the server as it logs out. */
    private void roomOf(String userID, String roomID) throws Exception {
        login(userID);
        // createRoom answers with the room ID as its data.
        assertEquals(roomID, result("createRoom", roomID, "info").getString("data"));
        // Logging out leaves the room listed: createEnterExitAndTheLists finds lr-4 in getRoomList
        // after its creator has left.
        call(module, "logout");
    }

    @Test
    public void everyListenerGetsEachEventUntilRemoved() throws Exception {
        // A second module on the same activity, with a second listener.
        WXModule other = PluginExample.module(TXMLVBPlugin.LIVE_ROOM_MODULE, activity);
        Js otherEvents = new Js();
        call(other, "setListener", otherEvents);
        login("l1");
        result("createRoom", "lr-1", "");
        result("sendRoomTextMsg", "a");
        assertEquals("a", events.event("onRecvRoomTextMsg").getJSONObject("data").getString("message"));
        assertEquals("a", otherEvents.event("onRecvRoomTextMsg").getJSONObject("data").getString("message"));
        call(other, "removeListener");
        result("sendRoomTextMsg", "b");
        call(other, "setListener", otherEvents);
        ((WXSDKEngine.DestroyableModule) other).destroy();
        // otherEvents holds only "a": removeListener kept out "b", and destroy after a new
        // setListener kept out "c". events got all three.
        result("sendRoomTextMsg", "c");
        assertEquals(1, otherEvents.got.size());
        assertEquals(3, events.got.size());
    }

    @Test
    public void loginNeedsAUserIdAndLogoutEndsTheSession() throws Exception {
        JSONObject failed = result("login", new JSONObject());
        // An empty object has no userID, so login fails with ERR_INVALID_PARAM and the reason as
        // data.
        assertEquals(MLVBLiveRoom.ERR_INVALID_PARAM, failed.getIntValue("code"));
        assertEquals("userID is empty", failed.getString("data"));
        login("l2");
        call(module, "logout");
        // After logout, room calls are refused with ERR_NOT_LOGIN.
        assertEquals(MLVBLiveRoom.ERR_NOT_LOGIN, result("createRoom", "lr-2", "").getIntValue("code"));
    }

    @Test
    public void messagesCarryRoomAndProfile() throws Exception {
        login("m3");
        // setSelfProfile takes no callback; the name and avatar show up on later messages.
        call(module, "setSelfProfile", "Neo", "http://localhost/neo.png");
        result("createRoom", "lr-3", "");
        // The sender's own listener also gets its message, with the room and the profile attached.
        assertEquals(0, result("sendRoomTextMsg", "hi").getIntValue("code"));
        JSONObject text = events.event("onRecvRoomTextMsg").getJSONObject("data");
        assertEquals("lr-3", text.getString("roomID"));
        assertEquals("m3", text.getString("userID"));
        assertEquals("Neo", text.getString("userName"));
        assertEquals("http://localhost/neo.png", text.getString("userAvatar"));
        // A custom message's data carries the cmd string along with the room.
        result("sendRoomCustomMsg", "like", "1");
        JSONObject custom = events.event("onRecvRoomCustomMsg").getJSONObject("data");
        assertEquals("like", custom.getString("cmd"));
        assertEquals("lr-3", custom.getString("roomID"));
    }

    @Test
    public void createEnterExitAndTheLists() throws Exception {
        login("o4");
        // An empty room ID becomes "room_" plus the user ID.
        assertEquals("room_o4", result("createRoom", "", "r").getString("data"));
        // A second createRoom while already in a room is refused with ERR_ROOM.
        assertEquals(MLVBLiveRoom.ERR_ROOM, result("createRoom", "lr-4x", "").getIntValue("code"));
        assertEquals(0, result("exitRoom").getIntValue("code"));
        // o4 has left room_o4; roomOf then makes lr-4 and logs o4 out, and v4 enters it as an
        // audience member.
        roomOf("o4", "lr-4");
        login("v4");
        assertEquals(MLVBLiveRoom.ERR_ROOM, result("enterRoom", "no-such-room").getIntValue("code"));
        assertEquals(0, result("enterRoom", "lr-4").getIntValue("code"));
        JSONArray audience = result("getAudienceList", "lr-4").getJSONArray("data");
        // The audience list has the user who entered, v4, first.
        assertEquals("v4", audience.getJSONObject(0).getString("userID"));
        // Asks for up to 1000 rooms from index 0. lr-4, the newest, comes last, and room_o4, which
        // was exited, is not listed.
        JSONArray rooms = result("getRoomList", 0, 1000).getJSONArray("data");
        JSONObject last = rooms.getJSONObject(rooms.size() - 1);
        assertEquals("lr-4", last.getString("roomID"));
        assertEquals("o4", last.getString("roomCreator"));
        assertFalse(rooms.toString().contains("room_o4"));
        // Start at index size - 1 with count 5: only one room remains from there, so exactly one
        // comes back.
        assertEquals(1, result("getRoomList", rooms.size() - 1, 5).getJSONArray("data").size());
        assertEquals(0, result("exitRoom").getIntValue("code"));
        // After exitRoom, asking for that room's audience gives ERR_NOT_IN_ROOM.
        assertEquals(MLVBLiveRoom.ERR_NOT_IN_ROOM, result("getAudienceList", "lr-4").getIntValue("code"));
    }

    @Test
    public void customInfoSetIncDecThenGet() throws Exception {
        login("c5");
        result("createRoom", "lr-5", "");
        // The first argument picks the operation, as the numbers below show: 0 sets, 1 adds and 2
        // subtracts.
        result("setCustomInfo", 0, "title", "fun");
        result("setCustomInfo", 0, "likes", 5);
        result("setCustomInfo", 1, "likes", 3);
        assertEquals(0, result("setCustomInfo", 2, "likes", 1).getIntValue("code"));
        // Adding to the string value "title" is refused with ERR_INVALID_PARAM, and "title" stays
        // "fun".
        assertEquals(MLVBLiveRoom.ERR_INVALID_PARAM, result("setCustomInfo", 1, "title", "x").getIntValue("code"));
        JSONObject custom = result("getCustomInfo").getJSONObject("data");
        assertEquals("fun", custom.getString("title"));
        // likes was set to 5, plus 3 is 8, minus 1 is 7.
        assertEquals(7, custom.getIntValue("likes"));
    }

    @Test
    public void joinAnchorRequestResponseJoinQuitAndKickout() throws Exception {
        // h6 makes lr-6 and logs out; g6 enters it. One module then plays both sides: g6 asks, and
        // g6's own listener hears the request and answers it.
        roomOf("h6", "lr-6");
        login("g6");
        result("enterRoom", "lr-6");
        Js request = new Js();
        // requestJoinAnchor keeps its own callback for the answer, while the room listener gets
        // onRequestJoinAnchor with the reason and the asker.
        call(module, "requestJoinAnchor", "let me in", request);
        JSONObject asked = events.event("onRequestJoinAnchor").getJSONObject("data");
        assertEquals("let me in", asked.getString("reason"));
        assertEquals("g6", asked.getJSONObject("anchorInfo").getString("userID"));
        // responseJoinAnchor's own callback gets 0, and the asker's callback gets code 0 with
        // "onAccept".
        assertEquals(0, ask("responseJoinAnchor", "g6", true, ""));
        assertEquals(JSONObject.parseObject("{\"code\":0,\"data\":\"onAccept\"}"), request.last());
        call(module, "requestJoinAnchor", "again", request);
        assertEquals(0, ask("responseJoinAnchor", "g6", false, "busy"));
        // A refusal reaches the asker as code -8 with "onReject".
        assertEquals(JSONObject.parseObject("{\"code\":-8,\"data\":\"onReject\"}"), request.last());
        call(module, "requestJoinAnchor", "and again", request);
        // Moving the main looper forward by the request timeout ends the unanswered request with
        // code -9 and "onTimeOut".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MLVBLiveRoom.REQUEST_TIMEOUT_MS));
        assertEquals(JSONObject.parseObject("{\"code\":-9,\"data\":\"onTimeOut\"}"), request.last());
        // The timed-out request is gone, so answering it gives ERR_USER_NOT_FOUND.
        assertEquals(MLVBLiveRoom.ERR_USER_NOT_FOUND, ask("responseJoinAnchor", "g6", true, ""));

        assertEquals(0, result("joinAnchor").getIntValue("code"));
        assertEquals("g6", events.event("onAnchorEnter").getJSONObject("data").getString("userID"));
        // joinAnchor sets the room's pusher pushing, and quitJoinAnchor stops it.
        assertTrue(pusher.pushing);
        assertEquals(0, result("quitJoinAnchor").getIntValue("code"));
        assertEquals("g6", events.event("onAnchorExit").getJSONObject("data").getString("userID"));
        assertFalse(pusher.pushing);
        result("joinAnchor");
        call(module, "kickoutJoinAnchor", "g6");
        // kickoutJoinAnchor adds two events: first one with no data field, then onAnchorExit.
        assertFalse(((JSONObject) events.got.get(events.got.size() - 2)).containsKey("data"));
        events.event("onAnchorExit");
        // After the kickout no join is left, so quitJoinAnchor is refused with ERR_INVALID_PARAM.
        assertEquals(MLVBLiveRoom.ERR_INVALID_PARAM, result("quitJoinAnchor").getIntValue("code"));
    }

    @Test
    public void roomPKRequestResponseAndQuit() throws Exception {
        // pa's room lr-7a stays listed after pa logs out; pb then creates lr-7b and asks pa for a
        // PK.
        roomOf("pa", "lr-7a");
        login("pb");
        result("createRoom", "lr-7b", "");
        // Asking a user ID that has no room gives ERR_USER_NOT_FOUND.
        assertEquals(MLVBLiveRoom.ERR_USER_NOT_FOUND, result("requestRoomPK", "nobody").getIntValue("code"));
        Js request = new Js();
        call(module, "requestRoomPK", "pa", request);
        assertEquals("pb", events.event("onRequestRoomPK").getJSONObject("data").getString("userID"));
        // Declining gives the asker's callback code -8, with the given reason as data.
        assertEquals(0, ask("responseRoomPK", "pb", false, "not now"));
        assertEquals(JSONObject.parseObject("{\"code\":-8,\"data\":\"not now\"}"), request.last());
        call(module, "requestRoomPK", "pa", request);
        assertEquals(0, ask("responseRoomPK", "pb", true, ""));
        // Accepting gives the asker's callback the other side, pa, as data.
        assertEquals("pa", ((JSONObject) request.last()).getJSONObject("data").getString("userID"));
        assertEquals(0, result("quitRoomPK").getIntValue("code"));
        assertEquals("pa", events.event("onQuitRoomPK").getJSONObject("data").getString("userID"));
        // A second quitRoomPK has no PK left to end and gives ERR_INVALID_PARAM.
        assertEquals(MLVBLiveRoom.ERR_INVALID_PARAM, result("quitRoomPK").getIntValue("code"));
    }

    @Test
    public void previewRemoteViewsScreenCaptureAndMutes() throws Exception {
        // false chooses the back camera, read here as frontCamera being false.
        call(module, "startLocalPreview", false);
        assertTrue(pusher.previewing);
        assertFalse(pusher.frontCamera);
        call(module, "stopLocalPreview");
        assertFalse(pusher.previewing);
        JSONObject anchor = JSONObject.parseObject("{\"userID\":\"r8\",\"accelerateURL\":\"rtmp://localhost/live/r8\"}");
        Js play = new Js();
        call(module, "startRemoteView", anchor, play);
        // The first callback from startRemoteView has no data; an onEvent with PLAY_EVT_BEGIN
        // follows.
        assertFalse(((JSONObject) play.got.get(0)).containsKey("data"));
        assertEquals(TXLivePlayer.PLAY_EVT_BEGIN, play.event("onEvent").getJSONObject("data").getIntValue("event"));
        // Each remote view gets a player keyed by user ID in room.players.
        TXLivePlayer player = room.players.get("r8");
        call(module, "muteRemoteAudio", "r8", true);
        assertTrue(player.mute);
        // muteAllRemoteAudio(false) unmutes r8 as well.
        call(module, "muteAllRemoteAudio", false);
        assertFalse(player.mute);
        call(module, "stopRemoteView", anchor);
        assertFalse(player.playing);
        call(module, "startRemoteView", JSONObject.parseObject("{\"userID\":\"r9\"}"), play);
        // An anchor with no accelerateURL cannot be played, so the callback gets onError with
        // errCode -1.
        assertEquals(-1, play.event("onError").getJSONObject("data").getIntValue("errCode"));
        call(module, "startScreenCapture");
        assertTrue(pusher.screenCapture);
        call(module, "stopScreenCapture");
        call(module, "muteLocalAudio", true);
        assertTrue(pusher.mute);
    }

    @Test
    public void cameraFilterWatermarkGreenScreenAndExposure() throws Exception {
        call(module, "startLocalPreview", true);
        call(module, "switchCamera");
        // enableTorch and setZoom answer true or false through the callback: zoom 2 is accepted
        // and zoom 6 refused.
        assertEquals(true, ask("enableTorch", true));
        assertEquals(true, ask("setZoom", 2));
        assertEquals(false, ask("setZoom", 6));
        // One small base64 PNG serves as the mute image, the filter and the watermark.
        String image = Js.base64Png();
        call(module, "setCameraMuteImage", image);
        call(module, "setFilter", image);
        call(module, "setFilterConcentration", 0.4f);
        // The last float, 0.3, becomes the watermark width in the pusher's config.
        call(module, "setWatermark", image, 0.1f, 0.2f, 0.3f);
        File green = File.createTempFile("green", ".mp4");
        call(module, "setGreenScreenFile", green.getPath());
        call(module, "setExposureCompensation", 0.5f);
        assertNotNull(pusher.getConfig().pauseImg);
        assertNotNull(pusher.filter);
        // The setFilterConcentration value ends up in the pusher's specialRatio.
        assertEquals(0.4f, pusher.specialRatio, 0);
        assertEquals(0.3f, pusher.getConfig().watermarkWidth, 0);
        assertEquals(green.getPath(), pusher.greenScreenFile);
        assertEquals(0.5f, pusher.exposureCompensation, 0);
        call(module, "stopLocalPreview");
    }

    @Test
    public void beautyStyleLevelsAndMotion() throws Exception {
        // Level i is set to 30 + i, BeautyLevel 30 through FaceBeautyLevel 51, so a setter that
        // wrote the wrong key or value would fail its own assert.
        call(module, "setBeautyStyle", 1);
        assertEquals(1, room.getBeautyManager().values.get("beautyStyle"));
        for (int i = 0; i < Js.BEAUTY_LEVELS.length; i++) {
            call(module, "set" + Js.BEAUTY_LEVELS[i], 30 + i);
            assertEquals(Js.BEAUTY_LEVELS[i], 30 + i, room.getBeautyManager().values.get(Js.key(Js.BEAUTY_LEVELS[i])));
        }
        // The template name and the folder join to "motions/rabbit".
        call(module, "setMotionTmpl", "rabbit", "motions");
        call(module, "setMotionMute", true);
        assertEquals("motions/rabbit", room.getBeautyManager().values.get("motionTmpl"));
        assertEquals(true, room.getBeautyManager().values.get("motionMute"));
    }

    @Test
    public void bgmAndVoiceEffects() throws Exception {
        File music = File.createTempFile("music", ".mp3");
        Files.write(music.toPath(), new byte[1600]);
        // A 1600-byte file reports a duration of 100.
        assertEquals(100, ask("getBGMDuration", music.getPath()));
        // A missing path makes playBGM answer false.
        assertEquals(false, ask("playBGM", music.getPath() + ".missing"));
        assertEquals(true, ask("playBGM", music.getPath()));
        call(module, "pauseBGM");
        assertTrue(pusher.bgmPaused);
        call(module, "resumeBGM");
        assertFalse(pusher.bgmPaused);
        call(module, "stopBGM");
        // stopBGM resets the progress to 0.
        assertEquals(0, pusher.bgmProgress);
        call(module, "setMicVolumeOnMixing", 50);
        call(module, "setBGMVolume", 80);
        call(module, "setReverbType", 3);
        call(module, "setVoiceChangerType", 2);
        call(module, "setBGMPitch", 0.2f);
        // Volumes 50 and 80 reach the pusher divided by 100, as 0.5 and 0.8.
        assertEquals(0.5f, pusher.micVolume, 0);
        assertEquals(0.8f, pusher.bgmVolume, 0.0001);
        assertEquals(3, pusher.reverb);
        assertEquals(2, pusher.voiceChangerType);
        assertEquals(0.2f, pusher.bgmPitch, 0);
        // There is no player for a user who was never played.
        assertNull(room.players.get("nobody"));
    }
}
