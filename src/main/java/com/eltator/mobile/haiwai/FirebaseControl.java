/*
 * Wraps Firebase Analytics behind a lazily created singleton whose analytics handle stays null
 * until initFireBase runs; until then, calls that need the handle log nothing. The app instance ID
 * is fetched asynchronously and cached in a static field, so getAppInstanceId returns whatever is
 * cached when it is called, which is empty until a fetch completes. setLogEvent(TwFireBaseData)
 * turns the data map into a Bundle, adds device, user and package fields, logs it, and also sends
 * the raw map to the server through TwControlCenter. registerEvnet and purchaseEvent build those
 * two events, and only while no instance ID is cached.
 */
package com.eltator.mobile.haiwai;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwFireBaseData;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class FirebaseControl {
    private FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseControl instance;
    private static String firebaseInstanceId = "";

    /**
     * Created on first call without locking.
     */
    public static FirebaseControl getInstance() {
        if (instance == null) {
            instance = new FirebaseControl();
        }
        return instance;
    }

    public void initFireBase(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Starts the ID fetch right away, so a later getAppInstanceId call is more likely to find
        // a cached value.
        getAppInstanceId();
    }

    public String getAppInstanceId() {
        if (mFirebaseAnalytics != null) {
            // Stops a second fetch from starting while one is pending. When an ID is already
            // cached, no task is started and isGetting stays true, so later calls return the cache
            // at once.
            if(isGetting){
                return firebaseInstanceId;
            }
            isGetting = true;
            HashMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new HashMap<>();
            consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
            // Analytics storage consent is set to granted each time a fetch is attempted.
            mFirebaseAnalytics.setConsent(consentMap);

            if (TextUtils.isEmpty(firebaseInstanceId)) {
                mFirebaseAnalytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // Cleared on both success and failure, so a later call can retry after a
                        // failed fetch.
                        isGetting = false;
                        if (task.isSuccessful()) {
                            firebaseInstanceId = task.getResult();
                        } else {
                            // A failed fetch is reported to the server at most once for the life
                            // of this instance.
                            if (!isUploadAppinstanceIdEmpty) {
                                TwControlCenter.getInstance().updateExceptionToServer("firebase appinstanceid is empty exception " + (task != null && task.getException() != null ? task.getException().getMessage() : ""), "exception");
                                isUploadAppinstanceIdEmpty = true;
                            }
                        }
                    }
                });
            }
        } else {
            Log.d("eltator", "firebase is not init");
        }
        // Guards against the task having stored a null result.
        return firebaseInstanceId == null ? "" : firebaseInstanceId;
    }

    /**
     * Set after the first failure report so that repeated failures are not uploaded again.
     */
    private boolean isUploadAppinstanceIdEmpty = false;
    private boolean isGetting = false;

    /**
     * Empty IDs are ignored, and any Throwable from the SDK is swallowed.
     */
    public void setUserId(String userId) {
        try {
            if (mFirebaseAnalytics != null && !TextUtils.isEmpty(userId)) {
                mFirebaseAnalytics.setUserId(userId);
            }
        } catch (Throwable exception) {

        }
    }

    public void setUserProperty(String key, String value) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    public void setLogEvent(String type, Bundle bundle) {
        // A null bundle drops the event without a log line.
        if (mFirebaseAnalytics != null && bundle != null) {
            Log.d("eltator", "firebase type is " + type);
            mFirebaseAnalytics.logEvent(type, bundle);
        }
    }

    /**
     * Example: map {"value":"9.99","level":3} gives value as the double 9.99 and level as the
     * string "3". A value of type Integer fits neither branch and is dropped. A non-numeric string
     * value throws NumberFormatException, so the whole event, server sync included, is lost in the
     * catch below.
     */
    public void setLogEvent(TwFireBaseData data) {
        try {
            if (TextUtils.isEmpty(data.getType())) {
                return;
            }
            HashMap map = data.getMap();
            Bundle bundle = new Bundle();
            if (map != null) {
                Iterator iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    if (key != null && key instanceof String) {
                        if (map.get(key) != null) {
                            if (key.equals("value")) {
                                // an empty "value" is skipped; numeric values go in as doubles
                                if (!TextUtils.isEmpty(map.get(key).toString())) {
                                    if (map.get(key) instanceof Double) {
                                        bundle.putDouble(key.toString(), (double) map.get(key));
                                    } else if (map.get(key) instanceof String) {
                                        bundle.putDouble(key.toString(), Double.valueOf(map.get(key).toString()));
                                    }
                                }
                            } else {
                                bundle.putString(key.toString(), map.get(key).toString());
                            }
                        }
                    }
                }
            }
            // These keys are written after the map entries, so they replace any map entries with
            // the same names.
            bundle.putString("imei", UtilCom.getOnlyDevice());

            if(!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())){
                bundle.putString("uid",TwUserInfo.getInstance().getUid());
            }

            if(UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                bundle.putString("packageName", UtilCom.getPackageName(UtilCom.getInfo().getActivity()));
            }

            // Without initialization only the local log and Firebase call are skipped; the server
            // sync below still runs.
            if (mFirebaseAnalytics != null) {
                Log.d("eltator", "firebase type is " + data.getType());
                mFirebaseAnalytics.logEvent(data.getType(), bundle);
            }
            // The server gets the original map, not the enriched bundle.
            TwControlCenter.getInstance().syncDataToServer(data.getType(), "firebase", data.getMap());
        } catch (Exception e) {
            Log.d("eltator", "格式错误： " + e.getMessage());
        }
    }

    public void registerEvnet(HashMap map) {
        // Fires only while no instance ID is cached.
        if (TextUtils.isEmpty(firebaseInstanceId)) {
            Log.d("eltator", "firebase type is complete_registration");
            TwFireBaseData data = new TwFireBaseData();
            data.setType("complete_registration");
            data.setMap(map);
            FirebaseControl.getInstance().setLogEvent(data);
        }
    }

    /**
     * Reads data.money into both value and price, and data.orderid into both transaction_id and
     * order_id, with a fixed USD currency. A missing money gives NaN, a missing orderid gives "",
     * and a missing data object throws, which is swallowed. Sent through setLogEvent(String,
     * Bundle), so no uid, package or server sync is added.
     */
    public void purchaseEvent(JSONObject json) {
        try {
            if (TextUtils.isEmpty(firebaseInstanceId)) {
                Log.d("eltator", "firebase type is purchase");
                String imei = UtilCom.getOnlyDevice();
                Bundle bundle = new Bundle();
                bundle.putString("currency", "USD");
                bundle.putDouble("value", json.getJSONObject("data").optDouble("money"));
                bundle.putDouble("price", json.getJSONObject("data").optDouble("money"));
                bundle.putString("transaction_id", "" + json.getJSONObject("data").optString("orderid"));
                bundle.putString("order_id", "" + json.getJSONObject("data").optString("orderid"));
                bundle.putString("imei", imei);
                FirebaseControl.getInstance().setLogEvent("purchase", bundle);
            }
        } catch (Exception e) {

        }
    }
}
