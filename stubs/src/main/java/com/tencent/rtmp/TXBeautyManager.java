/*
 * Stand-in for the live-streaming SDK's beauty manager (the renderer, not served by any registry
 * here). It keeps each setting under its name, e.g. setChinLevel(3) puts chinLevel=3 in values.
 */
package com.tencent.rtmp;

import java.util.HashMap;
import java.util.Map;

/**
 * Each setter only records the value in the map and changes no picture, unlike the SDK's manager,
 * which applies the effect to the camera image being pushed.
 */
public class TXBeautyManager {
    public final Map<String, Object> values = new HashMap<>();

    public void setBeautyStyle(int style) { values.put("beautyStyle", style); }
    public void setBeautyLevel(int level) { values.put("beautyLevel", level); }
    public void setWhitenessLevel(int level) { values.put("whitenessLevel", level); }
    public void setRuddyLevel(int level) { values.put("ruddyLevel", level); }
    public void setEyeScaleLevel(int level) { values.put("eyeScaleLevel", level); }
    public void setFaceSlimLevel(int level) { values.put("faceSlimLevel", level); }
    public void setFaceVLevel(int level) { values.put("faceVLevel", level); }
    public void setChinLevel(int level) { values.put("chinLevel", level); }
    public void setFaceShortLevel(int level) { values.put("faceShortLevel", level); }
    public void setNoseSlimLevel(int level) { values.put("noseSlimLevel", level); }
    public void setEyeLightenLevel(int level) { values.put("eyeLightenLevel", level); }
    public void setToothWhitenLevel(int level) { values.put("toothWhitenLevel", level); }
    public void setWrinkleRemoveLevel(int level) { values.put("wrinkleRemoveLevel", level); }
    public void setPounchRemoveLevel(int level) { values.put("pounchRemoveLevel", level); }
    public void setSmileLinesRemoveLevel(int level) { values.put("smileLinesRemoveLevel", level); }
    public void setForeheadLevel(int level) { values.put("foreheadLevel", level); }
    public void setEyeDistanceLevel(int level) { values.put("eyeDistanceLevel", level); }
    public void setEyeAngleLevel(int level) { values.put("eyeAngleLevel", level); }
    public void setMouthShapeLevel(int level) { values.put("mouthShapeLevel", level); }
    public void setNoseWingLevel(int level) { values.put("noseWingLevel", level); }
    public void setNosePositionLevel(int level) { values.put("nosePositionLevel", level); }
    public void setLipsThicknessLevel(int level) { values.put("lipsThicknessLevel", level); }
    public void setFaceBeautyLevel(int level) { values.put("faceBeautyLevel", level); }
    public void setMotionTmpl(String path) { values.put("motionTmpl", path); }
    public void setMotionMute(boolean mute) { values.put("motionMute", mute); }
}
