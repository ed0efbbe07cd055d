/*
 * Tests the conversions in TXSmartConvertor. It checks that a JSON object merges into a
 * TXLivePushConfig, that watermark and pause-image settings are built from base64 images, and that
 * Bundles and Bitmaps turn into JSON and base64 and back. Robolectric provides the Android Bitmap
 * and Bundle classes.
 */
package com.valvotia.txmlvbsdkwx.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXLivePushConfig;
import com.valvotia.txmlvbsdkwx.Js;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TXSmartConvertorTest {

    /**
     * Every IMG placeholder in the JSON text is replaced with a base64 PNG from Js before parsing,
     * so the tests can write image fields inline.
     */
    private static TXLivePushConfig merge(TXLivePushConfig config, String json) {
        return TXSmartConvertor.convertToPushConfig(config, JSONObject.parseObject(json.replace("IMG", Js.base64Png())));
    }

    @Test
    public void pushConfigMergeAppliesOnlyGivenKeys() {
        TXLivePushConfig config = new TXLivePushConfig();
        config.setVideoFPS(30);
        // The config passed in is changed in place and returned. Fields the JSON leaves out, such
        // as videoFPS, keep their values.
        assertSame(config, merge(config, "{\"videoBitrate\":700,\"enableNearestIP\":false}"));
        assertEquals(30, config.videoFPS);
        assertEquals(700, config.videoBitrate);
        assertEquals(false, config.nearestIP);
        // With null, a new config is made and the given key is applied to it.
        assertEquals(25, merge(null, "{\"videoFPS\":25}").videoFPS);
    }

    @Test
    public void watermarkTakesXYOrXfYfWidthAndNeedsOneOfThem() {
        TXLivePushConfig xy = merge(null, "{\"watermark\":{\"watermark\":\"IMG\",\"x\":5,\"y\":6}}");
        assertEquals(6, xy.watermarkY);
        // With x and y, the width stays at 0.
        assertEquals(0, xy.watermarkWidth, 0);
        TXLivePushConfig xf = merge(null, "{\"watermark\":{\"watermark\":\"IMG\",\"xf\":0.1,\"yf\":0.2,\"width\":0.3}}");
        assertEquals(0.3f, xf.watermarkWidth, 0);
        // With xf, yf and width, the fractional form is used and watermarkX stays 0.
        assertEquals(0, xf.watermarkX);
        assertTrue(xf.watermark != null);
        // Only x without y leaves no watermark, and a position without an image leaves none
        // either.
        assertNull(merge(null, "{\"watermark\":{\"watermark\":\"IMG\",\"x\":5}}").watermark);
        assertNull(merge(null, "{\"watermark\":{\"x\":5,\"y\":6}}").watermark);
    }

    @Test
    public void pauseImageTimeAndFpsApplyWithOrWithoutAnImage() {
        TXLivePushConfig valid = merge(null, "{\"pauseImg\":{\"pauseImg\":\"IMG\",\"time\":10,\"fps\":2}}");
        // The width of 4 is the width of the PNG from Js.base64Png.
        assertEquals(4, valid.pauseImg.getWidth());
        assertEquals(10, valid.pauseTime);
        TXLivePushConfig none = merge(null, "{\"pauseImg\":{\"time\":11,\"fps\":3}}");
        // Without an image, time and fps are still applied, and pauseImg stays null.
        assertNull(none.pauseImg);
        assertEquals(3, none.pauseFps);
    }

    @Test
    public void bundlesAndBitmapsConvert() {
        // A null bundle gives an empty JSON object.
        assertEquals(new JSONObject(), TXSmartConvertor.convertBundle(null));
        Bundle bundle = new Bundle();
        bundle.putInt("a", 1);
        bundle.putString("b", "x");
        assertEquals(JSONObject.parseObject("{\"a\":1,\"b\":\"x\"}"), TXSmartConvertor.convertBundle(bundle));
        assertNull(TXSmartConvertor.createBitmap(null));
        // A null string and an empty string both give no bitmap.
        assertNull(TXSmartConvertor.createBitmap(""));
        assertNull(TXSmartConvertor.convertBitmap(null));
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // A round trip through base64 keeps the 3x2 size.
        Bitmap back = TXSmartConvertor.createBitmap(TXSmartConvertor.convertBitmap(bitmap));
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
    }
}
