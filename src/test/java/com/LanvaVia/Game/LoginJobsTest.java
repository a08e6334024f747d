/*
 * Runs the SDK's account flows end to end against the test PlatformServer: init when GameActivity
 * is created, channelLogin's guest path, account login and registration, guest, Facebook and
 * Google sign-in, logout, and switch account. Each flow starts either from the bridge calls Unity
 * makes or from clicks on views found by resource name in the chooser dialog and its fragments.
 * Outcomes are checked on three sides: messages recorded for Unity, requests and accounts held by
 * the server, and toasts. Tests that wait a while between two taps call passTime first, so the
 * second tap counts.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltator.mobile.dialog.SwitchDialog;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.GameStart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import server.PlatformServer;

/** SDK init, login, register, guest, third-party login, logout and switch account, from their starts. */
public class LoginJobsTest extends GameTestBase {

    @Test
    public void creatingGameActivityInitsTheSdkAndTellsUnity() {
        startGame();
        // Creating the activity sends exactly one init request and tells Unity once.
        assertEquals(1, server.requestsTo("/user/init-v2/android").size());
        assertEquals(1, unity("ReceiverSDKInit").size());
    }

    @Test
    public void initThatFailsDoesNotTellUnityItSucceeded() {
        // The server is stopped before the activity exists, so init fails and the network-error
        // toast marks that failure.
        server.stop();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        await(() -> string("tw_net_error").equals(toast()));
        JavaCSharpBridge.callChannelVoidFunWithArg("SDKInit", "");
        // settle gives the network threads time, so an empty list means no message was sent, not
        // that none has arrived yet.
        settle();
        assertTrue(unity("ReceiverSDKInit").isEmpty());
    }

    @Test
    public void channelLoginBeforeTheInitReplyStillLogsIn() {
        synchronized (server) {   // the server answers nothing yet: the init reply is on its way
            activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            JavaCSharpBridge.channelLogin();
        }
        // channelLogin was issued before the init reply, yet both init and login complete once the
        // server answers.
        await(() -> GameStart.unityGot("ReceiverSDKInit") && GameStart.unityGot("ReceiverUserInfo"));
        // Here the server holds exactly one account, the guest this login made, so the first value
        // is that guest.
        assertEquals(server.accounts.values().iterator().next().uid, last("ReceiverChannelLoginCallBack"));
    }

