/*
 * Tests the typed getters in JsonUtil, which read one key from a JSON object and fall back to a
 * default when the object or key is missing.
 */
package com.valvotia.txmlvbsdkwx.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class JsonUtilTest {
    /**
     * The values cover conversion cases: a numeric string, numbers outside the byte and short
     * ranges, a long beyond int, and an explicit null.
     */
    private final JSONObject json = JSONObject.parseObject(
            "{\"i\":\"12\",\"b\":300,\"z\":true,\"l\":9000000000,\"f\":1.5,\"s\":70000,\"t\":\"x\",\"n\":null}");

    @Test
    public void presentKeysAreReadByTypeAndNarrowedLikeACast() {
        // The string "12" is parsed to 12.
        assertEquals(12, JsonUtil.getIntValue(json, "i", -1));
        // 300 narrowed to a byte wraps around: 300 - 256 = 44.
        assertEquals(44, JsonUtil.getByteValue(json, "b", (byte) -1));
        assertTrue(JsonUtil.getBooleanValue(json, "z", false));
        assertEquals(9000000000L, JsonUtil.getLongValue(json, "l", -1));
        assertEquals(1.5f, JsonUtil.getFloatValue(json, "f", -1), 0);
        assertEquals(1.5, JsonUtil.getDoubleValue(json, "f", -1), 0);
        // 70000 narrowed to a short wraps around: 70000 - 65536 = 4464.
        assertEquals(4464, JsonUtil.getShortValue(json, "s", (short) -1));
        assertEquals("x", JsonUtil.getString(json, "t", "d"));
        // Base64 text under the key is decoded to bytes.
        assertArrayEquals("x".getBytes(), JsonUtil.getBytes(JSONObject.parseObject("{\"y\":\"eA==\"}"), "y", null));
    }

    @Test
    public void missingKeysAndNullJsonGiveTheDefault() {
        assertEquals(-1, JsonUtil.getIntValue(json, "missing", -1));
        // A null JSON object also gives the default.
        assertEquals(-1, JsonUtil.getIntValue(null, "i", -1));
        assertTrue(JsonUtil.getBooleanValue(null, "z", true));
        assertEquals("d", JsonUtil.getString(json, "missing", "d"));
        assertArrayEquals(new byte[]{1}, JsonUtil.getBytes(null, "y", new byte[]{1}));
    }

    @Test
    public void aKeyHoldingNullIsReadNotDefaulted() {
        // A key present with null reads as the type's zero value or null (0, false, null) instead
        // of the default.
        assertEquals(0, JsonUtil.getIntValue(json, "n", -1));
        assertFalse(JsonUtil.getBooleanValue(json, "n", true));
        assertNull(JsonUtil.getString(json, "n", "d"));
    }
}
