/*
 * Checks the static helpers of TXMLVBConverter. The list converters turn room and audience lists
 * into JSON arrays, and the operation mapper turns a numeric code into a CustomFieldOp.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.RoomInfo;

import java.util.Arrays;

import org.junit.Test;

public class TXMLVBConverterTest {

    @Test
    public void listsKeepOneEntryPerItemAndNullGivesEmpty() {
        RoomInfo room = new RoomInfo();
        room.roomID = "r1";
        // A null element still takes its own slot in the output as an empty object, so each output
        // index matches the input index.
        JSONArray rooms = TXMLVBConverter.convertRoomInfos(Arrays.asList(room, null));
        assertEquals("r1", rooms.getJSONObject(0).getString("roomID"));
        assertEquals(0, rooms.getJSONObject(1).size());
        // A null list gives an empty array rather than null, because size() is called on the
        // result.
        assertEquals(0, TXMLVBConverter.convertRoomInfos(null).size());
        AudienceInfo audience = new AudienceInfo();
        audience.userID = "u1";
        JSONArray audiences = TXMLVBConverter.convertAudienceInfos(Arrays.asList(null, audience));
        assertEquals(0, audiences.getJSONObject(0).size());
        assertEquals("u1", audiences.getJSONObject(1).getString("userID"));
        assertEquals(0, TXMLVBConverter.convertAudienceInfos(null).size());
    }

    @Test
    public void fieldOpIsIncForOneDecForTwoAndSetOtherwise() {
        assertEquals(MLVBCommonDef.CustomFieldOp.INC, TXMLVBConverter.convertToCustomFieldOp(1));
        assertEquals(MLVBCommonDef.CustomFieldOp.DEC, TXMLVBConverter.convertToCustomFieldOp(2));
        // Every code except 1 and 2 falls back to SET, whether it is 0, the out-of-range 3 or the
        // negative -1.
        assertEquals(MLVBCommonDef.CustomFieldOp.SET, TXMLVBConverter.convertToCustomFieldOp(0));
        assertEquals(MLVBCommonDef.CustomFieldOp.SET, TXMLVBConverter.convertToCustomFieldOp(3));
        assertEquals(MLVBCommonDef.CustomFieldOp.SET, TXMLVBConverter.convertToCustomFieldOp(-1));
    }
}
