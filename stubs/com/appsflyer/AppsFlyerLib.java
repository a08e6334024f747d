// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib).
// The AppsFlyer servers can't be had here, so no attribution data ever comes back (the conversion
// listener is never called). It keeps the events it is given, with their values, in order. The
// AppsFlyer uid is made once per install (a random UUID, kept in the app's preferences).
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String PREFS = "appsflyer-data";
    private static final String KEY_UID = "uid";

    /** One logged event: its name and a copy of its values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    public static final List<Event> events = new ArrayList<>();

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean enabled) {
    }

    /**
     * The key and listener are ignored here, while the real SDK keeps both and start then reports
     * to AppsFlyer.
     */
    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void start(Context context) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }

    /** The id of this install: made on first use and kept. */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        synchronized (events) {
            events.add(new Event(eventName, eventValues == null ? null : new LinkedHashMap<>(eventValues)));
        }
    }
}
