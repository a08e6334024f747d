// Stand-in for Google Play services' GooglePlayServicesRepairableException (checked).
// Play services can't be had here; declared by AdvertisingIdClient.getAdvertisingIdInfo.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    /**
     * Keeps no status code or intent, unlike the SDK's.
     */
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message + " (" + connectionStatusCode + ")");
    }
}
