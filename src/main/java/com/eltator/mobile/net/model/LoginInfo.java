package com.eltator.mobile.net.model;

/**
 * A remembered account: user name (u) and password (p).
 */
public class LoginInfo {
    private String u;
    /**
     * Both fields stay null until set; the getters return them exactly as stored.
     */
    private String p;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
