// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api).
// Play services can't be had here; the code only declares a field of this type.
package com.google.android.gms.common.api;

/**
 * Empty here, with none of the real GoogleApiClient's connect or API methods.
 */
public abstract class GoogleApiClient {
}
