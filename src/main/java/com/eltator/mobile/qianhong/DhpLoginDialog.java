/*
 * Shows a login chooser with Discord, bee, Twitter, Google and Facebook buttons, gated by an
 * agreement checkbox. initView looks up each view by resource name through UtilCom, shows or hides
 * the Facebook and Google buttons depending on the app store and SDK subject, registers this
 * dialog as the click listener, and then builds the agreement text. onClick refuses every button
 * until the checkbox is ticked. For most providers it then removes the fragment tagged
 * "twLoginDialog", starts that provider's login and sends a track event. The agreement text holds
 * two yellow clickable spans that open the privacy and terms URLs from InitInfo in TwWebActivity.
 */
package com.eltator.mobile.qianhong;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.DiscordActivity;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.activity.TwWebActivity;
import com.eltator.mobile.dialog.BaseDialogFragment;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.haiwai.TwitterControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

public class DhpLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "eltator";
    private LinearLayout ll_twitter;
    private LinearLayout ll_facebook;
    private LinearLayout ll_google;
  private LinearLayout ll_discord, ll_bee;


    private CheckBox isAngreement;

    private TextView tvText;

    @Override
    public String getLayoutId() {
        return "tw_login_member";
    }

    @Override
    public void onClick(View v) {

        // The checkbox is read at click time, so this gate covers every registered button,
        // including bee. An unticked box shows the localized tw_aggre_auth message and starts
        // nothing.
        if (!isAngreement.isChecked()) {
            String msg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_aggre_auth"));
            ToastUtils.toastShow(mContext, msg);
            return;
        }

        if (v == ll_discord) {
            // The dialog is removed by the "twLoginDialog" tag before the login screen starts. The
            // bee branch below neither removes the dialog nor sends a track event.
            TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
            Intent intent = new Intent(getActivity(), DiscordActivity.class);
            startActivity(intent);
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_ds_loginBtn");
        } else if (v==ll_bee){
          TwPlatform.getInstance().startBee(mContext);
        }
        else if (v == ll_twitter) {
            TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
            TwitterControl.getInstance().loginTwitter(UtilCom.getInfo().getActivity());
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_twi_loginBtn");
        } else if (v == ll_google) {

            // Google login runs only when the services flag is set. Otherwise a toast is shown and
            // the dialog stays open. Outside the QH_DHP subject the button is never hidden, so
            // there this branch can be reached.
            if (LoginGooglePlay.googleserviceFlag) {
                Log.i(TAG, "onClick tw_google_btn");
                TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
                TwPlatform.getInstance().googlelogin(false);
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_gg_loginBtn");
            } else {

                ToastUtils.toastShow(mContext, "please install google service");

            }
        } else if (v == ll_facebook) {
            TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
            FaceBookControl.getInstance().loginFacebook(false);
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_fb_loginBtn");
        }

    }

    @Override
    public void initView(View rootView) {
        ll_twitter = rootView.findViewById(UtilCom.getIdByName("id", "ll_twitter"));
        ll_twitter.setOnClickListener(this);
        ll_facebook = rootView.findViewById(UtilCom.getIdByName("id", "ll_facebook"));
        // Only Facebook is null-checked. Twitter, Google, Discord, bee, the checkbox and tv_agree
        // are dereferenced directly, so the layout must contain them or initView throws.
        if (ll_facebook != null) {
            // For the huawei and onestore stores the button is set to GONE. It still gets the
            // listener, but a GONE view receives no taps.
            if ("huawei".equals(TwBaseInfo.gAppStore) || "onestore".equals(TwBaseInfo.gAppStore)) {
                ll_facebook.setVisibility(View.GONE);
            } else {
                ll_facebook.setVisibility(View.VISIBLE);
            }
            ll_facebook.setOnClickListener(this);
        }
        ll_google = rootView.findViewById(UtilCom.getIdByName("id", "ll_google"));
        // Google visibility is changed only for this subject. For other subjects the visibility
        // set in the layout stays.
        if (TwPlatform.getInstance().getSdkSubject().equals(TwPlatform.QH_DHP_SUBJECT)) {
            ll_google.setVisibility(LoginGooglePlay.googleserviceFlag ? View.VISIBLE : View.GONE);
        }
        ll_google.setOnClickListener(this);
        ll_discord = rootView.findViewById(UtilCom.getIdByName("id", "ll_discord"));
        ll_discord.setOnClickListener(this);
        isAngreement = rootView.findViewById(UtilCom.getIdByName("id", "tw_account_register_is_agree"));

        tvText = rootView.findViewById(UtilCom.getIdByName("id", "tv_agree"));

        ll_bee = rootView.findViewById(UtilCom.getIdByName("id", "ll_bee"));
        ll_bee.setOnClickListener(this);

        // The listener is empty. The agreement state matters only when onClick reads isChecked.
        isAngreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // This runs last because dealRichText writes into tvText, which must already be looked up.
        dealRichText();

    }

    private void dealRichText() {
        // The final text is the agreement prefix plus a space, then the privacy link, then " and
        // ", then the terms link. setText starts the text and append adds the rest.
        SpannableString ssStart = new SpannableString(mContext.getString(UtilCom.getIdByName("string", "tw_agreement_1")) + " ");
        tvText.setText(ssStart);

        SpannableString privacy = new SpannableString(mContext.getString(UtilCom.getIdByName("string", "tw_agreement_2")));
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A URL opens only when InitInfo data is loaded and the privacy URL is non-empty.
                // If either is missing, a "please config url" toast appears.
                if (InitInfo.getInstance().data != null && !TextUtils.isEmpty(InitInfo.getInstance().data.getPrivacy_url())) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), TwWebActivity.class);
                    intent.putExtra("webUrl", InitInfo.getInstance().data.getPrivacy_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                } else {
                    ToastUtils.toastShow(mContext, "please config url");
                }

            }
        };
        // The click and colour spans cover the whole segment. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // appended later, such as " and ", from inheriting them.
        privacy.setSpan(privacyClick, 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.append(privacy);

        tvText.append(new SpannableString(" and "));

        SpannableString terms = new SpannableString(mContext.getString(UtilCom.getIdByName("string", "tw_agreement_4")));
        ClickableSpan termsClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Mirrors the privacy handler but uses the terms URL. It opens through the shared
                // activity from UtilCom rather than this fragment.
                if (InitInfo.getInstance().data != null && !TextUtils.isEmpty(InitInfo.getInstance().data.getTerms_url())) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), TwWebActivity.class);
                    intent.putExtra("webUrl", InitInfo.getInstance().data.getTerms_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                } else {
                    ToastUtils.toastShow(mContext, "please config url");
                }
            }
        };
        terms.setSpan(termsClick, 0, terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.append(terms);

        // ClickableSpan taps are dispatched only with LinkMovementMethod. Without it the spans
        // would show yellow but not respond.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
