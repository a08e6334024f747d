// Stand-in for Play Install Referrer's InstallReferrerStateListener; see InstallReferrerClient.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
