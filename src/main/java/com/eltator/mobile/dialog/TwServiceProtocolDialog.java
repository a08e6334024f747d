/*
 * Shows the service protocol text in a dialog whose end holds two tappable, colored pieces that
 * open the terms and privacy pages in TwWebActivity. getInstance keeps one dialog per owner
 * activity. initView wires the close icon and back text to dismiss, then builds the text through
 * dealRichText. Each link reads its URL from InitInfo at tap time, so data loaded after the dialog
 * was built is still used, and it shows a toast when the URL is missing.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.activity.TwWebActivity;
import com.eltator.mobile.custom.BaseDialog;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.TwClickableSpan;
import com.eltator.mobile.utils.UtilCom;

public class TwServiceProtocolDialog extends BaseDialog implements View.OnClickListener {

    private static TwServiceProtocolDialog defaultInstance;

    private TextView tw_tv_protocol;
    private TextView tw_tv_back;
    private ImageView iv_closed;

    /**
     * Lazily creates one shared instance with double-checked locking, built again when a call
     * passes another activity than the one it was built with.
     */
    public static TwServiceProtocolDialog getInstance(Activity activity){
        // A different activity object, such as one recreated after a rotation, fails this identity
        // check and gets a fresh dialog.
        if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
            synchronized (TwServiceProtocolDialog.class) {
                if (defaultInstance == null || defaultInstance.getOwnerActivity() != activity) {
                    defaultInstance = new TwServiceProtocolDialog(activity);
                    // Records the activity that both identity checks compare against.
                    defaultInstance.setOwnerActivity(activity);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    protected int getResID() {

        return UtilCom.getIdByName("layout","tw_dialog_protocol");
    }

    public TwServiceProtocolDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        iv_closed = mBaseView.findViewById(UtilCom.getIdByName("id","iv_closed"));
        iv_closed.setOnClickListener(this);

        tw_tv_protocol = mBaseView.findViewById(UtilCom.getIdByName("id","tw_tv_protocol"));

        tw_tv_back = mBaseView.findViewById(UtilCom.getIdByName("id","tw_tv_back"));
        tw_tv_back.setOnClickListener(this);
        // The text is built last, once tw_tv_protocol has been found.
        dealRichText();
    }

    @Override
    public void onClick(View v) {
     if(v == iv_closed|| v == tw_tv_back){
         dismiss();
     }
    }


    private  void dealRichText(){
        // Replaces mContext with the current activity from UtilCom; the resource reads and toasts
        // below use it.
        mContext = UtilCom.getInfo().getActivity();
        // The body gets a trailing space so the first link does not run into it. setText followed
        // by two appends keeps the pieces in the order body, terms link, privacy link.
        SpannableString ss = new SpannableString(mContext.getString(UtilCom.getIdByName("string", "tw_service_protocol_content")) + " ");
        tw_tv_protocol.setText(ss);
        SpannableString privacy = new SpannableString(mContext.getString(UtilCom.getIdByName("string", "tw_service_protocol_content1")));
        // The span covers the whole piece; EXCLUSIVE_EXCLUSIVE keeps it from spreading over text
        // added at either edge, such as the next appended piece.
        privacy.setSpan(new TwClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A null init data or an empty terms URL shows a toast instead of opening a page.
                if (InitInfo.getInstance().data != null && !TextUtils.isEmpty(InitInfo.getInstance().data.getTerms_url())) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), TwWebActivity.class);
                    intent.putExtra("webUrl", InitInfo.getInstance().data.getTerms_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);

                } else {
                    ToastUtils.toastShow(mContext, "please config url");
                }

            }
        }, 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both links get the same color resource over their full length.
        privacy.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(UtilCom.getIdByName("color","tw_color_5eaafc"))), 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tw_tv_protocol.append(privacy);
        SpannableString custom = new SpannableString(mContext.getString(UtilCom.getIdByName("string", "tw_service_protocol_content2")));
        // The second piece opens the privacy URL under the same null and empty checks.
        custom.setSpan(new TwClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (InitInfo.getInstance().data != null  && !TextUtils.isEmpty(InitInfo.getInstance().data.getPrivacy_url())) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), TwWebActivity.class);
                    intent.putExtra("webUrl", InitInfo.getInstance().data.getPrivacy_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                } else {
                    ToastUtils.toastShow(mContext, "please config url");
                }

            }
        }, 0, custom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        custom.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(UtilCom.getIdByName("color","tw_color_5eaafc"))), 0, custom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tw_tv_protocol.append(custom);
        // Without LinkMovementMethod, the TextView does not pass taps to the clickable spans, so
        // neither link would respond.
        tw_tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
