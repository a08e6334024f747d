// Stand-in for the Facebook SDK's CallbackManager (com.facebook).
// Facebook's login and share screens can't run here; LoginManager and ShareDialog register a
// handler under their request code, and the app's onActivityResult hands
// the screen's result to onActivityResult, which passes it to the handler of that code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Request codes of the stand-in's login and share screens. */
    public static final int LOGIN_REQUEST_CODE = 2001;
    public static final int SHARE_REQUEST_CODE = 2002;

    /** Handles the result of one kind of Facebook screen. */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public synchronized void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /** True when a handler is registered for the request code (it has then handled the result). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
