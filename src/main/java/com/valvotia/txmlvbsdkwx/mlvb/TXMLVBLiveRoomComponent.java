/*
 * Exposes a live-room view to Weex pages as a component whose host view fills its parent. Each
 * script-callable method forwards its arguments straight to the host view, which does the work and
 * reports through any callback it is given. The preview and stop methods take no callback, so the
 * script receives no result from them.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class TXMLVBLiveRoomComponent extends WXComponent<TXMLVBLiveRoomView> {

    public TXMLVBLiveRoomComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public TXMLVBLiveRoomView initComponentHostView(Context context) {
        TXMLVBLiveRoomView liveRoomView = new TXMLVBLiveRoomView(context);
        // MATCH_PARENT in both directions makes the view take the full size the page gives the
        // component.
        liveRoomView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return liveRoomView;
    }

    @JSMethod
    public void startLocalPreview(boolean frontCamera) {
        getHostView().startLocalPreview(frontCamera);
    }

    @JSMethod
    public void stopLocalPreview() {
        getHostView().stopLocalPreview();
    }

    @JSMethod
    public void enterRoom(String roomID, JSCallback jsCallback) {
        getHostView().enterRoom(roomID, jsCallback);
    }

    @JSMethod
    public void exitRoom(JSCallback jsCallback) {
        getHostView().exitRoom(jsCallback);
    }

    /**
     * userInfo is passed through unchanged; the host view decides which fields it reads.
     */
    @JSMethod
    public void startRemoteView(JSONObject userInfo, JSCallback jsCallback) {
        getHostView().startRemoteView(userInfo, jsCallback);
    }

    @JSMethod
    public void stopRemoteView() {
        getHostView().stopRemoteView();
    }

}
