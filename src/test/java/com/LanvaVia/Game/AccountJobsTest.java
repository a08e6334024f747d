/*
 * Drives the SDK's account screens from end to end through the game bridge against the test
 * platform server. Each test starts the game and logs in, opens a user-center row or dialog, types
 * and taps, then checks both the screen and the server's account record. Dialogs are found by
 * fragment tag or through their getInstance(activity) singletons. The private helpers at the end
 * read button fill colours, check which window a dialog is in, and move the main looper's clock
 * forward for countdowns.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.TwWebActivity;
import com.eltator.mobile.custom.CommonTipDialog;
import com.eltator.mobile.dialog.BindDialog;
import com.eltator.mobile.dialog.DeleteAccountCalmTimeDialog;
import com.eltator.mobile.dialog.DeleteAccountDialog;
import com.eltator.mobile.dialog.DeleteAccountHelpDialog;
import com.eltator.mobile.dialog.DeleteAccountOtherDialog;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.dialog.SwitchWarnDialog;
import com.eltator.mobile.dialog.TwProtocolDialog;
import com.eltator.mobile.dialog.TwServiceProtocolDialog;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;

import java.time.Duration;

import server.PlatformServer;

/** User center, bind email and phone, change and reset password, bind, switch, delete, privacy and terms. */
public class AccountJobsTest extends GameTestBase {

    @Test
    public void userCenterOpensOnlyForALoggedInAccount() {
        startGame();
        JavaCSharpBridge.callChannelVoidFunWithArg("showUserCenter", "");
        // With no login, the command only toasts tw_please_login, and no user-center fragment is
        // added.
        assertEquals(string("tw_please_login"), toast());
        assertNull(activity.getFragmentManager().findFragmentByTag("twUserCenterDialog"));

        String uid = login();
        // Waits out the SDK's tap guard so that the next command is not treated as a repeat.
        passTime(400);
        // launchAccountPage is a second command name that opens the same twUserCenterDialog.
        JavaCSharpBridge.callChannelVoidFunWithArg("launchAccountPage", "");
        Fragment center = fragment("twUserCenterDialog");
        // The header shows the uid that login returned, after the "UID: " prefix.
        assertEquals("UID: " + uid, text(view(center, "tw_account_name_tv")));
        assertTrue(view(center, "sdk_version").getHeight() > 0);   // under the list, not squeezed out by it
        // Closing removes the fragment rather than hiding it, so the tag lookup gives null.
        click(view(center, "tw_close_dai_iv"));
        assertNull(activity.getFragmentManager().findFragmentByTag("twUserCenterDialog"));
    }

    @Test
    public void bindEmailTakesOnlyTheCodeMailedToIt() {
        PlatformServer.Account me = account(startAndLogin());
        Fragment center = openUserCenter();
        Fragment bind = tapRow(center, "tw_confirm_email_layout", "bindemail");
        TextView getCode = view(bind, "tw_get_verification_tv");
        // The reference blue is read from tw_btn_confirm in its enabled state, so the check
        // follows the resource and not a fixed colour.
        Drawable confirm = activity.getDrawable(UtilCom.getIdByName(activity, "drawable", "tw_btn_confirm"));
        confirm.setState(new int[] {android.R.attr.state_enabled});
        int blue = fill(confirm);
        assertEquals(blue, fill(getCode.getBackground()));   // the SDK's blue button
        assertEquals(blue, fill(view(bind, "tw_submit_btn").getBackground()));
        type(bind.getView(), "tw_input_email_et", "me@example.com");
        click(getCode);
        // Waits until the server holds a code for the address and the button has turned disabled
        // for its countdown.
        await(() -> server.mailbox.containsKey("me@example.com") && !getCode.isEnabled());
        assertNotEquals(blue, fill(getCode.getBackground()));   // counting down looks disabled
        // The countdown is still running at 59 000 ms and has ended by 60 500 ms, so it lasts
        // about a minute before the label returns to tw_get_mail_code.
        idle(59000);
        assertFalse(getCode.isEnabled());
        idle(1500);
        assertTrue(getCode.isEnabled());
        assertEquals(string("tw_get_mail_code"), text(getCode));

        String code = server.mailbox.get("me@example.com");
        // Picks a code that surely differs from the real one: 654321 when the mailed code happens
        // to be 123456, else 123456.
        type(bind.getView(), "tw_input_verification_et", code.equals("123456") ? "654321" : "123456");
        click(view(bind, "tw_submit_btn"));
        // The server's error text shows as the toast, and the account keeps its empty email.
        await(() -> "The verification code is incorrect".equals(toast()));
        assertEquals("", me.email);
        type(bind.getView(), "tw_input_verification_et", code);
        click(view(bind, "tw_submit_btn"));
        // Success swaps the user-center row label to the change-email text and removes the bind
        // dialog.
        await(() -> string("tw_change_email").equals(text(view(center, "usercenter_bdxx_tv"))));
        assertEquals("me@example.com", me.email);
        assertNull(activity.getFragmentManager().findFragmentByTag("bindemail"));
    }

