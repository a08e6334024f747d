package com.eltator.mobile.net.exception;

/**
 * A failed or inconsistent network exchange.
 */
public class NetworkException extends Exception {

    /**
     * Carries only a message; no cause is attached.
     */
    public NetworkException(String message) {
        super(message);
    }
}
