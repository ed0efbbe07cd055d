/*
 * Plays the Weex host inside Robolectric's Android. run starts the plug-in, builds the player,
 * pusher and live-room pieces by the names init registered, and drives them through their JS
 * methods with callbacks that print. module and component create instances as Weex would, and call
 * picks a @JSMethod by reflection; the room tests import all three. TXMLVBPlugin.init has to run
 * first, because module and component look up classes in Weex's registry that only init fills. The
 * final idle of the main looper runs callbacks posted there before the run ends.
 */
package com.valvotia.txmlvbsdkwx.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.valvotia.txmlvbsdkwx.TXMLVBPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * Does the Weex host's part, in Robolectric's Android: starts the plug-in with the application,
 * creates what it registered by name as Weex would, calls some JS methods and prints what the
 * callbacks get.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    /** A module as Weex makes it: a new instance bound to the page's instance. */
    public static WXModule module(String name, Activity activity) throws Exception {
        // The class comes from Weex's registry, so the name must already be registered, and the
        // class needs a no-argument constructor.
        WXModule module = WXSDKEngine.getModuleClass(name).getDeclaredConstructor().newInstance();
        // Each call binds its own new WXSDKInstance on the activity, so two modules built by two
        // calls share no instance.
        module.mWXSDKInstance = new WXSDKInstance(activity);
        return module;
    }

    /** A component as Weex makes it, with its host view attached to the activity's content. */
    public static WXComponent<?> component(String name, Activity activity) throws Exception {
        // Uses the three-argument constructor that Weex components have. The parent container is
        // null and the BasicComponentData is empty, so the component stands as a root.
        WXComponent<?> component = WXSDKEngine.getComponentClass(name)
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(new WXSDKInstance(activity), null, new BasicComponentData());
        // createView has to run before the host view is read; the view then goes into
        // android.R.id.content, so it sits in the activity's window as on a page.
        component.createView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(component.getHostView());
        return component;
    }

    /** A JS call: the @JSMethod of that name and argument count. */
    public static void call(Object target, String name, Object... args) throws Exception {
        // getMethods lists only public methods, inherited ones included, so a JS method must be
        // public to be found. Only name and count are matched, and the first match wins:
        // call(player, "startPlay", url, 0, cb) picks a three-parameter startPlay whatever its
        // parameter types.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)
                    && method.getParameterCount() == args.length) {
                // Method.invoke unboxes an Integer to an int parameter. An exception thrown inside
                // the JS method comes out wrapped in InvocationTargetException.
                method.invoke(target, args);
                return;
            }
        }
        // Reached when no public annotated method has this name and argument count, for example
        // startCameraPreview given one argument.
        throw new NoSuchMethodException(name);
    }

    /**
     * Each callback prints "label: data" on one line, with newlines removed and the text cut to
     * 100 characters plus "...", so a long result such as a snapshot stays short.
     */
    private static JSCallback print(final String label) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                String text = String.valueOf(data).replace("\n", "");
                System.out.println(label + ": " + (text.length() > 100 ? text.substring(0, 100) + "..." : text));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    @Test
    public void run() throws Exception {
        // Must come before anything is built: it hands the application to the SDK managers and
        // fills Weex's registry with the names used below.
        TXMLVBPlugin.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // isPlaying is asked of the player view component, while startPlay and snapshot go to the
        // player module.
        WXComponent<?> playerView = component(TXMLVBPlugin.PLAYER_COMPONENT, activity);
        WXModule player = module(TXMLVBPlugin.PLAYER_MODULE, activity);
        call(player, "setPlayListener", print("player event"));
        call(player, "startPlay", "rtmp://localhost/live/demo", 0, print("player startPlay"));
        call(playerView, "isPlaying", print("player isPlaying"));
        call(player, "snapshot", print("player snapshot"));

        WXComponent<?> pusherView = component(TXMLVBPlugin.PUSHER_COMPONENT, activity);
        WXModule pusher = module(TXMLVBPlugin.PUSHER_MODULE, activity);
        // The camera preview starts on the pusher view before startPusher is called on that view.
        call(pusherView, "startCameraPreview");
        call(pusher, "setPushListener", print("pusher event"));
        call(pusherView, "startPusher", "rtmp://localhost/live/me", print("pusher startPusher"));
        call(pusher, "getMaxZoom", print("pusher getMaxZoom"));

        WXModule room = module(TXMLVBPlugin.LIVE_ROOM_MODULE, activity);
        call(room, "setListener", print("room event"));
        // login takes a JSON object; the room tests show that userID is the field it requires.
        call(room, "login", JSON.parseObject("{\"userID\":\"alice\",\"userName\":\"Alice\"}"), print("room login"));
        // An empty room ID: the room tests show createRoom then makes the ID "room_" plus the user
        // ID.
        call(room, "createRoom", "", "demo room", print("room createRoom"));
        call(room, "sendRoomTextMsg", "hello", print("room sendRoomTextMsg"));
        // The two numbers are a start index and a count, here up to 10 rooms from index 0.
        call(room, "getRoomList", 0, 10, print("room getRoomList"));
        // Runs what was posted to the main looper, so those callbacks print before run returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
