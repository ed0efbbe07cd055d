/*
 * Exposes live-room operations of the MLVBLiveRoom SDK to Weex JavaScript, one @JSMethod per SDK
 * call. Each method fetches the SDK object through getMLVB, converts JSON or base64 arguments into
 * SDK types, and forwards the call. Asynchronous outcomes go back through CallbackUtil.onCallback
 * as a numeric code (0 on success, the SDK's errCode on failure) plus a payload. Synchronous
 * return values are passed to the JSCallback directly when one is supplied. Room-wide events reach
 * JS through the TXMLVBLiveRoomManager singleton, where this module keeps at most one registered
 * callback until removeListener or destroy drops it.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.mlvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.mlvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.RoomInfo;
import com.valvotia.txmlvbsdkwx.utils.CallbackUtil;
import com.valvotia.txmlvbsdkwx.player.TXSmartConvertor;

import java.util.ArrayList;
import java.util.Map;

/**
 * A DestroyableModule, so Weex calls destroy() when the owning instance is torn down; that is
 * where this module's event callback leaves the shared manager.
 */
public class TXMLVBLiveRoomModule extends WXSDKEngine.DestroyableModule {

  /**
   * The callback this module currently has registered in TXMLVBLiveRoomManager, or null when none
   * is registered. Keeping it here lets removeEventCallback remove exactly this module's entry and
   * leave callbacks added by other modules in place.
   */
  private JSCallback mEventCallback = null;

  /**
   * Registers this module's JS callback for room events. The SDK listener is the
   * TXMLVBLiveRoomManager singleton, not this module. A later call replaces this module's earlier
   * callback in the manager.
   */
  @JSMethod
  public void setListener(final JSCallback eventCallback) {
    // Installing the manager as SDK listener on every call means the SDK is pointed at the manager
    // before this module's callback is added, so events arriving right after registration have
    // somewhere to go.
    getMLVB().setListener(TXMLVBLiveRoomManager.getInstance());
    // Removing the previous callback before storing the new one keeps the manager from invoking
    // both the old and the new JS callback for the same event.
    TXMLVBLiveRoomManager.getInstance().removeEventCallback(mEventCallback);
    mEventCallback = eventCallback;
    TXMLVBLiveRoomManager.getInstance().addEventCallback(mEventCallback);
  }

  /**
   * Only this module's callback is taken out of the manager; the SDK listener stays set to the
   * manager, so callbacks registered by other modules keep receiving events.
   */
  @JSMethod
  public void removeListener() {
    TXMLVBLiveRoomManager.getInstance().removeEventCallback(mEventCallback);
    mEventCallback = null;
  }

