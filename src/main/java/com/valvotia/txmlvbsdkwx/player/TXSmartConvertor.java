/*
 * Converts between SDK and script-side data: bundles to JSON objects, Base64 text to bitmaps and
 * back, and JSON option maps into push and play configurations for the live SDK. The configuration
 * converters apply a setter only for each key present in the given JSON. The push converter routes
 * its two image options through createBitmap to decode Base64 image data. convertBundle and
 * convertBitmap are the outward paths, used when player events and snapshots travel to script
 * callbacks.
 */
package com.valvotia.txmlvbsdkwx.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePushConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TXSmartConvertor {

    /**
     * A null bundle yields an empty object rather than null, so callers can attach the result
     * directly.
     */
    public static JSONObject convertBundle(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key: bundle.keySet()) {
                // Bundle.get returns the raw stored value, so each value enters the JSON as
                // whatever object the bundle holds and is left to fastjson to serialize.
                json.put(key, bundle.get(key));
            }
        }
        return json;
    }

    /**
     * Null or empty input returns null without decoding. Otherwise the text is Base64-decoded;
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null when the bytes are not a decodable image, so callers must check for null.
     */
    public static Bitmap createBitmap(String bitmapBase64) {
        if (!TextUtils.isEmpty(bitmapBase64)) {
            byte[] bytes = Base64.decode(bitmapBase64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    public static String convertBitmap(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100 drops any alpha channel, and the Base64 DEFAULT flags used
                // below wrap the encoded text with line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG,100, baos);
                baos.flush();
                baos.close();

                // Reading after close works because closing a ByteArrayOutputStream has no effect
                // on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when compression throws, so the stream is released; with a null bitmap
            // baos stays null and the method returns null.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Mutates and returns the given config, or a fresh one when null is passed, so repeated calls
     * accumulate settings on the same object; a null configJson returns the config unchanged.
     */
    public static TXLivePushConfig convertToPushConfig(TXLivePushConfig txLivePushConfig, JSONObject configJson) {
        if (txLivePushConfig == null) {
            txLivePushConfig = new TXLivePushConfig();
        }
        if (configJson != null) {
            // Each option is guarded by containsKey so only keys the script sent are applied; for
            // example, input holding only videoFPS set to 20 changes the frame rate and nothing
            // else.
            if (configJson.containsKey("homeOrientation")) {
                txLivePushConfig.setHomeOrientation(configJson.getIntValue("homeOrientation"));
            }
            if (configJson.containsKey("touchFocus")) {
                txLivePushConfig.setTouchFocus(configJson.getBooleanValue("touchFocus"));
            }
            if (configJson.containsKey("enableZoom")) {
                txLivePushConfig.setEnableZoom(configJson.getBooleanValue("enableZoom"));
            }
            // The watermark value is a nested object whose own watermark field carries the Base64
            // image; nothing is set when that image is missing or fails to decode.
            if (configJson.containsKey("watermark")) {
                JSONObject jsonObject = configJson.getJSONObject("watermark");
                if (jsonObject != null) {
                    Bitmap bitmap = createBitmap(jsonObject.getString("watermark"));
                    if (bitmap != null) {
                        // Two placements are possible: integer x and y, or float xf, yf and width.
                        // When the object has both sets of keys, both setters run in this order
                        // and the float form is applied last.
                        if (jsonObject.containsKey("x") && jsonObject.containsKey("y")) {
                            txLivePushConfig.setWatermark(bitmap,
                                    jsonObject.getIntValue("x"),
                                    jsonObject.getIntValue("y"));
                        }
                        if (jsonObject.containsKey("xf") && jsonObject.containsKey("yf") && jsonObject.containsKey("width")) {
                            txLivePushConfig.setWatermark(bitmap,
                                    jsonObject.getFloatValue("xf"),
                                    jsonObject.getFloatValue("yf"),
                                    jsonObject.getFloatValue("width"));
                        }
                    }
                }
            }
            if (configJson.containsKey("localVideoMirrorType")) {
                txLivePushConfig.setLocalVideoMirrorType(configJson.getIntValue("localVideoMirrorType"));
            }
            // pauseImg is likewise nested: its pauseImg field holds the Base64 image, while time
            // and fps are applied independently, even when no image decodes.
            if (configJson.containsKey("pauseImg")) {
                JSONObject jsonObject = configJson.getJSONObject("pauseImg");
                if (jsonObject != null) {
                    Bitmap bitmap = createBitmap(jsonObject.getString("pauseImg"));
                    if (bitmap != null) {
                        txLivePushConfig.setPauseImg(bitmap);
                    }
                    if (jsonObject.containsKey("time") && jsonObject.containsKey("fps")) {
                        txLivePushConfig.setPauseImg(jsonObject.getIntValue("time"),
                                jsonObject.getIntValue("fps"));
                    }
                }
            }
            if (configJson.containsKey("pauseFlag")) {
                txLivePushConfig.setPauseFlag(configJson.getIntValue("pauseFlag"));
            }
            if (configJson.containsKey("videoResolution")) {
                txLivePushConfig.setVideoResolution(configJson.getIntValue("videoResolution"));
            }
            if (configJson.containsKey("videoFPS")) {
                txLivePushConfig.setVideoFPS(configJson.getIntValue("videoFPS"));
            }
            if (configJson.containsKey("videoEncodeGop")) {
                txLivePushConfig.setVideoEncodeGop(configJson.getIntValue("videoEncodeGop"));
            }
            if (configJson.containsKey("videoBitrate")) {
                txLivePushConfig.setVideoBitrate(configJson.getIntValue("videoBitrate"));
            }
            if (configJson.containsKey("maxVideoBitrate")) {
                txLivePushConfig.setMaxVideoBitrate(configJson.getIntValue("maxVideoBitrate"));
            }
            if (configJson.containsKey("minVideoBitrate")) {
                txLivePushConfig.setMinVideoBitrate(configJson.getIntValue("minVideoBitrate"));
            }
            if (configJson.containsKey("autoAdjustBitrate")) {
                txLivePushConfig.setAutoAdjustBitrate(configJson.getBooleanValue("autoAdjustBitrate"));
            }
            if (configJson.containsKey("audioSampleRate")) {
                txLivePushConfig.setAudioSampleRate(configJson.getIntValue("audioSampleRate"));
            }
            if (configJson.containsKey("audioChannels")) {
                txLivePushConfig.setAudioChannels(configJson.getIntValue("audioChannels"));
            }
            if (configJson.containsKey("enablePureAudioPush")) {
                txLivePushConfig.enablePureAudioPush(configJson.getBooleanValue("enablePureAudioPush"));
            }
            if (configJson.containsKey("enableScreenCaptureAutoRotate")) {
                txLivePushConfig.enableScreenCaptureAutoRotate(configJson.getBooleanValue("enableScreenCaptureAutoRotate"));
            }
            if (configJson.containsKey("enableHighResolutionCaptureMode")) {
                txLivePushConfig.enableHighResolutionCaptureMode(configJson.getBooleanValue("enableHighResolutionCaptureMode"));
            }
            if (configJson.containsKey("videoEncoderXMirror")) {
                txLivePushConfig.setVideoEncoderXMirror(configJson.getBooleanValue("videoEncoderXMirror"));
            }
            if (configJson.containsKey("connectRetryCount")) {
                txLivePushConfig.setConnectRetryCount(configJson.getIntValue("connectRetryCount"));
            }
            if (configJson.containsKey("connectRetryInterval")) {
                txLivePushConfig.setConnectRetryInterval(configJson.getIntValue("connectRetryInterval"));
            }
            if (configJson.containsKey("customModeType")) {
                txLivePushConfig.setCustomModeType(configJson.getIntValue("customModeType"));
            }
            if (configJson.containsKey("enableAEC")) {
                txLivePushConfig.enableAEC(configJson.getBooleanValue("enableAEC"));
            }
            if (configJson.containsKey("enableAGC")) {
                txLivePushConfig.enableAGC(configJson.getBooleanValue("enableAGC"));
            }
            if (configJson.containsKey("enableANS")) {
                txLivePushConfig.enableANS(configJson.getBooleanValue("enableANS"));
            }
            if (configJson.containsKey("volumeType")) {
                txLivePushConfig.setVolumeType(configJson.getIntValue("volumeType"));
            }
            if (configJson.containsKey("hardwareAcceleration")) {
                txLivePushConfig.setHardwareAcceleration(configJson.getIntValue("hardwareAcceleration"));
            }
            if (configJson.containsKey("enableVideoHardEncoderMainProfile")) {
                txLivePushConfig.enableVideoHardEncoderMainProfile(configJson.getBooleanValue("enableVideoHardEncoderMainProfile"));
            }
            if (configJson.containsKey("enableNearestIP")) {
                txLivePushConfig.enableNearestIP(configJson.getBooleanValue("enableNearestIP"));
            }
        }
        return txLivePushConfig;
    }

    /**
     * Unlike the push converter this starts from a new TXLivePlayConfig each time, so an option
     * not named in configJson gets the SDK default when the result replaces the player's config;
     * null input gives a default config.
     */
    public static TXLivePlayConfig convertToPlayConfig(JSONObject configJson) {
        TXLivePlayConfig txLivePlayConfig = new TXLivePlayConfig();
        if (configJson != null) {
            if (configJson.containsKey("autoAdjustCacheTime")) {
                txLivePlayConfig.setAutoAdjustCacheTime(configJson.getBooleanValue("autoAdjustCacheTime"));
            }
            if (configJson.containsKey("cacheTime")) {
                // cacheTime and the two auto-adjust bounds are read as floats; the remaining
                // numeric options are read as ints.
                txLivePlayConfig.setCacheTime(configJson.getFloatValue("cacheTime"));
            }
            if (configJson.containsKey("maxAutoAdjustCacheTime")) {
                txLivePlayConfig.setMaxAutoAdjustCacheTime(configJson.getFloatValue("maxAutoAdjustCacheTime"));
            }
            if (configJson.containsKey("minAutoAdjustCacheTime")) {
                txLivePlayConfig.setMinAutoAdjustCacheTime(configJson.getFloatValue("minAutoAdjustCacheTime"));
            }
            if (configJson.containsKey("videoBlockThreshold")) {
                txLivePlayConfig.setVideoBlockThreshold(configJson.getIntValue("videoBlockThreshold"));
            }
            if (configJson.containsKey("connectRetryCount")) {
                txLivePlayConfig.setConnectRetryCount(configJson.getIntValue("connectRetryCount"));
            }
            if (configJson.containsKey("connectRetryInterval")) {
                txLivePlayConfig.setConnectRetryInterval(configJson.getIntValue("connectRetryInterval"));
            }
            if (configJson.containsKey("enableMessage")) {
                txLivePlayConfig.setEnableMessage(configJson.getBooleanValue("enableMessage"));
            }
            if (configJson.containsKey("enableAEC")) {
                txLivePlayConfig.enableAEC(configJson.getBooleanValue("enableAEC"));
            }
        }
        return txLivePlayConfig;
    }
}
