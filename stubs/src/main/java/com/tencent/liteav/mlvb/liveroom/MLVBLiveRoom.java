/*
 * Small in-memory replacement for the live-room component (outside code that no registry here
 * serves). One process-wide instance stands for this device's user; the room list it keeps is the
 * room server, and its listener stands for the other side of requests, so a request raises the
 * listener event and waits for the matching response (or times out). Sign-in is a plain stand-in
 * that takes any user id. Media calls go to the TXLivePusher and TXLivePlayer stand-ins.
 */
package com.tencent.liteav.mlvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.RoomInfo;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXBeautyManager;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MLVBLiveRoom {
    public static final int ERR_INVALID_PARAM = -1;
    public static final int ERR_NOT_LOGIN = -2;
    public static final int ERR_NOT_IN_ROOM = -3;
    public static final int ERR_ROOM = -4;
    public static final int ERR_USER_NOT_FOUND = -5;
    public static final long REQUEST_TIMEOUT_MS = 10000;

    private static MLVBLiveRoom sInstance = null;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, RoomInfo> mRooms = new LinkedHashMap<>();
    private final Map<String, IMLVBLiveRoomListener.RequestJoinAnchorCallback> mJoinRequests = new HashMap<>();
    private final Map<String, Pair<IMLVBLiveRoomListener.RequestRoomPKCallback, AnchorInfo>> mPKRequests = new HashMap<>();
    /**
     * The pusher and players are public here so the media state can be read from outside; the
     * SDK's room class offers no such fields, so code that reaches into them works only with this
     * stub.
     */
    public final TXLivePusher pusher;
    public final Map<String, TXLivePlayer> players = new HashMap<>();
    private IMLVBLiveRoomListener mListener;
    private AnchorInfo mSelf;
    private RoomInfo mRoom;
    private AnchorInfo mPKAnchor;

    private MLVBLiveRoom(Context context) {
        mContext = context;
        pusher = new TXLivePusher(context);
        pusher.setConfig(new TXLivePushConfig());
    }

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MLVBLiveRoom(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    private boolean check(boolean ok, int errCode, String errInfo, IMLVBLiveRoomListener.ErrorCallback callback) {
        if (!ok) callback.onError(errCode, errInfo);
        return ok;
    }

    private boolean inRoom(IMLVBLiveRoomListener.ErrorCallback callback) {
        return check(mRoom != null, ERR_NOT_IN_ROOM, "not in a room", callback);
    }

    private static AnchorInfo findAnchor(List<AnchorInfo> anchors, String userID) {
        for (AnchorInfo anchor : anchors) {
            if (anchor.userID.equals(userID)) return anchor;
        }
        return null;
    }

    // MARK: sign-in

    public void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback) {
        if (!check(loginInfo != null && !TextUtils.isEmpty(loginInfo.userID), ERR_INVALID_PARAM, "userID is empty", callback)) return;
        mSelf = new AnchorInfo();
        mSelf.userID = loginInfo.userID;
        mSelf.userName = loginInfo.userName;
        mSelf.userAvatar = loginInfo.userAvatar;
        mSelf.accelerateURL = "rtmp://localhost/live/" + loginInfo.userID;
        // onSuccess runs on the caller's thread before login returns. The SDK answers only after
        // its sign-in request to the room service completes, so code that reads the result right
        // after login works here but not with the SDK.
        callback.onSuccess();
    }

    /**
     * Rooms stay on the server after a logout, until their creator exits them.
     */
    public void logout() {
        pusher.stopPusher();
        mSelf = null;
        mRoom = null;
        mPKAnchor = null;
    }

    public void setSelfProfile(String userName, String avatarURL) {
        if (mSelf != null) {
            mSelf.userName = userName;
            mSelf.userAvatar = avatarURL;
        }
    }

    // MARK: rooms

    public void getRoomList(int index, int count, IMLVBLiveRoomListener.GetRoomListCallback callback) {
        if (!check(mSelf != null, ERR_NOT_LOGIN, "not logged in", callback)) return;
        List<RoomInfo> rooms = new ArrayList<>(mRooms.values());
        int from = Math.min(Math.max(index, 0), rooms.size());
        int to = Math.min(from + Math.max(count, 0), rooms.size());
        callback.onSuccess(new ArrayList<>(rooms.subList(from, to)));
    }

    public void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        if (!inRoom(callback)) return;
        callback.onSuccess(new ArrayList<>(mRoom.audiences));
    }

    /**
     * An empty roomID is made from the creator's user id. The creator starts pushing at once.
     */
    public void createRoom(String roomID, String roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback) {
        if (!check(mSelf != null, ERR_NOT_LOGIN, "not logged in", callback)) return;
        String id = TextUtils.isEmpty(roomID) ? "room_" + mSelf.userID : roomID;
        if (!check(mRoom == null && !mRooms.containsKey(id), ERR_ROOM, "room exists or already in a room", callback)) return;
        RoomInfo room = new RoomInfo();
        room.roomID = id;
        room.roomInfo = roomInfo;
        room.roomCreator = mSelf.userID;
        room.mixedPlayURL = mSelf.accelerateURL;
        room.pushers.add(mSelf);
        mRooms.put(id, room);
        mRoom = room;
        pusher.startPusher(mSelf.accelerateURL);
        callback.onSuccess(id);
    }

    /**
     * Joins as audience; with a view, the room's mixed stream plays in it.
     */
    public void enterRoom(String roomID, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        if (!check(mSelf != null, ERR_NOT_LOGIN, "not logged in", callback)) return;
        RoomInfo room = mRooms.get(roomID);
        if (!check(room != null && mRoom == null, ERR_ROOM, "no such room or already in a room", callback)) return;
        AudienceInfo audience = new AudienceInfo();
        audience.userID = mSelf.userID;
        audience.userInfo = mSelf.userName;
        room.audiences.add(audience);
        mRoom = room;
        if (view != null) {
            TXLivePlayer player = new TXLivePlayer(mContext);
            players.put(room.roomCreator, player);
            player.setPlayerView(view);
            player.startPlay(room.mixedPlayURL, 0);
        }
        callback.onSuccess();
    }

    /**
     * The creator's exit removes the room from the server.
     */
    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        if (!inRoom(callback)) return;
        mRoom.pushers.remove(findAnchor(mRoom.pushers, mSelf.userID));
        for (AudienceInfo audience : new ArrayList<>(mRoom.audiences)) {
            if (audience.userID.equals(mSelf.userID)) mRoom.audiences.remove(audience);
        }
        if (mSelf.userID.equals(mRoom.roomCreator)) {
            mRooms.remove(mRoom.roomID);
        }
        pusher.stopPusher();
        for (TXLivePlayer player : players.values()) {
            player.stopPlay(true);
        }
        players.clear();
        mRoom = null;
        mPKAnchor = null;
        callback.onSuccess();
    }

    /**
     * INC and DEC need a number and count from 0 for a new key.
     */
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value, IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        if (!inRoom(callback)) return;
        if (op == MLVBCommonDef.CustomFieldOp.SET) {
            mRoom.custom.put(key, value);
        } else {
            if (!check(value instanceof Number, ERR_INVALID_PARAM, "INC and DEC need a number", callback)) return;
            Object old = mRoom.custom.get(key);
            long base = old instanceof Number ? ((Number) old).longValue() : 0;
            long step = ((Number) value).longValue();
            mRoom.custom.put(key, op == MLVBCommonDef.CustomFieldOp.INC ? base + step : base - step);
        }
        callback.onSuccess();
    }

    public void getCustomInfo(IMLVBLiveRoomListener.GetCustomInfoCallback callback) {
        if (!inRoom(callback)) return;
        callback.onGetCustomInfo(new HashMap<>(mRoom.custom));
    }

    // MARK: co-anchoring

    public void requestJoinAnchor(String reason, final IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        if (!inRoom(callback)) return;
        if (!check(findAnchor(mRoom.pushers, mSelf.userID) == null, ERR_INVALID_PARAM, "already an anchor", callback)) return;
        final String userID = mSelf.userID;
        mJoinRequests.put(userID, callback);
        if (mListener != null) mListener.onRequestJoinAnchor(mSelf, reason);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mJoinRequests.remove(userID, callback)) callback.onTimeOut();
            }
        }, REQUEST_TIMEOUT_MS);
    }

    public int responseJoinAnchor(String userID, boolean agree, String reason) {
        IMLVBLiveRoomListener.RequestJoinAnchorCallback callback = mJoinRequests.remove(userID);
        if (callback == null) return ERR_USER_NOT_FOUND;
        if (agree) {
            callback.onAccept();
        } else {
            callback.onReject(reason);
        }
        return 0;
    }

    public void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        if (!inRoom(callback)) return;
        if (!check(findAnchor(mRoom.pushers, mSelf.userID) == null, ERR_INVALID_PARAM, "already an anchor", callback)) return;
        mRoom.pushers.add(mSelf);
        pusher.startPusher(mSelf.accelerateURL);
        if (mListener != null) mListener.onAnchorEnter(mSelf);
        callback.onSuccess();
    }

    public void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        if (!inRoom(callback)) return;
        AnchorInfo anchor = findAnchor(mRoom.pushers, mSelf.userID);
        if (!check(anchor != null && !mSelf.userID.equals(mRoom.roomCreator), ERR_INVALID_PARAM, "not a joined anchor", callback)) return;
        mRoom.pushers.remove(anchor);
        pusher.stopPusher();
        if (mListener != null) mListener.onAnchorExit(anchor);
        callback.onSuccess();
    }

    /**
     * A kicked-out user that is this device's stops pushing and gets onKickoutJoinAnchor.
     */
    public void kickoutJoinAnchor(String userID) {
        if (mRoom == null || userID == null || userID.equals(mRoom.roomCreator)) return;
        AnchorInfo anchor = findAnchor(mRoom.pushers, userID);
        if (anchor == null) return;
        mRoom.pushers.remove(anchor);
        if (userID.equals(mSelf.userID)) {
            pusher.stopPusher();
            if (mListener != null) mListener.onKickoutJoinAnchor();
        }
        if (mListener != null) mListener.onAnchorExit(anchor);
    }

    // MARK: PK between rooms

    /**
     * userID must be the creator of a room on the server.
     */
    public void requestRoomPK(String userID, final IMLVBLiveRoomListener.RequestRoomPKCallback callback) {
        if (!inRoom(callback)) return;
        AnchorInfo target = null;
        for (RoomInfo room : mRooms.values()) {
            if (room.roomCreator.equals(userID)) target = findAnchor(room.pushers, userID);
        }
        if (!check(target != null && !userID.equals(mSelf.userID), ERR_USER_NOT_FOUND, "no such anchor", callback)) return;
        final String selfID = mSelf.userID;
        final Pair<IMLVBLiveRoomListener.RequestRoomPKCallback, AnchorInfo> request = Pair.create(callback, target);
        mPKRequests.put(selfID, request);
        if (mListener != null) mListener.onRequestRoomPK(mSelf);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPKRequests.remove(selfID, request)) callback.onTimeOut();
            }
        }, REQUEST_TIMEOUT_MS);
    }

    public int responseRoomPK(String userID, boolean agree, String reason) {
        Pair<IMLVBLiveRoomListener.RequestRoomPKCallback, AnchorInfo> request = mPKRequests.remove(userID);
        if (request == null) return ERR_USER_NOT_FOUND;
        if (agree) {
            mPKAnchor = request.second;
            request.first.onAccept(request.second);
        } else {
            request.first.onReject(reason);
        }
        return 0;
    }

    public void quitRoomPK(IMLVBLiveRoomListener.QuitRoomPKCallback callback) {
        if (!check(mPKAnchor != null, ERR_INVALID_PARAM, "not in a PK", callback)) return;
        if (mListener != null) mListener.onQuitRoomPK(mPKAnchor);
        mPKAnchor = null;
        callback.onSuccess();
    }

    // MARK: media

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        if (pusher.frontCamera != frontCamera) pusher.switchCamera();
        pusher.startCameraPreview(view);
    }

    public void stopLocalPreview() {
        pusher.stopCameraPreview(true);
    }

    /**
     * Plays the anchor's stream in the view: onBegin and onEvent for its events, onError when it
     * can't be played.
     */
    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, final IMLVBLiveRoomListener.PlayCallback callback) {
        if (!check(anchorInfo != null && anchorInfo.userID != null, ERR_INVALID_PARAM, "no anchor", callback)) return;
        TXLivePlayer player = new TXLivePlayer(mContext);
        players.put(anchorInfo.userID, player);
        player.setPlayerView(view);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (event == TXLivePlayer.PLAY_EVT_BEGIN) callback.onBegin();
                callback.onEvent(event, param);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        int ret = player.startPlay(anchorInfo.accelerateURL, 0);
        if (ret != 0) callback.onError(ret, "cannot play " + anchorInfo.accelerateURL);
    }

    public void stopRemoteView(AnchorInfo anchorInfo) {
        TXLivePlayer player = anchorInfo == null ? null : players.remove(anchorInfo.userID);
        if (player != null) player.stopPlay(true);
    }

    public void startScreenCapture() { pusher.startScreenCapture(); }
    public void stopScreenCapture() { pusher.stopScreenCapture(); }
    public void muteLocalAudio(boolean mute) { pusher.setMute(mute); }

    public void muteRemoteAudio(String userID, boolean mute) {
        TXLivePlayer player = players.get(userID);
        if (player != null) player.setMute(mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        for (TXLivePlayer player : players.values()) {
            player.setMute(mute);
        }
    }

    public void switchCamera() { pusher.switchCamera(); }
    public boolean setZoom(int distance) { return pusher.setZoom(distance); }
    public boolean enableTorch(boolean enable) { return pusher.turnOnFlashLight(enable); }
    public void setCameraMuteImage(Bitmap bitmap) { pusher.getConfig().setPauseImg(bitmap); }
    public void setFilter(Bitmap bitmap) { pusher.setFilter(bitmap); }
    public void setFilterConcentration(float concentration) { pusher.setSpecialRatio(concentration); }
    public void setWatermark(Bitmap bitmap, float x, float y, float width) { pusher.getConfig().setWatermark(bitmap, x, y, width); }
    public boolean setGreenScreenFile(String path) { return pusher.setGreenScreenFile(path); }
    public void setExposureCompensation(float value) { pusher.setExposureCompensation(value); }
    public TXBeautyManager getBeautyManager() { return pusher.getBeautyManager(); }

    // MARK: messages

    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        if (!inRoom(callback)) return;
        // The sender's own listener gets the message at once. With the SDK, room messages reach
        // the other members' devices and the sender's listener does not hear its own, so a chat
        // list filled only from this event shows sent lines only here.
        if (mListener != null) mListener.onRecvRoomTextMsg(mRoom.roomID, mSelf.userID, mSelf.userName, mSelf.userAvatar, message);
        callback.onSuccess();
    }

    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        if (!inRoom(callback)) return;
        if (mListener != null) mListener.onRecvRoomCustomMsg(mRoom.roomID, mSelf.userID, mSelf.userName, mSelf.userAvatar, cmd, message);
        callback.onSuccess();
    }

    // MARK: BGM and voice effects; volumes are 0..100 here and 0..1 on the pusher

    public boolean playBGM(String path) { return pusher.playBGM(path); }
    public boolean stopBGM() { return pusher.stopBGM(); }
    public boolean pauseBGM() { return pusher.pauseBGM(); }
    public boolean resumeBGM() { return pusher.resumeBGM(); }
    public int getBGMDuration(String path) { return pusher.getMusicDuration(path); }
    public void setMicVolumeOnMixing(int volume) { pusher.setMicVolume(volume / 100f); }
    public void setBGMVolume(int volume) { pusher.setBGMVolume(volume / 100f); }
    public void setReverbType(int reverbType) { pusher.setReverb(reverbType); }
    public void setVoiceChangerType(int voiceChangerType) { pusher.setVoiceChangerType(voiceChangerType); }
    public void setBGMPitch(float pitch) { pusher.setBGMPitch(pitch); }
}