    @Test
    public void channelLoginMakesANewGuestThenLogsInWithTheSavedAccount() {
        String uid = startAndLogin();
        PlatformServer.Account guest = server.accounts.values().iterator().next();
        assertEquals(guest.uid, uid);
        assertTrue(last("ReceiverUserInfo").contains("\"UserName\":\"" + guest.uname + "\""));

        // Event "3" records the role from ROLE, which the logout report later carries as roleID
        // r-1.
        JavaCSharpBridge.u8ActionTrackEvent("3", ROLE);
        JavaCSharpBridge.callChannelVoidFunWithArg("logout", "");
        await(() -> unity("ChannelLogout").size() == 1);
        // Plain logout sends an empty string to ChannelLogout; switchAccount sends "true" instead.
        assertEquals("", last("ChannelLogout"));
        await(() -> logged("game_logout") != null);
        assertEquals(uid, logged("game_logout").params.get("userid"));
        assertEquals("r-1", logged("game_logout").params.get("roleID"));
        JavaCSharpBridge.channelLogin();
        await(() -> unity("ReceiverUserInfo").size() == 2);
        assertEquals(uid, last("ReceiverChannelLoginCallBack"));
        // The second login reuses the saved guest: still one fast-register, and the first password
        // login names the guest's uname.
        assertEquals(1, server.requestsTo("/user/auth/fast-register").size());
        assertEquals(guest.uname, server.requestsTo("/user/auth/login").get(0).params.get("uname"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")   // a 1280x720 landscape screen
    public void accountLoginThroughTheChooserChecksInputAndPassword() {
        PlatformServer.Account account = server.addAccount("player1", "secret12");
        Fragment login = openAccountLogin();
        // The guest label is the second child beside tw_visitor_btn; after scrolling it into view
        // it must be at least one line tall and end within the screen height.
        TextView guest = (TextView) ((ViewGroup) view(login, "tw_visitor_btn").getParent()).getChildAt(1);
        guest.requestRectangleOnScreen(new Rect(0, 0, guest.getWidth(), guest.getHeight()), true);
        int[] at = new int[2];
        guest.getLocationOnScreen(at);
        assertTrue(guest.getHeight() >= guest.getLineHeight());
        assertTrue(at[1] + guest.getHeight() <= activity.getResources().getDisplayMetrics().heightPixels);

        // "pl" fails the account check before the password is looked at; the empty password then
        // gets its own toast, and settle confirms neither reached the server.
        type(login.getView(), "tw_account_login_account", "pl");
        type(login.getView(), "tw_account_login_password", "secret12");
        click(view(login, "tw_account_login_log"));
        assertEquals(string("tw_acount_check"), toast());
        type(login.getView(), "tw_account_login_account", "player1");
        type(login.getView(), "tw_account_login_password", "");
        click(view(login, "tw_account_login_log"));
        assertEquals(string("tw_password_null"), toast());
        settle();
        assertTrue(server.requestsTo("/user/auth/login").isEmpty());

        type(login.getView(), "tw_account_login_password", "wrong-pass");
        click(view(login, "tw_account_login_log"));
        // A wrong password does reach the server; its error text is shown as the toast, and Unity
        // gets no login callback.
        await(() -> "Incorrect account or password".equals(toast()));
        assertNull(last("ReceiverChannelLoginCallBack"));

        type(login.getView(), "tw_account_login_password", "secret12");
        click(view(login, "tw_account_login_log"));
        await(() -> account.uid.equals(last("ReceiverChannelLoginCallBack")));
    }

    @Test
    public void registerKeepsTheNewAccountAndLogsItIn() {
        Fragment login = openAccountLogin();
        click(view(login, "tw_account_register_account"));
        Fragment register = fragment("register");
        type(register.getView(), "tw_account_register_account", "newplayer");
        type(register.getView(), "tw_account_register_password", "secret34");
        type(register.getView(), "tw_account_register_password2", "secret34");
        ((CheckBox) view(register, "tw_account_register_is_agree")).setChecked(true);
        click(view(register, "tw_register_login_button"));

        // Waits both for the login callback and for the login dialog fragment to be removed.
        await(() -> last("ReceiverChannelLoginCallBack") != null
                && activity.getFragmentManager().findFragmentByTag("TwLoginPlatDialog") == null);
        PlatformServer.Account account = server.accounts.get("newplayer");
        // The server keeps the password exactly as typed.
        assertEquals("secret34", account.pwd);
        assertEquals(account.uid, last("ReceiverChannelLoginCallBack"));
    }

    @Test
    public void guestFromTheChooserIsTheSameGuestNextTime() {
        Dialog chooser = openChooser();
        click(view(chooser, "ll_switch_guest"));
        await(() -> last("ReceiverChannelLoginCallBack") != null);
        String guestUid = last("ReceiverChannelLoginCallBack");

        // Lets wall-clock and looper time pass so the second chooser tap is not dropped as a
        // repeat.
        passTime(2500);
        Dialog again = openChooser();
        click(view(again, "ll_switch_guest"));
        await(() -> unity("ReceiverChannelLoginCallBack").size() == 2);
        assertEquals(guestUid, last("ReceiverChannelLoginCallBack"));
        // The second guest login returns the same uid without registering a new guest.
        assertEquals(1, server.requestsTo("/user/auth/fast-register").size());
    }

    @Test
    public void facebookLoginSignsInOnlyTheAccountPutIn() {
        Dialog chooser = openChooser();
        click(view(chooser, "ll_switch_fb"));
        finishSignIn(Activity.RESULT_OK);
        // With no account put in, even RESULT_OK gives no login and sends no ext-login request.
        settle();
        assertNull(last("ReceiverChannelLoginCallBack"));
        assertTrue(server.requestsTo("/user/auth/ext-login").isEmpty());

        passTime(2500);
        LoginManager.putAccount("fb-1001", "fb-token");
        click(view(openChooser(), "ll_switch_fb"));
        finishSignIn(Activity.RESULT_OK);
        await(() -> last("ReceiverChannelLoginCallBack") != null);
        // The account is found by the UserName in the user info; its ext entry "2" holds the id
        // put in.
        PlatformServer.Account account = server.accounts.get(last("ReceiverUserInfo")
                .replaceAll(".*\"UserName\":\"([^\"]+)\".*", "$1"));
        assertEquals("fb-1001", account.ext.get("2"));
        assertEquals(account.uid, last("ReceiverChannelLoginCallBack"));
    }

    @Test
    public void googleLoginSignsInOnlyTheAccountPutIn() {
        Dialog chooser = openChooser();
        click(view(chooser, "ll_switch_gg"));
        // A cancelled sign-in leaves Unity without a login callback.
        finishSignIn(Activity.RESULT_CANCELED);
        settle();
        assertNull(last("ReceiverChannelLoginCallBack"));

        passTime(2500);
        GoogleSignIn.putAccount("g-2002", "g-id-token", "player@example.com");
        click(view(openChooser(), "ll_switch_gg"));
        finishSignIn(Activity.RESULT_OK);
        await(() -> last("ReceiverChannelLoginCallBack") != null);
        String uid = last("ReceiverChannelLoginCallBack");
        PlatformServer.Account account = server.accounts.values().stream()
                .filter(a -> uid.equals(a.uid)).findFirst().get();
        // The Google-side id is stored under ext entry "4" of the account with the uid Unity got.
        assertEquals("g-2002", account.ext.get("4"));
    }

    @Test
    public void switchAccountLogsOutShowsTheChooserAndLogsInAgain() {
        String uid = startAndLogin();
        JavaCSharpBridge.u8ActionTrackEvent("3", ROLE);
        JavaCSharpBridge.callChannelVoidFunWithArg("switchAccount", "");
        // switchAccount logs out first, sending "true" to ChannelLogout, and reports game_logout
        // for the old uid.
        await(() -> "true".equals(last("ChannelLogout")));
        await(() -> logged("game_logout") != null);
        assertEquals(uid, logged("game_logout").params.get("userid"));
        Dialog chooser = SwitchDialog.getInstance(activity);
        await(chooser::isShowing);
        click(view(chooser, "ll_switch_guest"));
        await(() -> unity("ReceiverChannelLoginCallBack").size() == 2);
        // Choosing guest in the chooser logs in again and closes the chooser.
        assertFalse(chooser.isShowing());
    }

    /** Opens the login chooser the way the game does, through the switchAccount command. */
    private Dialog openChooser() {
        // Starts the game only when no activity exists yet, so a test can open the chooser twice
        // in the same activity.
        if (activity == null) {
            startGame();
        }
        JavaCSharpBridge.callChannelVoidFunWithArg("switchAccount", "");
        Dialog chooser = SwitchDialog.getInstance(activity);
        // The chooser is shown only after the command's logout work, so the test waits until it is
        // showing.
        await(chooser::isShowing);
        return chooser;
    }

    private Fragment openAccountLogin() {
        // Goes from the chooser's account entry to the TwLoginPlatDialog fragment; fragment()
        // waits until its view exists.
        click(view(openChooser(), "ll_switch_twaccount"));
        return fragment("TwLoginPlatDialog");
    }
}
