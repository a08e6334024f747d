package com.eltator.mobile;

/**
 * Told the result of an account bind; code is the server's "upgrade" value ("0" means not bound).
 */
public interface BindListener {
    /**
     * The code arrives as a String, so compare it with "0" using equals, not ==.
     */
    void bindResult(String code);
}
