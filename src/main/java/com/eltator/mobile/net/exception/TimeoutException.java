package com.eltator.mobile.net.exception;

/**
 * The server answered that the request timed out (HTTP 408).
 */
public class TimeoutException extends Exception {

    /**
     * Not java.util.concurrent.TimeoutException; imports must pick this class.
     */
    public TimeoutException() {
        super();
    }
}
