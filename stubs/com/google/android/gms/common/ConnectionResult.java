// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common).
// Play services can't be had here; only the result code the code compares with.
package com.google.android.gms.common;

public final class ConnectionResult {
    /**
     * Only SUCCESS; the SDK defines many more codes.
     */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
