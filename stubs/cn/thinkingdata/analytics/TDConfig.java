// Stand-in for ThinkingData's TDConfig (cn.thinkingdata.analytics).
// The ThinkingData server can't be had here; the config only holds the context, token and URL.
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {
    private static final Map<String, TDConfig> configs = new HashMap<>();

    final Context context;
    final String token;
    final String serverUrl;

    private TDConfig(Context context, String token, String serverUrl) {
        this.context = context.getApplicationContext();
        this.token = token;
        this.serverUrl = serverUrl;
    }

    /** One config per token, made on first use. */
    public static TDConfig getInstance(Context context, String token, String serverUrl) {
        synchronized (configs) {
            TDConfig config = configs.get(token);
            if (config == null) {
                config = new TDConfig(context, token, serverUrl);
                configs.put(token, config);
            }
            return config;
        }
    }
}
