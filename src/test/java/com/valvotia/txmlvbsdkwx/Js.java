package com.valvotia.txmlvbsdkwx;

import android.graphics.Bitmap;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A JS callback that keeps what it gets, plus the small things the tests share. */
public class Js implements JSCallback {
    /** The beauty levels that the pusher and the live room each set one by one. */
    public static final String[] BEAUTY_LEVELS = {"BeautyLevel", "WhitenessLevel", "RuddyLevel", "EyeScaleLevel",
            "FaceSlimLevel", "FaceVLevel", "ChinLevel", "FaceShortLevel", "NoseSlimLevel", "EyeLightenLevel",
            "ToothWhitenLevel", "WrinkleRemoveLevel", "PounchRemoveLevel", "SmileLinesRemoveLevel", "ForeheadLevel",
            "EyeDistanceLevel", "EyeAngleLevel", "MouthShapeLevel", "NoseWingLevel", "NosePositionLevel",
            "LipsThicknessLevel", "FaceBeautyLevel"};
    public final List<Object> got = new ArrayList<>();

    @Override
    public void invoke(Object data) {
        got.add(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        got.add(data);
    }

    public Object last() {
        return got.get(got.size() - 1);
    }

    /** The last event, checked to be {type: type, ...}. */
    public JSONObject event(String type) {
        JSONObject event = (JSONObject) last();
        if (!type.equals(event.getString("type"))) throw new AssertionError("not " + type + ": " + event);
        return event;
    }

    /** The beauty manager stand-in's key for a level: ChinLevel is chinLevel. */
    public static String key(String level) {
        return Character.toLowerCase(level.charAt(0)) + level.substring(1);
    }

    public static String base64Png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
