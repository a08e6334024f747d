// Stand-in for the Facebook SDK's Profile (com.facebook): the profile of the signed-in account
// (see LoginManager).
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** An address of the profile picture in the given size (no picture is served here). */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://profile.example.com/" + id + "/picture?width=" + width + "&height=" + height);
    }
}
