/*
 * Turns live-room SDK objects into fastjson values for the script side, and maps an integer code
 * to a custom-field operation. The list converters call the single-item converter for each
 * element, so a null element becomes an empty JSON object instead of being skipped. A null or
 * empty list gives an empty JSONArray.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.RoomInfo;

import java.util.List;

public class TXMLVBConverter {

    public static JSONArray convertRoomInfos(List<RoomInfo> roomInfos) {
        JSONArray jRoomInfos = new JSONArray();
        if(roomInfos != null && roomInfos.size() > 0) {
            for(RoomInfo roomInfo : roomInfos) {
                jRoomInfos.add(convertRoomInfo(roomInfo));
            }
        }
        return jRoomInfos;
    }

    public static Object convertRoomInfo(RoomInfo roomInfo) {
        if(roomInfo != null) {
            // The result is built from the object's properties, so its keys follow RoomInfo's
            // fields.
            return JSONObject.toJSON(roomInfo);
        }
        return new JSONObject();
    }

    public static JSONArray convertAudienceInfos(List<AudienceInfo> audienceInfos) {
        JSONArray jAudienceInfos = new JSONArray();
        if(audienceInfos != null && audienceInfos.size() > 0) {
            for(AudienceInfo audienceInfo : audienceInfos) {
                jAudienceInfos.add(convertAudienceInfo(audienceInfo));
            }
        }
        return jAudienceInfos;
    }

    public static Object convertAudienceInfo(AudienceInfo audienceInfo) {
        if(audienceInfo != null) {
            return JSONObject.toJSON(audienceInfo);
        }
        return new JSONObject();
    }

    /**
     * For example, 1 gives INC and 2 gives DEC, while 0, 3 or any negative value falls back to
     * SET.
     */
    public static MLVBCommonDef.CustomFieldOp convertToCustomFieldOp(int op) {
        if(op == 1) {
            return MLVBCommonDef.CustomFieldOp.INC;
        } else if(op == 2) {
            return MLVBCommonDef.CustomFieldOp.DEC;
        } else {
            return MLVBCommonDef.CustomFieldOp.SET;
        }
    }

}
