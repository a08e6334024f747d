// Stand-in for Google Play services' TaskCompletionSource (com.google.android.gms.tasks).
// Play services can't be had here; it completes the Task it hands out, now or later.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
