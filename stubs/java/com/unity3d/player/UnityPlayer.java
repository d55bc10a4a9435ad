// Stand-in for the Unity player host: records the messages the app sends to Unity's scenes.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.dalvolin.particlelyvideostatusmaker.Justine_MainActivity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Every message sent, in order, as {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String message) {
        messages.add(new String[]{object, method, message});
        Log.i("UnityPlayer", object + "." + method + "(" + message + ")");
        // Unity's splash scene opens the main menu once consent is done.
        if ("Splash".equals(object) && "DoneConsentSDK".equals(method)) {
            Justine_MainActivity.Call(currentActivity);
        }
    }
}
