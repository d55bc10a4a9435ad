// Stand-in for the Unity player activity: an empty player screen that runs the splash scene's consent step.
package com.dalvolin.particlelyvideostatusmaker;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        Justine_MainActivity.CallConsent(this);
    }
}
