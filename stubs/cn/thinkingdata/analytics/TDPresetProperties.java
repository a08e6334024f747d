// Stand-in for ThinkingData's TDPresetProperties (cn.thinkingdata.analytics).
// The preset properties the SDK adds to each event, built from the device and the app.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public class TDPresetProperties {
    private final JSONObject properties;

    TDPresetProperties(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject toEventPresetProperties() {
        return properties;
    }
}
