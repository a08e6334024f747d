// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics).
// The Firebase servers can't be had here; it keeps the events it is given, with their parameters, in
// order. The app instance id is made once (a random UUID) and kept.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAnalytics {
    public enum ConsentType {
        ANALYTICS_STORAGE
    }

    public enum ConsentStatus {
        GRANTED
    }

    /** One logged event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final List<Event> events = new ArrayList<>();

    private static FirebaseAnalytics instance;
    private static String appInstanceId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Consent, user id and user properties are dropped here, where the real SDK applies them to
     * later events.
     */
    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
    }

    public Task<String> getAppInstanceId() {
        synchronized (FirebaseAnalytics.class) {
            if (appInstanceId == null) {
                appInstanceId = UUID.randomUUID().toString().replace("-", "");
            }
            return new Task<>(appInstanceId);
        }
    }

    public void setUserId(String id) {
    }

    public void setUserProperty(String name, String value) {
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(new Event(name, params == null ? null : new Bundle(params)));
        }
    }
}
