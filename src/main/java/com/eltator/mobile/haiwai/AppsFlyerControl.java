package com.eltator.mobile.haiwai;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the AppsFlyer user id for the request builders and sends the in-app events to AppsFlyer.
 */
public class AppsFlyerControl {
    /** AppsFlyer's standard event names. */
    private static final String EVENT_LOGIN = "af_login";
    private static final String EVENT_COMPLETE_REGISTRATION = "af_complete_registration";

    private static AppsFlyerControl mInstance;
    /**
     * volatile because any thread may set it and request builders read it.
     */
    private volatile String track_appsflyerId = "";

    private AppsFlyerControl() {
    }

    public static AppsFlyerControl getInstance() {
        if (mInstance == null) {
            synchronized (AppsFlyerControl.class) {
                if (mInstance == null) {
                    mInstance = new AppsFlyerControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the AppsFlyer user id and keeps it; call after AppsFlyerLib.start.
     */
    public void setTrack_appsflyerUid(Context context) {
        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        // A null uid leaves the kept id unchanged, so it stays "" or keeps the last value read.
        if (uid != null) {
            track_appsflyerId = uid;
        }
    }

    /**
     * The id kept by setTrack_appsflyerUid, "" until then.
     */
    public String getTrack_appsflyerId() {
        return track_appsflyerId;
    }

    /**
     * The kept id, read from AppsFlyer first if it is not known yet.
     */
    public String getTrack_appsflyerId(Context context) {
        // Only an empty id triggers a read; once a non-empty id is kept, AppsFlyer is not asked
        // again.
        if (track_appsflyerId.isEmpty()) {
            setTrack_appsflyerUid(context);
        }
        return track_appsflyerId;
    }

    public void onTrackLoginEvent(Context context) {
        // Sent with an empty value map.
        AppsFlyerLib.getInstance().logEvent(context, EVENT_LOGIN, new HashMap<String, Object>());
    }

    public void onTrackRegEvent(Context context) {
        AppsFlyerLib.getInstance().logEvent(context, EVENT_COMPLETE_REGISTRATION, new HashMap<String, Object>());
    }

    /**
     * Sends an event with the given values; the keys are turned into strings.
     */
    public void onTrackEvent(Context context, String eventName, Map<?, ?> map) {
        // A null map sends the event with no values.
        Map<String, Object> eventValues = new HashMap<String, Object>();
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys go through String.valueOf, so a null key becomes "null"; when two keys give
                // the same text, the last one met wins.
                eventValues.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
    }
}
