// Stand-in for Firebase Performance's URL connection wrapper (com.google.firebase.perf.network).
// No traces are collected here: instrument hands back the connection it is given.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
