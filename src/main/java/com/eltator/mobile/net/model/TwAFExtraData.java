package com.eltator.mobile.net.model;

import java.util.Map;

/**
 * An AppsFlyer event sent by the H5 page: its name and values.
 */
public class TwAFExtraData {
    private String afType;
    /**
     * A raw map, passed on as it is; AppsFlyerControl.onTrackEvent accepts it and turns its keys
     * into strings.
     */
    private Map afMap;

    public String getAfType() {
        return afType;
    }

    public Map getAfMap() {
        return afMap;
    }
}
