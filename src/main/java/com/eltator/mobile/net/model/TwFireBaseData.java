package com.eltator.mobile.net.model;

import java.util.HashMap;

/**
 * A Firebase event: its name and its parameters. The map is raw because callers pass maps of
 * String and of Object values.
 */
public class TwFireBaseData {
    private String type;
    /**
     * The setter stores the caller's map itself, not a copy, so later changes to that map show up
     * here.
     */
    private HashMap map;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HashMap getMap() {
        return map;
    }

    public void setMap(HashMap map) {
        this.map = map;
    }
}
