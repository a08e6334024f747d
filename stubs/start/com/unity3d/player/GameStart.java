// The start: runs GameActivity under Robolectric (standing in for the Android device) with the Unity and
// platform server stand-ins, and plays Unity's part at start as the game does: once ReceiverSDKInit arrives it
// calls JavaCSharpBridge.channelLogin(). It prints each message that reaches Unity and the dialog that shows.
// Run it with: mvn -B -q test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.LanvaVia.Game.GameActivity;
import com.LanvaVia.Game.JavaCSharpBridge;
import com.eltator.mobile.net.service.BaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /** Starts the platform server stand-in and points the SDK's URL settings at it. */
    public static PlatformServer startServer() throws Exception {
        PlatformServer server = new PlatformServer(appKey());
        String base = server.start();
        BaseService.COMMON_URL = base;
        BaseService.initApi();
        BaseService.SDK_NEW_LOG = base + "/t-sdk";
        BaseService.SDK_EXCEPTION_LOG = base + "/t-bug";
        BaseService.GOOGLE_INSTALL_LOG = base + "/t-referrer";
        BaseService.GAME_CURRENCY_URL = base + "/t-currency";
        BaseService.USER_DESTORY_ACCOUNT_URL = base + "/user/auth/cancel";
        return server;
    }

    /** The app key from the manifest, as the SDK signs its requests with it. */
    public static String appKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return String.valueOf(app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.get("TPLAY_APP_KEY"));
    }

    /** Grants the permissions the app asks for, as a user would. */
    public static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Runs the main looper until the condition holds, letting OkHttp's threads post back; false on timeout. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Whether a message to the given Unity method has arrived. */
    public static boolean unityGot(String method) {
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                if (message[1].equals(method)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The name of the dialog or dialog fragment showing on the activity, or null. */
    public static String showingDialog(GameActivity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment.getClass().getSimpleName();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : null;
    }

    @Test
    public void start() throws Exception {
        PlatformServer server = startServer();
        grantPermissions();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        if (!runUntil(() -> unityGot("ReceiverSDKInit"), 15000)) {
            System.out.println("ReceiverSDKInit did not arrive");
        }
        JavaCSharpBridge.channelLogin();
        runUntil(() -> unityGot("ReceiverUserInfo") || unityGot("SDKLoginFail"), 15000);
        runUntil(() -> false, 1000);
        System.out.println("Dialog showing: " + showingDialog(activity));
        server.stop();
    }
}
