package com.eltator.mobile.haiwai;

import android.text.TextUtils;

import com.eltator.mobile.liuhai.helper.ThreadUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * Fetches the Google advertising id once in the background and keeps it, so the request builders
 * can read it without blocking.
 */
public class AdvertisingIdClient {
    /** What UtilCom.getGoogleAdID returns when the lookup fails. */
    private static final String UNKNOWN_ADID = "UNKNOWN_ADID";

    /**
     * volatile because it is written on the lookup thread and read by request builders on other
     * threads.
     */
    private static volatile String googleAdId = "";

    /**
     * The cached advertising id, "" until doInitGoogleAdId has fetched it. Never blocks.
     */
    public static String doGoogleAdId() {
        return googleAdId;
    }

    /**
     * Looks the id up on a background thread through the activity in UtilCom and calls the
     * listener on the main thread, also on failure (then with "").
     */
    public static void doInitGoogleAdId(final GaidListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = "";
                try {
                    id = UtilCom.getGoogleAdID(UtilCom.getInfo().getActivity());
                } catch (Throwable e) {
                    // Throwable, so errors as well as exceptions end in the empty result instead
                    // of killing the thread.
                    e.printStackTrace();
                }
                // A failed lookup leaves the cached id as it was: still "" unless an earlier call
                // already found one.
                if (TextUtils.isEmpty(id) || UNKNOWN_ADID.equals(id)) {
                    id = "";
                } else {
                    googleAdId = id;
                }
                final String gaid = id;
                ThreadUtils.post2UI(new Runnable() {
                    @Override
                    public void run() {
                        // The listener must not be null; it is called on the main thread even when
                        // the lookup failed.
                        listener.getGaid(gaid);
                    }
                });
            }
        }).start();
    }
}