  // MARK: IMLVBLiveRoom 
  @JSMethod
  public void login(JSONObject loginInfoJson, JSCallback jsCallback) {
    // fastjson maps the JS object's fields onto LoginInfo by property name; fields absent from the
    // JSON keep LoginInfo's default values.
    LoginInfo loginInfo = JSON.toJavaObject(loginInfoJson, LoginInfo.class);
    // Every asynchronous wrapper in this class follows the same shape: onError forwards the SDK's
    // errCode and errInfo, and onSuccess reports code 0 with either null or a converted payload.
    getMLVB().login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    });
  }

  @JSMethod
  public void logout() {
    getMLVB().logout();
  }

  @JSMethod
  public void setSelfProfile(String userName, String avatarURL) {
    getMLVB().setSelfProfile(userName, avatarURL);
  }

  @JSMethod
  public void getRoomList(int index, int count, JSCallback jsCallback) {
    // index and count are forwarded unchanged to the SDK as the paging window of the room list.
    getMLVB().getRoomList(index, count, new IMLVBLiveRoomListener.GetRoomListCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess(ArrayList<RoomInfo> roomInfos) {
        // SDK RoomInfo objects are not handed to JS as they are; TXMLVBConverter.convertRoomInfos
        // turns them into the payload that JS receives.
        CallbackUtil.onCallback(0, TXMLVBConverter.convertRoomInfos(roomInfos), jsCallback);
      }
    });
  }

  @JSMethod
  public void getAudienceList(String roomID, JSCallback jsCallback) {
    // Only the callback is passed to the SDK here.
    getMLVB().getAudienceList(new IMLVBLiveRoomListener.GetAudienceListCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess(ArrayList<AudienceInfo> audienceInfos) {
        // Audience entries are converted through TXMLVBConverter before being sent, in the same
        // way as the room list.
        CallbackUtil.onCallback(0, TXMLVBConverter.convertAudienceInfos(audienceInfos), jsCallback);
      }
    });
  }

  @JSMethod
  public void createRoom(String roomID, String roomName, JSCallback jsCallback) {
    getMLVB().createRoom(roomID, roomName, new IMLVBLiveRoomListener.CreateRoomCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess(String roomID) {
        // JS receives the room ID that the SDK reports in its success callback, not the roomID
        // argument of createRoom.
        CallbackUtil.onCallback(0, roomID, jsCallback);
      }
    });
  }

  @JSMethod
  public void enterRoom(String roomID, JSCallback jsCallback) {
    getMLVB().enterRoom(roomID, null, new IMLVBLiveRoomListener.EnterRoomCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    });
  }

  @JSMethod
  public void exitRoom(JSCallback jsCallback) {
    getMLVB().exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    });
  }

  @JSMethod
  public void setCustomInfo(int enumCustomFieldOp, String key, Object value, JSCallback jsCallback) {
    // The integer from JS is mapped to the SDK's custom-field operation by
    // TXMLVBConverter.convertToCustomFieldOp; key and value are forwarded unchanged, with value
    // left as whatever object the bridge delivered.
    getMLVB().setCustomInfo(TXMLVBConverter.convertToCustomFieldOp(enumCustomFieldOp), key, value, new IMLVBLiveRoomListener.SetCustomInfoCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    });
  }

  @JSMethod
  public void getCustomInfo(JSCallback jsCallback) {
    getMLVB().getCustomInfo(new IMLVBLiveRoomListener.GetCustomInfoCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onGetCustomInfo(Map<String, Object> map) {
        // The SDK's map is passed as the payload without conversion, so its values reach JS only
        // as the bridge serializes them.
        CallbackUtil.onCallback(0, map, jsCallback);
      }
    });
  }

  // MARK: 连麦主播功能
  @JSMethod
  public void requestJoinAnchor(String reason, JSCallback jsCallback) {
    // The SDK's four outcomes collapse into one code-plus-text result: accept gives (0,
    // "onAccept"), reject gives (-8, "onReject"), timeout gives (-9, "onTimeOut"), and an error
    // gives the SDK's own code. A JS caller therefore branches on the code, for example treating
    // -9 as no answer in time.
    getMLVB().requestJoinAnchor(reason, new IMLVBLiveRoomListener.RequestJoinAnchorCallback() {
      @Override
      public void onAccept() {
        CallbackUtil.onCallback(0, "onAccept", jsCallback);
      }

      @Override
      public void onReject(String reason) {
        // The reason supplied by the anchor is not included; JS receives only the literal
        // "onReject".
        CallbackUtil.onCallback(-8, "onReject", jsCallback);
      }

      @Override
      public void onTimeOut() {
        CallbackUtil.onCallback(-9, "onTimeOut", jsCallback);
      }

      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }
    });
  }

  @JSMethod
  public void responseJoinAnchor(String userID, boolean agree, String reason, JSCallback jsCallback) {
    // The SDK's integer result is returned synchronously and passed to JS as it is; when no
    // callback is supplied, the result is simply not reported.
    Integer result = getMLVB().responseJoinAnchor(userID, agree, reason);
    if (null != jsCallback) {
      jsCallback.invoke(result);
    }
  }

  @JSMethod
  public void joinAnchor(JSCallback jsCallback) {
    // This call and quitJoinAnchor report through the shared code-0 success pattern with a null
    // payload.
    getMLVB().joinAnchor(new IMLVBLiveRoomListener.JoinAnchorCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    });
  }

  @JSMethod
  public void quitJoinAnchor(JSCallback jsCallback) {
    getMLVB().quitJoinAnchor(new IMLVBLiveRoomListener.QuitAnchorCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    });
  }

  @JSMethod
  public void kickoutJoinAnchor(String userID) {
    getMLVB().kickoutJoinAnchor(userID);
  }

  // MARK: 主播跨房 PK
  @JSMethod
  public void requestRoomPK(String userID, JSCallback jsCallback) {
    // Uses the same -8 and -9 codes as requestJoinAnchor, so JS can treat both request types the
    // same way.
    getMLVB().requestRoomPK(userID, new IMLVBLiveRoomListener.RequestRoomPKCallback() {
      @Override
      public void onAccept(AnchorInfo anchorInfo) {
        // On accept, the peer anchor's AnchorInfo is converted to a JSON object by fastjson's
        // JSON.toJSON and becomes the success payload.
        CallbackUtil.onCallback(0, JSON.toJSON(anchorInfo), jsCallback);
      }

      @Override
      public void onReject(String reason) {
        // Unlike requestJoinAnchor, the peer's reject reason is forwarded as the payload.
        CallbackUtil.onCallback(-8, reason, jsCallback);
      }

      @Override
      public void onTimeOut() {
        CallbackUtil.onCallback(-9, "onTimeOut", jsCallback);
      }

      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }
    });
  }

  @JSMethod
  public void responseRoomPK(String userID, boolean agree, String reason, JSCallback jsCallback) {
    // Same synchronous pass-through as responseJoinAnchor: the integer from the SDK goes straight
    // to the optional callback.
    Integer result = getMLVB().responseRoomPK(userID, agree, reason);
    if (null != jsCallback) {
      jsCallback.invoke(result);
    }
  }

  @JSMethod
  public void quitRoomPK(JSCallback jsCallback) {
    getMLVB().quitRoomPK(new IMLVBLiveRoomListener.QuitRoomPKCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    });
  }

  @JSMethod
  public void startLocalPreview(boolean isFront) {
    // isFront is forwarded as the SDK's front-camera flag; the second argument is passed as null.
    getMLVB().startLocalPreview(isFront, null);
  }

  @JSMethod
  public void stopLocalPreview() {
    getMLVB().stopLocalPreview();
  }

  @JSMethod
  public void startRemoteView(JSONObject anchorInfoJson, JSCallback jsCallback) {
    // The anchor JSON is turned into an AnchorInfo in the same way as the login info, so JS must
    // supply fields whose names match AnchorInfo's properties.
    AnchorInfo anchorInfo = JSON.toJavaObject(anchorInfoJson, AnchorInfo.class);
    // Playback reports more than once (begin, errors, repeated events), so the keep-alive variant
    // of CallbackUtil is used. Its first argument names which of the three callbacks fired,
    // letting one JS function handle them all.
    getMLVB().startRemoteView(anchorInfo, null,new IMLVBLiveRoomListener.PlayCallback() {
      @Override
      public void onBegin() {
        CallbackUtil.onKeepAliveCallback("onBegin", null, jsCallback);
      }

      @Override
      public void onError(int errCode, String errInfo) {
        // Error details are wrapped as {errCode, errInfo}; for example, an SDK error 5 with text
        // "x" reaches JS as "onError" with {"errCode":5,"errInfo":"x"}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("errCode", errCode);
        jsonObject.put("errInfo", errInfo);
        CallbackUtil.onKeepAliveCallback("onError", jsonObject, jsCallback);
      }

      @Override
      public void onEvent(int event, Bundle param) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", event);
        // The SDK's Bundle cannot be sent over the bridge directly, so
        // TXSmartConvertor.convertBundle turns it into a JSON-compatible value under "param".
        jsonObject.put("param", TXSmartConvertor.convertBundle(param));
        CallbackUtil.onKeepAliveCallback("onEvent", jsonObject, jsCallback);
      }
    });
  }

  @JSMethod
  public void stopRemoteView(JSONObject anchorInfoJson) {
    // The JSON is converted the same way as in startRemoteView, so passing the same object
    // identifies the same anchor whose view is stopped.
    AnchorInfo anchorInfo = JSON.toJavaObject(anchorInfoJson, AnchorInfo.class);
    getMLVB().stopRemoteView(anchorInfo);
  }

  @JSMethod
  public void startScreenCapture() {
    getMLVB().startScreenCapture();
  }

  @JSMethod
  public void stopScreenCapture() {
    getMLVB().stopScreenCapture();
  }

  @JSMethod
  public void muteLocalAudio(boolean isMuteLocalAudio) {
    getMLVB().muteLocalAudio(isMuteLocalAudio);
  }

  @JSMethod
  public void muteRemoteAudio(String userID, boolean isMuteRemoteAudio) {
    getMLVB().muteRemoteAudio(userID, isMuteRemoteAudio);
  }

  @JSMethod
  public void muteAllRemoteAudio(boolean isMuteAllRemoteAudio) {
    getMLVB().muteAllRemoteAudio(isMuteAllRemoteAudio);
  }

  @JSMethod
  public void switchCamera() {
    getMLVB().switchCamera();
  }

  @JSMethod
  public void setZoom(int distance, JSCallback jsCallback) {
    // The boolean returned by the SDK is forwarded as it is, and only when a callback is given;
    // enableTorch works the same way.
    Boolean result = getMLVB().setZoom(distance);
    if (null != jsCallback) {
      jsCallback.invoke(result);
    }
  }

  @JSMethod
  public void enableTorch(boolean enable, JSCallback jsCallback) {
    Boolean result = getMLVB().enableTorch(enable);
    if (null != jsCallback) {
      jsCallback.invoke(result);
    }
  }

  /**
   * The image arrives as base64 text and is decoded to a Bitmap by TXSmartConvertor. setFilter and
   * setWatermark decode the same way.
   */
  @JSMethod
  public void setCameraMuteImage(String base64Data) {
    getMLVB().setCameraMuteImage(TXSmartConvertor.createBitmap(base64Data));
  }

  @JSMethod
  public void setFilter(String base64Data) {
    getMLVB().setFilter(TXSmartConvertor.createBitmap(base64Data));
  }

  @JSMethod
  public void setFilterConcentration(float concentration) {
    getMLVB().setFilterConcentration(concentration);
  }

  @JSMethod
  public void setWatermark(String base64Data, float x, float y, float width) {
    // x, y and width are forwarded unchanged as the watermark's placement arguments, after the
    // image is decoded the same way as the camera-mute image.
    getMLVB().setWatermark(TXSmartConvertor.createBitmap(base64Data), x, y, width);
  }

  @JSMethod
  public void setGreenScreenFile(String filePath) {
    getMLVB().setGreenScreenFile(filePath);
  }

  @JSMethod
  public void setExposureCompensation(float value) {
    // value goes to the SDK unchanged; no range check is done in this module.
    getMLVB().setExposureCompensation(value);
  }

  @JSMethod
  public void setBeautyStyle(int beautyStyle) {
    // Every beauty and face-shape setter from here on fetches the beauty manager again and
    // forwards its integer unchanged, with no clamping or validation in this module.
    getMLVB().getBeautyManager().setBeautyStyle(beautyStyle);
  }

  @JSMethod
  public void setBeautyLevel(int beautyLevel) {
    getMLVB().getBeautyManager().setBeautyLevel(beautyLevel);
  }

  @JSMethod
  public void setWhitenessLevel(int whitenessLevel) {
    getMLVB().getBeautyManager().setWhitenessLevel(whitenessLevel);
  }

  @JSMethod
  public void setRuddyLevel(int ruddyLevel) {
    getMLVB().getBeautyManager().setRuddyLevel(ruddyLevel);
  }

  @JSMethod
  public void setEyeScaleLevel(int eyeScaleLevel) {
    getMLVB().getBeautyManager().setEyeScaleLevel(eyeScaleLevel);
  }

  @JSMethod
  public void setFaceSlimLevel(int faceSlimLevel) {
    getMLVB().getBeautyManager().setFaceSlimLevel(faceSlimLevel);
  }

  @JSMethod
  public void setFaceVLevel(int faceVLevel) {
    getMLVB().getBeautyManager().setFaceVLevel(faceVLevel);
  }

  @JSMethod
  public void setChinLevel(int chinLevel) {
    getMLVB().getBeautyManager().setChinLevel(chinLevel);
  }

  @JSMethod
  public void setFaceShortLevel(int faceShortLevel) {
    getMLVB().getBeautyManager().setFaceShortLevel(faceShortLevel);
  }

  @JSMethod
  public void setNoseSlimLevel(int noseSlimLevel) {
    getMLVB().getBeautyManager().setNoseSlimLevel(noseSlimLevel);
  }

  @JSMethod
  public void setEyeLightenLevel(int eyeLightenLevel) {
    getMLVB().getBeautyManager().setEyeLightenLevel(eyeLightenLevel);
  }

  @JSMethod
  public void setToothWhitenLevel(int toothWhitenLevel) {
    getMLVB().getBeautyManager().setToothWhitenLevel(toothWhitenLevel);
  }

  @JSMethod
  public void setWrinkleRemoveLevel(int wrinkleRemoveLevel) {
    getMLVB().getBeautyManager().setWrinkleRemoveLevel(wrinkleRemoveLevel);
  }

  @JSMethod
  public void setPounchRemoveLevel(int pounchRemoveLevel) {
    getMLVB().getBeautyManager().setPounchRemoveLevel(pounchRemoveLevel);
  }

  @JSMethod
  public void setSmileLinesRemoveLevel(int smileLinesRemoveLevel) {
    getMLVB().getBeautyManager().setSmileLinesRemoveLevel(smileLinesRemoveLevel);
  }

  @JSMethod
  public void setForeheadLevel(int foreheadLevel) {
    getMLVB().getBeautyManager().setForeheadLevel(foreheadLevel);
  }

  @JSMethod
  public void setEyeDistanceLevel(int eyeDistanceLevel) {
    getMLVB().getBeautyManager().setEyeDistanceLevel(eyeDistanceLevel);
  }

  @JSMethod
  public void setEyeAngleLevel(int eyeAngleLevel) {
    getMLVB().getBeautyManager().setEyeAngleLevel(eyeAngleLevel);
  }

  @JSMethod
  public void setMouthShapeLevel(int mouthShapeLevel) {
    getMLVB().getBeautyManager().setMouthShapeLevel(mouthShapeLevel);
  }

  @JSMethod
  public void setNoseWingLevel(int noseWingLevel) {
    getMLVB().getBeautyManager().setNoseWingLevel(noseWingLevel);
  }

  @JSMethod
  public void setNosePositionLevel(int nosePositionLevel) {
    getMLVB().getBeautyManager().setNosePositionLevel(nosePositionLevel);
  }

  @JSMethod
  public void setLipsThicknessLevel(int lipsThicknessLevel) {
    getMLVB().getBeautyManager().setLipsThicknessLevel(lipsThicknessLevel);
  }

  @JSMethod
  public void setFaceBeautyLevel(int faceBeautyLevel) {
    getMLVB().getBeautyManager().setFaceBeautyLevel(faceBeautyLevel);
  }

  @JSMethod
  public void setMotionTmpl(String motionTmpl, String path) {
    // The template path is built as path + "/" + motionTmpl, so path "a/b" and motionTmpl "x" give
    // "a/b/x"; a path that already ends in "/" produces a double slash.
    getMLVB().getBeautyManager().setMotionTmpl(path + "/" + motionTmpl);
  }

  @JSMethod
  public void setMotionMute(boolean isMute) {
    getMLVB().getBeautyManager().setMotionMute(isMute);
  }

  public void setBeauty() {

  }

  @JSMethod
  public void sendRoomTextMsg(String message, JSCallback jsCallback) {
    // Text and custom messages both use the shared code-0 or errCode callback pattern, with a null
    // payload on success.
    getMLVB().sendRoomTextMsg(message, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    });
  }

  @JSMethod
  public void sendRoomCustomMsg(String cmd, String message, JSCallback jsCallback) {
    // cmd and message are passed through unchanged as the custom message's command and body.
    getMLVB().sendRoomCustomMsg(cmd, message, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
      @Override
      public void onError(int errCode, String errInfo) {
        CallbackUtil.onCallback(errCode, errInfo, jsCallback);
      }

      @Override
      public void onSuccess() {
        CallbackUtil.onCallback(0, null, jsCallback);
      }
    });
  }

  @JSMethod
  public void playBGM(String path, JSCallback jsCallback) {
    // The SDK's boolean start result is returned synchronously to the optional callback.
    Boolean result = getMLVB().playBGM(path);
    if (null != jsCallback) {
      jsCallback.invoke(result);
    }
  }

  @JSMethod
  public void stopBGM() {
    getMLVB().stopBGM();
  }

  @JSMethod
  public void pauseBGM() {
    getMLVB().pauseBGM();
  }

  @JSMethod
  public void resumeBGM() {
    getMLVB().resumeBGM();
  }

  @JSMethod
  public void getBGMDuration(String path, JSCallback jsCallback) {
    // The duration is whatever integer the SDK returns for the given path, forwarded without
    // conversion.
    Integer result = getMLVB().getBGMDuration(path);
    if (null != jsCallback) {
      jsCallback.invoke(result);
    }
  }

  @JSMethod
  public void setMicVolumeOnMixing(int volume) {
    // Mic and BGM volumes, reverb and voice-changer types, and BGM pitch are all forwarded
    // unchanged with no range check here.
    getMLVB().setMicVolumeOnMixing(volume);
  }

  @JSMethod
  public void setBGMVolume(int volume) {
    getMLVB().setBGMVolume(volume);
  }

  @JSMethod
  public void setReverbType(int reverbType) {
    getMLVB().setReverbType(reverbType);
  }

  @JSMethod
  public void setVoiceChangerType(int voiceChangerType) {
    getMLVB().setVoiceChangerType(voiceChangerType);
  }

  @JSMethod
  public void setBGMPitch(float pitch) {
    getMLVB().setBGMPitch(pitch);
  }

  //---------------- implements WXSDKEngine.DestroyableModule ------------------

  @Override
  public void destroy() {
    // Unregistering here stops the shared manager from invoking the JS callback of an instance
    // that has already been destroyed.
    removeListener();
  }

  private MLVBLiveRoom getMLVB() {
    // The SDK object is fetched on every call, using the Weex instance's context, instead of being
    // stored in a field; this module keeps no reference to it between calls.
    return MLVBLiveRoom.sharedInstance(mWXSDKInstance.getContext());
  }
}
