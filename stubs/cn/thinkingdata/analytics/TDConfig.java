// Stand-in for ThinkingData's TDConfig (cn.thinkingdata.analytics).
// The ThinkingData server can't be had here; the config only holds the context.
package cn.thinkingdata.analytics;

import android.content.Context;

public class TDConfig {
    final Context context;

    private TDConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Ignores token and serverUrl, which the SDK's config keeps.
     */
    public static TDConfig getInstance(Context context, String token, String serverUrl) {
        return new TDConfig(context);
    }
}