    @Test
    public void bindPhoneSendsTheCodeToTheNumberWithItsAreaCode() {
        PlatformServer.Account me = account(startAndLogin());
        Fragment center = openUserCenter();
        Fragment bind = tapRow(center, "tw_confirm_phone_layout", "bindmobile");
        type(bind.getView(), "tw_input_text_et", "912345678");
        click(view(bind, "tw_get_verification_tv"));
        // With no area code, tw_tel_area_null shows at once, with no wait on the server.
        assertEquals(string("tw_tel_area_null"), toast());
        type(bind.getView(), "tw_tel_area_tv", "886");
        click(view(bind, "tw_get_verification_tv"));
        // The mailbox key is the area code and the number joined by a space, and the same form is
        // stored as the account's mobile.
        await(() -> server.mailbox.containsKey("886 912345678"));
        // Asking for a phone code must not reach the password-update endpoint.
        assertTrue(server.requestsTo("/user/info/update-password").isEmpty());

        type(bind.getView(), "tw_input_verification_et", server.mailbox.get("886 912345678"));
        click(view(bind, "tw_submit_btn"));
        await(() -> string("tw_change_mobile").equals(text(view(center, "usercenter_sjqr_tv"))));
        assertEquals("886 912345678", me.mobile);
    }

    @Test
    public void aBoundEmailIsShownAndIsUnboundWithACodeBeforeANewOne() {
        PlatformServer.Account me = account(startAndLogin());
        // Writes the record under the same lock that account() uses to read the server's records.
        synchronized (server) {
            me.email = "old@example.com";
        }
        Fragment center = openUserCenter();
        await(() -> string("tw_change_email").equals(text(view(center, "usercenter_bdxx_tv"))));
        // With an email already bound, the row opens the code dialog titled tw_unbind instead of
        // the bind dialog.
        Fragment code = tapRow(center, "tw_confirm_email_layout", "forgetpwcodeDialog");
        assertEquals(string("tw_unbind"), text(view(code, "tw_title")));
        // The button is already counting down and the code is read from the mailbox without a tap,
        // so opening the dialog sent it.
        assertFalse(view(code, "tw_forgetpwd_code_btn").isEnabled());

        type(code.getView(), "tw_forgetpw_code_edit", server.mailbox.get("old@example.com"));
        click(view(code, "tw_forgetpwd_submit_btn"));
        // A correct code unbinds the email and opens the bind dialog for a new address; backing
        // out of it leaves the account with no email.
        click(view(fragment("bindemail"), "tw_sdk_back_iv"));
        assertEquals("", me.email);
        assertNull(activity.getFragmentManager().findFragmentByTag("bindemail"));
    }

