// Stand-in for Google Play services' Status (com.google.android.gms.common.api).
// Play services can't be had here; a status code with its message.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** Codes of 0 and below are success. */
    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
