package com.eltator.mobile.orderSyn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.TwSPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 补单: keeps the Google receipts that the pay server has not accepted yet and sends them again.
 * The list is kept in SharedPreferences, so it survives a restart; a receipt leaves it once the server
 * answers code 200.
 */
public class Budan {

    private static final String TAG = "eltator";
    /**
     * The whole list is stored as one Gson JSON string under this key.
     */
    private static final String KEY_ORDERS = "eltator_budan_orders";
    /**
     * PayService.getGoogleResult drops a request that comes less than 2 s after the one before, so the
     * receipts go out one at a time, this far apart (the first one too, after a purchase just sent).
     */
    private static final long SEND_INTERVAL = 2100;

    private static Budan mInstance;
    private List<ResultOrder> orders;
    /**
     * Bound to the main looper, so every scheduled send and its answer handling starts on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Budan() {
    }

    public static Budan getInstance() {
        if (mInstance == null) {
            mInstance = new Budan();
        }
        return mInstance;
    }

    /**
     * Keeps the receipt unless the same order is kept already.
     */
    public void addListOrderDeduplication(ResultOrder order) {
        if (order == null) {
            return;
        }
        List<ResultOrder> list = getOrders();
        // contains uses ResultOrder.equals, which compares orderId and originalJson. A repeat with
        // another uid or signature is not added.
        if (!list.contains(order)) {
            list.add(order);
            saveOrders();
            Log.d(TAG, "add orderId=" + order.getOrderId() + " size=" + list.size());
        }
    }

    /**
     * Sends every kept receipt to the pay server again. A second call starts the round anew.
     */
    public void startBudan() {
        // Drops the sends still pending from an earlier round. Without this a receipt could go out
        // twice, and the 2 s spacing would break.
        handler.removeCallbacksAndMessages(null);
        // A copy, so a receipt removed while the round runs does not shift which one each delayed
        // task sends.
        List<ResultOrder> list = new ArrayList<>(getOrders());
        Log.d(TAG, "startBudan size=" + list.size());
        for (int i = 0; i < list.size(); i++) {
            final ResultOrder order = list.get(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendOrder(order);
                }
            }, SEND_INTERVAL * (i + 1));
        }
    }

    private void sendOrder(final ResultOrder order) {
        Log.d(TAG, "send uid=" + order.getUid() + " orderId=" + order.getOrderId());
        // If the request cannot be started, the error is only logged. The receipt stays kept for
        // the next round.
        try {
            PayService.getInstance().getGoogleResult(TwBaseInfo.gAppId, TwBaseInfo.gAppKey, order.getOrderId(),
                    order.getOriginalJson(), order.getSignature(), BaseService.GOOGLE_PAY_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                // Only code 200 removes the receipt. Any other code, a missing
                                // code or a non-JSON answer throws or falls through, and the
                                // receipt is kept.
                                if (new JSONObject(result).getInt("code") == 200) {
                                    removeOrder(order);
                                } else {
                                    Log.d(TAG, "orderId=" + order.getOrderId() + " not accepted: " + result);
                                }
                            } catch (Throwable e) {
                                Log.d(TAG, "orderId=" + order.getOrderId() + " bad answer: " + result);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.d(TAG, "send orderId=" + order.getOrderId() + " failed: " + e.getMessage());
        }
    }

    private void removeOrder(ResultOrder order) {
        List<ResultOrder> list = getOrders();
        // Matches by equals. A receipt already gone leaves the list as it is and skips the write.
        if (list.remove(order)) {
            saveOrders();
        }
        Log.d(TAG, "done orderId=" + order.getOrderId() + " left=" + list.size());
    }

    private List<ResultOrder> getOrders() {
        // Storage is read only on the first call. After that the in-memory list is the one used
        // and saved.
        if (orders == null) {
            orders = new ArrayList<>();
            Context context = TwBaseInfo.gContext;
            // With no context yet, the list starts empty.
            if (context != null) {
                String json = TwSPUtils.get(context, KEY_ORDERS, "").toString();
                if (!TextUtils.isEmpty(json)) {
                    try {
                        List<ResultOrder> saved = new Gson().fromJson(json, new TypeToken<List<ResultOrder>>() {
                        }.getType());
                        if (saved != null) {
                            orders.addAll(saved);
                        }
                    } catch (Exception e) {
                        // Unreadable saved JSON leaves the list empty, and the next save
                        // overwrites it.
                        Log.d(TAG, "saved orders unreadable: " + e.getMessage());
                    }
                }
            }
        }
        return orders;
    }

    private void saveOrders() {
        Context context = TwBaseInfo.gContext;
        // With no context the change stays only in memory and is lost on restart.
        if (context != null) {
            TwSPUtils.put(context, KEY_ORDERS, new Gson().toJson(orders));
        }
    }
}
