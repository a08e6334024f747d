// Stand-in for Play Install Referrer's InstallReferrerClient (com.android.installreferrer.api).
// The Play Store can't be had here. The connection is always set up (OK, on the main looper);
// the install came from no referrer (empty, no click times), the install time and version are the
// package's own (firstInstallTime, versionName).
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        public static final int OK = 0;

        private InstallReferrerResponse() {
        }
    }

    private final Context context;
    private boolean ready;

    private InstallReferrerClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    /**
     * onInstallReferrerServiceDisconnected is never called here, while the real client calls it
     * when the Play Store service drops.
     */
    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!ready) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }
        long installSeconds = info.firstInstallTime / 1000;
        return new ReferrerDetails("", 0, installSeconds, false, 0, installSeconds, info.versionName);
    }
}
