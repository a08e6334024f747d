// Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task).
// Play services can't be had here; this small Task is complete from the start, with a result, and
// calls its listeners on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    /**
     * Always true here, where the real Task is false after a failure or cancel.
     */
    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return null;
    }

    /** Calls the listener on the main looper. */
    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /** As addOnCompleteListener(listener); the activity only scopes the listener in the real SDK. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }
}
