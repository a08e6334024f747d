/*
 * Exposes static methods that forward requests to one shared XGame. SendMsgToUnity carries results
 * the other way by posting a message to the Unity object named Global. initXGame creates the XGame
 * from the game activity. Most methods log, check it for null and forward to it. installApp,
 * restartApplication, unRegisterBatteryChange, saveJpg, vibrate and download forward without that
 * check, so they need initXGame to have run first. getFreeSpace and SendMsgToUnity do not touch
 * it.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class JavaCSharpBridge {
    /**
     * Set by initXGame, which GameActivity calls from onCreate. It is null until then and is
     * replaced with a new object each time the activity is created.
     */
    public static XGame xGame;

    public static void installApp(String path) throws Exception {
        xGame.installApp(path);
    }

    public static void restartApplication() {
        xGame.restartApplication();
    }

    /**
     * After this runs, battery updates reach Unity as ReceiverBatteryPower messages until
     * unRegisterBatteryChange is called.
     */
    public static void InitRegisteBattryChange() {
        Utils.Loge("Nokey", "InitRegisteBattryChange");
        if(xGame==null){
            Utils.Loge("Nokey", "xGame==null");
        }else{
            Utils.Loge("Nokey", "xGame!=null");
            xGame.initBatteryChangeReceiver();
        }
    }

    public static void unRegisterBatteryChange(){
        xGame.unRegisterBatteryChangeReceiver();
    }

    public static void initXGame(Activity activity) {
        xGame = new XGame(activity);
    }

    public static void saveJpg(String bitmap, String path) {
        xGame.saveJpg(bitmap, path);
    }


    public static void vibrate(float duration, float amplitude) {
        xGame.vibrate(duration, amplitude);
    }

    public static void getWindowBrightness() {
        Utils.Loge("NoKey", "getWindowBrightness");
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.getWindowBrightness();
        }
    }


    public static void setWindowBrightness(int brightness) {
        Utils.Loge("NoKey", "setWindowBrightness");
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.setWindowBrightness(brightness);
        }
    }

    public static void channelSdkInit() {
        Utils.Loge("NoKey", "channelSdkInit");
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.channelSdkInit();
        }
    }

    public static void channelLogin() {
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.channelLogin();
        }
    }

    public static void payItem(String args) {
        Utils.Loge("args",args);
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.payItem(args);
        }
    }

    public static void trackEvent(String eventId, String eventName) {
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.trackEvent(eventId, eventName);
        }
    }

    public static void bindAccount(String accountInfo) {
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.bindAccount(accountInfo);
        }
    }

    public static void callChannelVoidFunction(String functionName) {
        Utils.Loge("NoKey", functionName);
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            Utils.Loge("NoKey", "callChannelVoidFunction");
            xGame.callChannelVoidFunction(functionName);
        }
    }

    public static void callChannelVoidFunWithArg(String functionName, String arg) {
        Utils.Loge("bridge","" + functionName);
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            Utils.Loge("NoKey", "callChannelVoidFunWithArg");
            xGame.callChannelVoidFunWithArg(functionName, arg);
        }
    }

    /**
     * Starts an APK download, and XGame's registered receiver installs the file once the download
     * completes.
     */
    public static void download(String url) {
        xGame.download(url);
    }

    public static void share(String args) {
        Utils.Loge("NoKey", "share");
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.share(args);
        }
    }

    /**
     * Multiplies the data partition's block size by its available block count, both as long, to
     * get free bytes. For example, 4096-byte blocks with 250000 free give 1024000000.
     */
    public static long getFreeSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }


    public static void SendMsgToUnity(String methodName, String args) {
        // UnitySendMessage hands methodName one string argument on the scene object named Global,
        // so results sent to Unity from here are flattened to strings.
        UnityPlayer.UnitySendMessage("Global", methodName, args);
    }

    public static void setUserData(String data){
        Utils.Loge("setUserData",data);
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.setUserData(data);
        }
    }

    public static void customEventByAdjust(String data,String info){
        Utils.Loge("customEventByAdjust",data+info);
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.customEventByAdjust(data,info);
        }
    }

    public static void u8ActionTrackEvent(String key,String jsonData){
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.u8ActionTrackEvent(key,jsonData);
        }
    }

    public static void customEvent(String eventId, String eventName){
        if(xGame==null){
            Utils.Loge("NoKey", "xGame==null");
        }else{
            xGame.customEvent(eventId,eventName);
        }
    }


}
