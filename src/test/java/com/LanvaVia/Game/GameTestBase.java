package com.LanvaVia.Game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;
import com.unity3d.player.GameStart;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.PlatformServer;

/** Starts the server stand-in and GameActivity as the app's host would, and reads what reaches Unity. */
@RunWith(FreshProcessRunner.class)
public abstract class GameTestBase {
    /** Role data as the game reports it through u8ActionTrackEvent. */
    protected static final String ROLE = "{\"RoleLv\":\"12\",\"RoleId\":\"r-1\",\"roleName\":\"Hero\",\"MoneyNum\":500}";

    protected PlatformServer server;
    protected GameActivity activity;
    private ActivityController<GameActivity> game;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, before any activity, so the SDK's first requests find it.
        server = GameStart.startServer();
        GameStart.grantPermissions();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Creates GameActivity and waits for the SDK init to reach Unity. */
    protected GameActivity startGame() {
        activity = (game = Robolectric.buildActivity(GameActivity.class).setup()).get();
        // Returns only after ReceiverSDKInit, so login calls made later find the SDK ready.
        await(() -> GameStart.unityGot("ReceiverSDKInit"));
        return activity;
    }

    /** Closes the game's activity and opens a new one, as a player who leaves and comes back while the app lives. */
    protected void reopenGame() {
        // The old activity goes through pause, stop and destroy before the new one is built; this
        // does not wait for init.
        game.pause().stop().destroy();
        activity = (game = Robolectric.buildActivity(GameActivity.class).setup()).get();
    }

    /** Starts the game and logs in as Unity does at start; returns the uid Unity got. */
    protected String startAndLogin() {
        startGame();
        return login();
    }

    /** Logs in as Unity does at start, in the game already started; returns the uid Unity got. */
    protected String login() {
        JavaCSharpBridge.channelLogin();
        await(() -> GameStart.unityGot("ReceiverUserInfo"));
        return last("ReceiverChannelLoginCallBack");
    }

    /** Finishes the sign-in screen that the SDK started, as the user would. */
    protected void finishSignIn(int resultCode) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, new Intent());
        // A fixed 100 ms for the SDK to handle the result; the condition never ends it early.
        GameStart.runUntil(() -> false, 100);
    }

    protected void await(BooleanSupplier condition) {
        // Fails the test if the condition is not met within 15 seconds.
        assertTrue("timed out", GameStart.runUntil(condition, 15000));
    }

    /** Lets the main looper and the network threads run for a while. */
    protected void settle() {
        GameStart.runUntil(() -> false, 1500);
    }

    /** Lets time pass, as a user who waits before tapping again: the SDK's tap guards read the wall clock. */
    protected void passTime(long ms) {
        GameStart.runUntil(() -> false, ms);
        // Advances the looper clock as well, so delayed main-thread work due within ms also runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The arguments of the messages that reached a Unity method, in order. */
    protected List<String> unity(String method) {
        List<String> args = new ArrayList<>();
        // Messages are added from other threads, so reading must hold the same lock.
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                // Each message is stored as object, method, argument.
                if (message[1].equals(method)) {
                    args.add(message[2]);
                }
            }
        }
        return args;
    }

    protected String last(String method) {
        List<String> args = unity(method);
        // Null when no message reached that method.
        return args.isEmpty() ? null : args.get(args.size() - 1);
    }

    /** The first report of this event that reached the server's log, or null. */
    protected PlatformServer.Request logged(String eventName) {
        for (PlatformServer.Request request : server.requestsTo("/t-sdk")) {
            if (eventName.equals(request.params.get("event_name"))) {
                return request;
            }
        }
        return null;
    }

    protected String string(String name) {
        return activity.getString(UtilCom.getIdByName(activity, "string", name));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(View root, String id) {
        return (T) root.findViewById(UtilCom.getIdByName(activity, "id", id));
    }

    protected <T extends View> T view(Dialog dialog, String id) {
        return view(dialog.getWindow().getDecorView(), id);
    }

    protected <T extends View> T view(Fragment fragment, String id) {
        return view(fragment.getView(), id);
    }

    protected Fragment fragment(String tag) {
        // Waits for the view too: view(Fragment, ...) reads getView, which is null until the
        // fragment has built it.
        await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    protected void click(View view) {
        // performClick is true only when a click listener is set, so a button without a handler
        // fails here.
        assertTrue(view.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