    @Test
    public void changePasswordNeedsTheOldOneAndTheNewOneLogsInNextTime() {
        String uid = startAndLogin();
        PlatformServer.Account me = account(uid);
        String old = me.pwd;
        Fragment change = tapRow(openUserCenter(), "tw_change_psd_layout", "changepsddialog");
        type(change.getView(), "tw_input_oldpsd_et", "not-" + old);
        type(change.getView(), "tw_input_newpsd_et", "newpass1");
        type(change.getView(), "tw_input_newpsd_et2", "newpass2");
        click(view(change, "tw_change_psd_btn"));
        // The two new fields differ, so tw_two_pwd_dif is toasted at once, before the old password
        // is checked.
        assertEquals(string("tw_two_pwd_dif"), toast());
        type(change.getView(), "tw_input_newpsd_et2", "newpass1");
        click(view(change, "tw_change_psd_btn"));
        // Only once the new fields match does the server reject the wrong old password, and pwd
        // stays unchanged.
        await(() -> "The old password is incorrect".equals(toast()));
        assertEquals(old, me.pwd);

        type(change.getView(), "tw_input_oldpsd_et", old);
        click(view(change, "tw_change_psd_btn"));
        await(() -> activity.getFragmentManager().findFragmentByTag("changepsddialog") == null);
        assertEquals("newpass1", me.pwd);
        // After logout, channelLogin logs in again with nothing typed: the second login callback
        // carries the same uid, and the login request carries pwd newpass1.
        JavaCSharpBridge.callChannelVoidFunWithArg("logout", "");
        JavaCSharpBridge.channelLogin();
        await(() -> unity("ReceiverChannelLoginCallBack").size() == 2);
        assertEquals(uid, last("ReceiverChannelLoginCallBack"));
        assertEquals("newpass1", server.requestsTo("/user/auth/login").get(0).params.get("pwd"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToTheBoundEmail() {
        // One account has no email or phone, and one has only an email, so both branches of the
        // forgotten-password flow are reached.
        server.addAccount("nobound", "secret12");
        PlatformServer.Account player = server.addAccount("player2", "oldpass1");
        player.email = "p2@example.com";
        startGame();
        JavaCSharpBridge.callChannelVoidFunWithArg("switchAccount", "");
        await(SwitchDialog.getInstance(activity)::isShowing);
        // The password login screen is reached through the switch chooser's own-account row.
        click(view(SwitchDialog.getInstance(activity), "ll_switch_twaccount"));
        Fragment login = fragment("TwLoginPlatDialog");
        Fragment ask = tapRow(login, "tw_forgetpwd", "forgetpwaccountDialog");
        type(ask.getView(), "tw_input_text_et", "nobound");
        click(view(ask, "tw_submit_btn"));
        // An account with nothing bound is refused with tw_no_bind_mobile_email, and the flow goes
        // no further.
        await(() -> string("tw_no_bind_mobile_email").equals(toast()));
        type(ask.getView(), "tw_input_text_et", "player2");
        Fragment choose = tapRow(ask, "tw_submit_btn", "forgetpwchooseDialog");
        // With only an email bound, the phone choice is hidden and email is preselected.
        assertEquals(View.GONE, view(choose, "select_phone").getVisibility());
        assertTrue(((RadioButton) view(choose, "select_email")).isChecked());
        Fragment code = tapRow(choose, "tw_submit_btn", "forgetpwcodeDialog");
        type(code.getView(), "tw_forgetpw_code_edit", server.mailbox.get("p2@example.com"));
        Fragment reset = tapRow(code, "tw_forgetpwd_submit_btn", "TwResetPasswordDialog");
        type(reset.getView(), "tw_input_newpsd_et", "newpass9");
        type(reset.getView(), "tw_input_newpsd_et2", "newpass9");
        click(view(reset, "tw_submit_btn"));
        await(() -> string("tw_reset_success").equals(toast()));
        assertEquals("newpass9", player.pwd);

        // The login screen is still open under the reset dialogs, and the new password logs in
        // from it.
        type(login.getView(), "tw_account_login_account", "player2");
        type(login.getView(), "tw_account_login_password", "newpass9");
        click(view(login, "tw_account_login_log"));
        await(() -> player.uid.equals(last("ReceiverChannelLoginCallBack")));
    }

    @Test
    public void bindGoogleCommandBindsTheGuestOnlyToASignedInAccount() {
        PlatformServer.Account me = account(startAndLogin());
        JavaCSharpBridge.callChannelVoidFunWithArg("bindGoogle", "");
        // Before any account is put into GoogleSignIn, an OK sign-in result sends no ext-upgrade
        // request.
        finishSignIn(Activity.RESULT_OK);
        settle();
        assertTrue(server.requestsTo("/user/auth/ext-upgrade").isEmpty());

        GoogleSignIn.putAccount("g-3003", "g-token", "g@example.com");
        JavaCSharpBridge.callChannelVoidFunWithArg("bindGoogle", "");
        finishSignIn(Activity.RESULT_OK);
        // Binding clears the saved visitor account key, so the guest is no longer stored as a
        // guest.
        await(() -> ImageUtils.getStringKeyForValue(activity, "eltator_visitor_account").isEmpty());
        // The Google id is stored under ext key "4" and the account is marked upgraded with "1".
        // Binding makes no ext-login request.
        assertEquals("g-3003", me.ext.get("4"));
        assertEquals("1", me.upgrade);
        assertTrue(server.requestsTo("/user/auth/ext-login").isEmpty());
    }

    @Test
    public void bindDialogFromTheUserCenterBindsFacebookOnce() {
        PlatformServer.Account me = account(startAndLogin());
        // Another account already holds fb-taken under ext key "2", the key this test binds
        // Facebook to.
        server.addAccount("other", "secret12").ext.put("2", "fb-taken");
        LoginManager.putAccount("fb-taken", "fb-token");
        Fragment center = openUserCenter();
        click(view(center, "tw_bind_account"));
        BindDialog bind = BindDialog.getInstance(activity);
        assertTrue(bind.isShowing());
        click(view(bind, "ll_bind_fb"));
        finishSignIn(Activity.RESULT_OK);
        // The server's conflict message is toasted, and the bind dialog stays open for another
        // try.
        await(() -> "This third-party account is already bound to another account".equals(toast()));
        assertTrue(bind.isShowing());

        LoginManager.putAccount("fb-4004", "fb-token");
        click(view(bind, "ll_bind_fb"));
        finishSignIn(Activity.RESULT_OK);
        await(() -> !bind.isShowing());
        assertEquals("fb-4004", me.ext.get("2"));
        // Once Facebook is bound, the bind button only toasts tw_hasbind and does not reopen the
        // dialog.
        click(view(center, "tw_bind_account"));
        assertEquals(string("tw_hasbind"), toast());
        assertFalse(bind.isShowing());
    }

    @Test
    public void switchFromTheUserCenterAsksThenShowsTheChooser() {
        startAndLogin();
        click(view(openUserCenter(), "tw_rl_switch"));
        SwitchWarnDialog warn = SwitchWarnDialog.getInstance(activity);
        assertTrue(warn.isShowing());
        click(view(warn, "ll_switch"));
        // The warn dialog asks once more through a CommonTipDialog before logging out.
        click(view(CommonTipDialog.getInstance(activity), "qianhong_tv_dialog_sure"));
        // Logout is reported to the game; then the chooser shows, with the warn dialog and the
        // user center gone.
        await(() -> "true".equals(last("ChannelLogout")));
        Dialog chooser = SwitchDialog.getInstance(activity);
        await(chooser::isShowing);
        assertFalse(warn.isShowing());
        assertNull(activity.getFragmentManager().findFragmentByTag("twUserCenterDialog"));
        click(view(chooser, "ll_switch_guest"));
        // Choosing guest logs in again, which is this test's second login callback.
        await(() -> unity("ReceiverChannelLoginCallBack").size() == 2);
    }

    @Test
    public void deleteAccountWaitsOutTheCountdownThenServerAndSdkForgetIt() {
        PlatformServer.Account me = account(startAndLogin());
        click(view(openUserCenter(), "tw_rl_switch"));
        // Reaches the delete dialog through the switch warning's other, help and delete rows.
        click(view(SwitchWarnDialog.getInstance(activity), "ll_other"));
        click(view(DeleteAccountOtherDialog.getInstance(activity), "tw_ll_help"));
        click(view(DeleteAccountHelpDialog.getInstance(activity), "tw_ll_delete_account"));
        DeleteAccountDialog delete = DeleteAccountDialog.getInstance(activity);
        assertTrue(delete.isShowing());
        // After 6 s without scrolling, delete only toasts tw_scroll_delete_tips, so time alone is
        // not enough.
        idle(6000);
        click(view(delete, "tw_tv_delete"));   // not read to the end yet
        assertEquals(string("tw_scroll_delete_tips"), toast());
        assertFalse(DeleteAccountCalmTimeDialog.getInstance(activity).isShowing());
        ScrollView text = view(delete, "tw_scroll_view");
        // Scrolling to the end starts a fresh wait. After 100 ms the button is still disabled, and
        // it is enabled only after 6 s more, so the earlier 6 s did not count.
        text.scrollTo(0, text.getChildAt(0).getHeight());
        idle(100);
        assertFalse(view(delete, "tw_tv_delete").isEnabled());
        idle(6000);
        assertTrue(view(delete, "tw_tv_delete").isEnabled());
        click(view(delete, "tw_tv_delete"));
        passTime(300);
        // The calm-time dialog is the last confirmation before the request.
        click(view(DeleteAccountCalmTimeDialog.getInstance(activity), "tw_tv_delete"));

        await(() -> "true".equals(last("ChannelLogout")));
        // The server drops the account, and the SDK clears both saved account keys.
        assertFalse(server.accounts.containsKey(me.uname));
        assertEquals("", ImageUtils.getStringKeyForValue(activity, "eltator_account"));
        assertEquals("", ImageUtils.getStringKeyForValue(activity, "eltator_visitor_account"));
        await(SwitchDialog.getInstance(activity)::isShowing);
        assertFalse(delete.isShowing());
    }

    @Test
    public void accountDialogsShowOverTheGameOpenedAgain() throws Exception {
        // With privacy_policy_btn set to "1" in the init data, the privacy dialog shows together
        // with the chooser.
        server.initData.put("privacy_policy_btn", "1");
        startGame();
        JavaCSharpBridge.callChannelVoidFunWithArg("switchAccount", "");
        await(() -> showsInGame(TwProtocolDialog.getInstance(activity))
                && showsInGame(SwitchDialog.getInstance(activity)));
        click(view(SwitchDialog.getInstance(activity), "ll_switch_guest"));
        await(() -> unity("ReceiverChannelLoginCallBack").size() == 1);
        openUserCenterDialogs();

        // After reopening, the privacy and login entry points are called directly. The singleton
        // dialogs must now show in the new activity's window.
        reopenGame();
        TwPlatform.getInstance().showPrivateServiceDialog(activity);
        TwControlCenter.getInstance().showLogin(activity);
        await(() -> showsInGame(TwProtocolDialog.getInstance(activity))
                && showsInGame(SwitchDialog.getInstance(activity)));
        openUserCenterDialogs();
    }

    @Test
    public void privacyIsAgreedOnceAtFirstStartAndTermsOpenFromTheUserCenter() throws Exception {
        server.initData.put("privacy_policy_btn", "1").put("terms_url", "https://example.com/terms");
        startGame();
        TwProtocolDialog privacy = TwProtocolDialog.getInstance(activity);
        await(privacy::isShowing);
        click(view(privacy, "tw_tv_service"));
        // The service link opens a page whose data starts with the terms_url from init, so more
        // may follow it.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://example.com/terms"));
        boolean[] agreed = {false};
        // The listener is set while the dialog is already showing and is still called on agree.
        privacy.setListener(() -> agreed[0] = true);
        click(view(privacy, "tw_tv_agree"));
        // By 700 ms after agree, the dialog is gone and the listener has run.
        idle(700);
        assertFalse(privacy.isShowing());
        assertTrue(agreed[0]);
        // Asking for the dialog again after agreeing does not show it.
        TwPlatform.getInstance().showPrivateServiceDialog(activity);
        idle(100);
        assertFalse(privacy.isShowing());

        login();
        click(view(openUserCenter(), "tw_rl_service"));
        TwServiceProtocolDialog terms = TwServiceProtocolDialog.getInstance(activity);
        assertTrue(terms.isShowing());
        TextView text = view(terms, "tw_tv_protocol");
        // The first link opens TwWebActivity with the terms URL as webUrl; the second has no URL
        // set and only toasts "please config url".
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/terms", page.getStringExtra("webUrl"));
        links[1].onClick(text);
        assertEquals("please config url", toast());
    }

    /** The colour a button's background fills it with in its current state. */
    private static int fill(Drawable background) {
        // Expects the current state's drawable to be a GradientDrawable; any other kind fails the
        // cast.
        return ((GradientDrawable) background.getCurrent()).getColor().getDefaultColor();
    }

    /** Opens the user center as the game does, a moment after the last tap (the SDK's tap guard). */
    private Fragment openUserCenter() {
        passTime(300);
        JavaCSharpBridge.callChannelVoidFunWithArg("showUserCenter", "");
        return fragment("twUserCenterDialog");
    }

    /** Opens the bind, terms and delete dialogs from the user center, checks each shows over the game, and cancels. */
    private void openUserCenterDialogs() {
        Fragment center = openUserCenter();
        // Each dialog is dismissed right after its check, so the next one opens from the user
        // center alone.
        click(view(center, "tw_bind_account"));
        assertTrue(showsInGame(BindDialog.getInstance(activity)));
        BindDialog.getInstance(activity).dismiss();
        click(view(center, "tw_rl_service"));
        assertTrue(showsInGame(TwServiceProtocolDialog.getInstance(activity)));
        TwServiceProtocolDialog.getInstance(activity).dismiss();
        click(view(center, "tw_rl_switch"));
        click(view(SwitchWarnDialog.getInstance(activity), "ll_other"));
        click(view(DeleteAccountOtherDialog.getInstance(activity), "tw_ll_help"));
        click(view(DeleteAccountHelpDialog.getInstance(activity), "tw_ll_delete_account"));
        ScrollView text = view(DeleteAccountDialog.getInstance(activity), "tw_scroll_view");
        text.scrollTo(0, text.getChildAt(0).getHeight());   // read to the end
        idle(100);
        // The 6 s after scrolling is the wait that enables delete.
        idle(6000);
        click(view(DeleteAccountDialog.getInstance(activity), "tw_tv_delete"));
        // Lets the tap guard pass, then checks that every dialog in the chain, from warn to calm
        // time, is still in the game's window.
        passTime(300);
        for (Dialog shown : new Dialog[] {SwitchWarnDialog.getInstance(activity),
                DeleteAccountOtherDialog.getInstance(activity), DeleteAccountHelpDialog.getInstance(activity),
                DeleteAccountCalmTimeDialog.getInstance(activity)}) {
            assertTrue(showsInGame(shown));
        }
        // Cancel keeps the account, so the caller can go on with it.
        click(view(DeleteAccountCalmTimeDialog.getInstance(activity), "tw_tv_cancle"));
    }

    /** Whether the dialog shows in the window of the game's current activity. */
    private boolean showsInGame(Dialog dialog) {
        return dialog.isShowing()
                && dialog.getWindow().getAttributes().token == activity.getWindow().getAttributes().token;
    }

    /** Taps a row or button of a screen and waits for the dialog it opens. */
    private Fragment tapRow(Fragment screen, String row, String tag) {
        click(view(screen, row));
        return fragment(tag);
    }

    private PlatformServer.Account account(String uid) {
        synchronized (server) {
            // Fails at once with NoSuchElementException when no account has the uid.
            return server.accounts.values().stream().filter(a -> a.uid.equals(uid)).findFirst().get();
        }
    }

    private static String text(View view) {
        // Any view that is not a TextView fails the cast.
        return ((TextView) view).getText().toString();
    }

    /** Lets the main looper's clock run on, for the SDK's countdowns. */
    private static void idle(long ms) {
        // Runs the main-looper tasks that come due as the clock moves on, so posted delays such as
        // countdown ticks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
