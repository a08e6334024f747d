// Stand-in for Google Play services' AdvertisingIdClient (com.google.android.gms.ads.identifier).
// Play services can't be had here; the advertising id is made once (a random UUID) and kept.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static String advertisingId;

    /**
     * Answers on any thread; the SDK throws on the main thread.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (advertisingId == null) {
            advertisingId = UUID.randomUUID().toString();
        }
        return new Info(advertisingId);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
