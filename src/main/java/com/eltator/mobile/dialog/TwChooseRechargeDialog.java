/*
 * Shows a dialog that lists payment channels passed in through the fragment arguments and lets the
 * user pick one. onCreate filters the list into payChannelList, and initView later hands that list
 * to a CommonAdapter, so onCreate must run before initView. Tapping a row writes the channel id
 * and parent classify id into the shared TwCallBack pay parameters, then asks TwCallBack to open
 * the next recharge screen. The back text sets TwPlatform.GETORDER_STATU to 4 and closes the
 * dialog. onStart sizes the window from the screen orientation.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.utils.CommonAdapter;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TwChooseRechargeDialog extends BaseDialogFragment implements View.OnClickListener {
    private Context mContext;
    private String TAG = "TwChooseRechargeDialog";
    private TextView back_tv;
    private ListView mListView;
    /**
     * Filled once in onCreate and shown by the adapter, so it holds only the channels that passed
     * the filter.
     */
    private List<InitInfo.DataBean.ChannelDataBean> payChannelList = new ArrayList<>();
    private CommonAdapter<InitInfo.DataBean.ChannelDataBean> commonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a serialized channel list under this key; a null or empty list
        // leaves payChannelList empty and the dialog shows no rows.
        List<InitInfo.DataBean.ChannelDataBean> list = (List<InitInfo.DataBean.ChannelDataBean>) getArguments().getSerializable("payChannelList");
        if (list != null && list.size() > 0) {
            // Only the first channel of parent classify "4" is shown
            boolean isAddOTgPay=false;
            for (InitInfo.DataBean.ChannelDataBean payChannel : list) {

                // Ids "1", "2" and "4" are never listed. For example, input ids 1, 3, 6 and 9,
                // where 6 and 9 have classify "4", keep only 3 and 6.
                if (!payChannel.getId().equals("1") && !payChannel.getId().equals("2") && !payChannel.getId().equals("4")) {
                    if(payChannel.getP_classify_id().equals("4")){
                        // The first classify "4" channel sets the flag and falls through to the
                        // add below; each later one hits continue and is skipped.
                        if(!isAddOTgPay){
                            isAddOTgPay=true;
                        }else{
                            continue;
                        }
                    }
                    payChannelList.add(payChannel);
                }

            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Landscape uses half the screen width and portrait uses 80 percent, with height wrapping
        // the content. A 1080x1920 portrait screen gives a width of 864 pixels.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public String getLayoutId() {
        return "tw_choose_recharge";
    }

    @Override
    public void initView(View view) {
        // View ids are looked up by resource name through UtilCom instead of generated R
        // constants.
        back_tv = view.findViewById(UtilCom.getIdByName("id", "back_tv"));
        back_tv.setOnClickListener(this);
        mListView = view.findViewById(UtilCom.getIdByName("id", "tw_pay_list"));
        initAdapter();
        commonAdapter.setDatas(payChannelList);
    }

    private void initAdapter() {
        commonAdapter = new CommonAdapter<InitInfo.DataBean.ChannelDataBean>(getActivity(),
                UtilCom.getIdByName(getActivity(), "layout", "tw_choose_recharge_item")) {
            @Override
            public void convert(ViewHolder holder, InitInfo.DataBean.ChannelDataBean bean, int position, View convertView) {
                ImageView payImg = (ImageView) holder.getView(UtilCom.getIdByName("id", "tw_item_payimg"));
                // The icon is chosen by channel id, and any id not listed here gets the h5 icon.
                switch (bean.getId()) {

                    case "7":
                        payImg.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_pay_kakao"));
                        break;
                    case "8":
                        payImg.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_pay_onestore"));
                        break;
                    case "3":
                        payImg.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_pay_google"));
                        break;
                    default:
                        payImg.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_pay_h5"));
                        break;


                }

                // Channel "5" shows a fixed string resource as its label, while every other
                // channel shows its own name.
                if (bean.getId().equals("5")) {
                    ((TextView)holder.getView(UtilCom.getIdByName("id", "tw_item_paytxt"))).setText(UtilCom.getIdByName("string", "tw_choose_recharge_gw"));
                }else{
                    ((TextView)holder.getView(UtilCom.getIdByName("id", "tw_item_paytxt"))).setText(bean.getName());
                }
                // The listener captures this row's bean, so each row sends its own channel id and
                // parent id.
                holder.setOnClickListener(UtilCom.getIdByName("id", "tw_ll_pay"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TwCallBack.getInstance().twPayParams.setChannel(bean.getId());
                        TwCallBack.getInstance().twPayParams.setChannelParentId(bean.getP_classify_id());
                        // Every row tap calls showGoogleRecharge with the chosen channel already
                        // stored in twPayParams, whatever the channel is.
                        TwCallBack.getInstance().showGoogleRecharge(TwChooseRechargeDialog.this.getActivity());
                    }
                });

            }
        };
        mListView.setAdapter(commonAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == back_tv) {
            // The status is set before dismiss, so anything that reads GETORDER_STATU after the
            // dialog closes sees 4.
            TwPlatform.GETORDER_STATU = 4;
            dismiss();
        }
    }
}
