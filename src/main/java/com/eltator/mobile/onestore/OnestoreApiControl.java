/*
 * Reaches an optional OnestoreHelper class only through reflection, so this code runs whether or
 * not that class is packaged. Each method looks the class up by name, calls its static getInstance
 * and then invokes one named method on the returned object. Any failure, including a missing class
 * or method, is caught and logged, so the call does nothing.
 */
package com.eltator.mobile.onestore;

import android.app.Activity;

import com.eltator.mobile.log.Log;

import java.lang.reflect.Method;

public class OnestoreApiControl {

    public static OnestoreApiControl instance;

    /**
     * Lazy creation without synchronization, so two threads calling at the same time may each
     * create an instance.
     */
    public static OnestoreApiControl getInstance() {

        if(instance == null)
            instance = new OnestoreApiControl();

        return instance;
    }


    public void invokeInitOnestore(Activity ac){
        try {
            Class clazz = Class.forName("com.eltator.mobile.onestore.OnestoreHelper");
            Method instanceMethod = clazz.getDeclaredMethod("getInstance");   // getInstance 方法得到
            // Invoking with a null target calls the static method, and the object it returns is
            // the receiver for the call below.
            Object helper = instanceMethod.invoke(null);
            Method m = clazz.getMethod("initOnestore", Activity.class);
            m.invoke(helper, ac);
        } catch (Exception e) {
            Log.i("init no onestore library");
        }

    }

    public void launchLoginFlow(Runnable runnable) {
        try {
            Class clazz = Class.forName("com.eltator.mobile.onestore.OnestoreHelper");

            Method instanceMethod = clazz.getDeclaredMethod("getInstance");
            Object helper = instanceMethod.invoke(null);
            Method m = clazz.getMethod("launchLoginFlow", Runnable.class);
            m.invoke(helper, runnable);
        } catch (Exception e) {
            Log.i("launchLoginFlow no onestore library");
            e.printStackTrace();
        }
    }

    public void buyProduct(String product_id, String orderId) {
        try {
            Class clazz = Class.forName("com.eltator.mobile.onestore.OnestoreHelper");

            Method instanceMethod = clazz.getDeclaredMethod("getInstance");
            Object helper = instanceMethod.invoke(null);
            Method m = clazz.getMethod("buyProduct", String.class, String.class);
            m.invoke(helper, product_id, orderId);
        } catch (Exception e) {
            Log.i("buyProduct no onestore library");
            e.printStackTrace();
        }
    }



    public void consumeAsyncInApp() {
        try {
            Class clazz = Class.forName("com.eltator.mobile.onestore.OnestoreHelper");

            Method instanceMethod = clazz.getDeclaredMethod("getInstance");
            Object helper = instanceMethod.invoke(null);
            // Despite this method's name, it invokes the helper's no-argument
            // queryPurchasesAsyncInApp.
            Method m = clazz.getMethod("queryPurchasesAsyncInApp");
            m.invoke(helper);
        } catch (Exception e) {
            Log.i("consumeAsyncInApp no onestore library");
            e.printStackTrace();
        }
    }



}
