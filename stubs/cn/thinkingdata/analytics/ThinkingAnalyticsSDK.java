// Stand-in for the ThinkingData SDK (cn.thinkingdata.analytics.ThinkingAnalyticsSDK).
// The ThinkingData server can't be had here (nothing is sent); it keeps what it is given (events
// with their properties, user properties, set-once properties, super properties, login id) in the
// public static fields below, in order. The device id is made once per install (a random UUID, kept
// in the app's preferences).
package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    private static final String PREFS = "thinkingdata-data";
    private static final String KEY_DEVICE_ID = "device_id";

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH
    }

    /** One tracked event: its name and its properties. */
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    public static final List<Event> events = new ArrayList<>();
    /** user_set: the last value of each key. */
    public static final Map<String, Object> userProperties = new LinkedHashMap<>();
    /** user_setOnce: the first value of each key. */
    public static final Map<String, Object> userPropertiesOnce = new LinkedHashMap<>();
    public static final Map<String, Object> superProperties = new LinkedHashMap<>();
    public static String accountId;

    private final TDConfig config;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    /**
     * Each call makes a new instance, unlike the SDK, which hands back one instance per app token;
     * all instances here still share the static fields.
     */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        return new ThinkingAnalyticsSDK(config);
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String token) {
        return sharedInstance(TDConfig.getInstance(context, token, null));
    }

    public String getDeviceId() {
        synchronized (ThinkingAnalyticsSDK.class) {
            SharedPreferences prefs = config.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            return id;
        }
    }

    /**
     * Does nothing here, while in the SDK it sets the distinct id that later events carry.
     */
    public void identify(String id) {
    }

    public void login(String id) {
        accountId = id;
    }

    /**
     * Does nothing here, so no automatic event, such as an app start, ever reaches events.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    public void setSuperProperties(JSONObject properties) {
        synchronized (superProperties) {
            putAll(superProperties, properties, true);
        }
    }

    public void user_set(JSONObject properties) {
        synchronized (userProperties) {
            putAll(userProperties, properties, true);
        }
    }

    public void user_setOnce(JSONObject properties) {
        synchronized (userPropertiesOnce) {
            putAll(userPropertiesOnce, properties, false);
        }
    }

    /**
     * Does nothing here, so a later track of this event gets no duration, unlike in the SDK.
     */
    public void timeEvent(String eventName) {
    }

    /**
     * Stores the properties exactly as given, while the SDK merges super and preset properties
     * into each event.
     */
    public void track(String eventName, JSONObject properties) {
        synchronized (events) {
            events.add(new Event(eventName, properties));
        }
    }

    /** The device and app properties: built from android.os.Build, the package and the device id. */
    public TDPresetProperties getPresetProperties() {
        Context context = config.context;
        JSONObject properties = new JSONObject();
        try {
            properties.put("#bundle_id", context.getPackageName());
            properties.put("#app_version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
            properties.put("#device_id", getDeviceId());
            properties.put("#device_model", Build.MODEL);
            properties.put("#manufacturer", Build.MANUFACTURER);
            properties.put("#os", "Android");
            properties.put("#os_version", Build.VERSION.RELEASE);
            properties.put("#screen_width", context.getResources().getDisplayMetrics().widthPixels);
            properties.put("#screen_height", context.getResources().getDisplayMetrics().heightPixels);
            properties.put("#system_language", Locale.getDefault().getLanguage());
            properties.put("#zone_offset", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return new TDPresetProperties(properties);
    }

    private static void putAll(Map<String, Object> target, JSONObject properties, boolean overwrite) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (overwrite || !target.containsKey(key)) {
                target.put(key, properties.opt(key));
            }
        }
    }
}
