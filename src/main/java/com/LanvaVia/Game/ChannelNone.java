/*
 * Provides a do-nothing channel: every callback and request is accepted and ignored, and no state
 * is kept, so it can stand in wherever a ChannelInterface is required. The single value it
 * produces is true from onKeyDown.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public class ChannelNone implements ChannelInterface {

	public ChannelNone()
	{
	}
	@Override
	public void onCreate(Activity pActivity, Bundle savedInstance)
	{
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onRestart() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{

	}
	@Override
	public void onBackPressed()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns true for every key code and event, null included, since neither argument is
		// read.
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	public void channelSdkInit() 
	{

	}

	@Override
	public void channelLogin() {

	}

	@Override
	public void trackEvent(String type, String param) {

	}

	@Override
	public void setUserData(String param) {

	}
	
	@Override
	public void callChannelVoidFunction(String param) {

	}
	
	@Override
	public void callChannelVoidFunWithArg(String type, String param)
	{

	}

	public void customEvent(String paramU8Event, String extra) {

	}
	
	public void customEventByAdjust(String adJustToken, String extra) {

		
	}
    
	public void u8ActionTrackEvent(String action, String platformId) {
		
	}
	
	public void bindAccount(String param) {
		
	}
	
	public void payItem(String shopItemId)
	{
	    
	}

	public void onBackClick() {

	}


}
