/*
 * Forwards sign-in, in-app purchase, product and purchase queries, OAID lookup and ad calls to
 * classes found by name at runtime, so this class builds without any compile-time reference to
 * them. Every method follows one pattern: load the class, get its object from a static no-argument
 * getInstance, look up a public method by exact name and parameter types, and invoke it with the
 * caller's arguments. Most methods return at once unless TwBaseInfo.gAppStore equals "huawei";
 * invokeOnActivityResult, invokeQueryPurchases and queryProductDetailsAsync do the lookup for any
 * store. Every failure is caught and logged, nothing is returned, and results reach callers only
 * through the callbacks they pass in.
 */
package com.eltator.mobile.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.eltator.mobile.ads.AdListener;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;

import java.lang.reflect.Method;
import java.util.List;

public class HuaweiApiControl {

    /**
     * Shared instance, null until the first getInstance call; it is public and non-final, so other
     * code can also read or replace it.
     */
    public static HuaweiApiControl instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HuaweiApiControl getInstance() {
        if (instance == null) {
            instance = new HuaweiApiControl();
        }
        return instance;
    }

    /**
     * The OAID result arrives only through callback; when the store is not "huawei" or the
     * reflective call fails, the callback is never invoked, so callers should not wait on it
     * without a limit.
     */
    public void invokeOaidMethod(Activity context, OaidCallback callback) {
        // The literal comes first so that a null gAppStore compares false instead of throwing.
        if (!"huawei".equals(TwBaseInfo.gAppStore)) {
            return;
        }
        // Because the target is named by a string, renaming or moving it breaks nothing at compile
        // time; the call instead fails with ClassNotFoundException and ends in the catch below.
        String className = "com.eltator.mobile.huawei.HuaweiPlayControl";
        try {
            Class<?> clazz = Class.forName(className);
            // invoke(null) works only if getInstance is static and takes no arguments; anything
            // else throws and is caught below.
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            // getMethod finds only public methods whose parameter types match exactly, so if the
            // target declared Context instead of Activity this lookup would throw
            // NoSuchMethodException.
            Method method = clazz.getMethod("getOaid", Activity.class, OaidCallback.class);
            method.invoke(o, context, callback);
        } catch (Exception e) {
            // Concatenating with "" turns a null message into the text "null", so Log.i, which
            // drops only null or empty messages, still writes a line.
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Same lookup as above, calling initHuawei with the activity and nothing else.
     */
    public void invokeInit(Activity context){
        if (!"huawei".equals(TwBaseInfo.gAppStore)) {
            return;
        }
        String className = "com.eltator.mobile.huawei.HuaweiPlayControl";
        try {
            Class<?> clazz = Class.forName(className);
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("initHuawei", Activity.class);
            method.invoke(o, context);
        } catch (Exception e) {
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Calls signIn on the target; any sign-in outcome is not returned here.
     */
    public void invokeSignIn(Activity context){
        if (!"huawei".equals(TwBaseInfo.gAppStore)) {
            return;
        }
        String className = "com.eltator.mobile.huawei.HuaweiPlayControl";
        try {
            Class<?> clazz = Class.forName(className);
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("signIn", Activity.class);
            method.invoke(o, context);
        } catch (Exception e) {
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Hands the Intent received by the activity to handleSignInResult; a null data is forwarded
     * unchanged.
     */
    public void invokeSignResult(Activity context,Intent data){
        if (!"huawei".equals(TwBaseInfo.gAppStore)) {
            return;
        }
        String className = "com.eltator.mobile.huawei.HuaweiPlayControl";
        try {
            Class<?> clazz = Class.forName(className);
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("handleSignInResult", Activity.class, Intent.class);
            method.invoke(o, context,data);
        } catch (Exception e) {
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts a purchase of productID; the outcome is not returned here, only whatever the target
     * reports by its own means.
     */
    public void invokeCreatePurchase(Activity activity, String productID){
        if (!"huawei".equals(TwBaseInfo.gAppStore)) {
            return;
        }
        String className = "com.eltator.mobile.huawei.HuaweiPlayControl";
        try {
            Class<?> clazz = Class.forName(className);
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("createPurchase", Activity.class, String.class);
            method.invoke(o, activity, productID);
        } catch (Exception e) {
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Has no store check, so on other stores it still attempts the lookup and, if the class is
     * absent, only logs the ClassNotFoundException.
     */
    public void invokeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String className = "com.eltator.mobile.huawei.HuaweiPlayControl";
        try {
            Class<?> clazz = Class.forName(className);
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            // int.class matches primitive int parameters; invoke unboxes the autoboxed requestCode
            // and resultCode to fit them.
            Method method = clazz.getMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
            method.invoke(o, activity, requestCode, resultCode, data);
        } catch (Exception e) {
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes productType and productId through to queryIsReady unchanged.
     */
    public void invokeQueryIsReady(Activity activity, String productType, String productId) {
        if (!"huawei".equals(TwBaseInfo.gAppStore)) {
            return;
        }
        String className = "com.eltator.mobile.huawei.HuaweiPlayControl";
        try {
            Class<?> clazz = Class.forName(className);
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("queryIsReady", Activity.class, String.class, String.class);
            method.invoke(o, activity, productType, productId);
        } catch (Exception e) {
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Like invokeOnActivityResult, this runs without checking the store.
     */
    public void invokeQueryPurchases(Activity activity, String productType) {
        String className = "com.eltator.mobile.huawei.HuaweiPlayControl";
        try {
            Class<?> clazz = Class.forName(className);
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("queryPurchases", Activity.class, String.class);
            method.invoke(o, activity, productType);
        } catch (Exception e) {
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Named without the invoke prefix but works the same way, also without a store check; the list
     * is handed over as given and answers come back only through callback.
     */
    public void queryProductDetailsAsync(Activity activity, List<String> productIdList, IapApiCallback callback) {
        String className = "com.eltator.mobile.huawei.HuaweiPlayControl";
        try {
            Class<?> clazz = Class.forName(className);
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("queryProductDetailsAsync", Activity.class, List.class, IapApiCallback.class);
            method.invoke(o, activity, productIdList, callback);
        } catch (Exception e) {
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }

    }



    //sdk广告初始化
    public void adInit(Application application) {
        // Takes an Application rather than an Activity, unlike the other methods here.
        if (!"huawei".equals(TwBaseInfo.gAppStore)) {
            return;
        }
        // Targets a different class from the methods above, so ad calls and play calls fail or
        // succeed independently.
        String className = "com.eltator.mobile.huawei.AdControl";
        try {
            Class<?> clazz = Class.forName(className);
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("adInit",Application.class);
            method.invoke(o,application);
        } catch (Exception e) {
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reward results reach the app only through adListener; on other stores, or if the lookup
     * fails, nothing is called on it.
     */
    public void showHwRewardAd(Activity context, String configTypes, AdListener adListener){
        if (!"huawei".equals(TwBaseInfo.gAppStore)) {
            return;
        }
        String className = "com.eltator.mobile.huawei.AdControl";
        try {
            Class<?> clazz = Class.forName(className);
            Object o = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("showHwRewardAd",Activity.class,String.class,AdListener.class);
            method.invoke(o,context,configTypes,adListener);
        } catch (Exception e) {
            Log.i("" + e.getMessage());
            e.printStackTrace();
        }
    }




}
