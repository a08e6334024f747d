// Stand-in for the Unity engine's host activity (com.unity3d.player.UnityPlayerActivity).
// The engine itself can't run here; this plain Activity lets GameActivity start under Robolectric.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
