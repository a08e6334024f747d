/*
 * Hosts the Unity player and forwards each lifecycle, intent, configuration, focus,
 * activity-result, permission, save-state and key event to the channel object of the shared XGame
 * instance. In every override the base activity handles the event first and the channel is told
 * second. onCreate is where that XGame instance is created, so every later callback depends on
 * onCreate having run first.
 */
package com.LanvaVia.Game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

import io.github.noodle1983.Boostrap;

public class GameActivity extends UnityPlayerActivity {
    private boolean _isStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Native libraries are prepared with the app's files directory before super.onCreate,
        // which sets up the Unity player, so this call must stay first.
        Boostrap.InitNativeLibBeforeUnityPlay(getApplication().getApplicationContext().getFilesDir().getPath());
        super.onCreate(savedInstanceState);
        // The bridge's static XGame is created here and replaced on each onCreate, and the channel
        // call below and every forwarding override dereference it.
        JavaCSharpBridge.initXGame(this);
        JavaCSharpBridge.xGame.channel.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JavaCSharpBridge.xGame.channel.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JavaCSharpBridge.xGame.channel.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JavaCSharpBridge.xGame.channel.onStop();
        _isStopped = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        JavaCSharpBridge.xGame.channel.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JavaCSharpBridge.xGame.channel.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JavaCSharpBridge.xGame.channel.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JavaCSharpBridge.xGame.channel.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JavaCSharpBridge.xGame.channel.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JavaCSharpBridge.xGame.channel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JavaCSharpBridge.xGame.channel.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JavaCSharpBridge.xGame.channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JavaCSharpBridge.xGame.channel.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base handler's result is returned unchanged, so the channel sees the key event but
        // cannot affect whether it counts as handled.
        boolean result = super.onKeyDown(keyCode, event);
        JavaCSharpBridge.xGame.channel.onKeyDown(keyCode, event);
        return result;
    }
    
    
}
