/*
 * Declares what a channel implementation receives. This covers the host Activity's lifecycle,
 * input, permission and result callbacks, followed by SDK setup, login, tracking, account and
 * purchase requests whose arguments are plain strings.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface ChannelInterface  {
	/**
	 * The only method given the Activity, so implementations that need it later must keep it from
	 * here.
	 */
	public void onCreate(Activity pActivity, Bundle savedInstance);
	public void onStart();
	public void onResume();
	public void onPause();
	public void onStop();
	public void onNewIntent(Intent intent);
	public void onDestroy();
	public void onRestart();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onBackPressed();
	public void onBackClick();
	public boolean onKeyDown(int keyCode, KeyEvent event);
	public void onConfigurationChanged(Configuration newConfig);
	public void onSaveInstanceState(Bundle outState);
	public void onWindowFocusChanged(boolean hasFocus);
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	public void channelSdkInit();
	public void channelLogin();
	public void trackEvent(String type, String param);
	public void setUserData(String data);
	/**
	 * Generic entry points selected by the type string, letting callers reach channel features
	 * without new interface methods.
	 */
	public void callChannelVoidFunction(String type);
	public void callChannelVoidFunWithArg(String type, String param);
	public void customEvent(String type, String param);
	public void customEventByAdjust(String type, String param);
	public void u8ActionTrackEvent(String type, String param);
	public void bindAccount(String param);
	public void payItem(String item);
}
