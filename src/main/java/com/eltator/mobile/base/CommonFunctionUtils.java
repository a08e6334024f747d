package com.eltator.mobile.base;

import android.app.Dialog;
import android.content.Context;

import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;

/**
 * Promotion ids, network state and small helpers shared by the request builders.
 */
public class CommonFunctionUtils {

    /** The agent id configured in the agent_id string resource. */
    public static String getAgentId() {
        return TwBaseInfo.agent_id;
    }

    /** The place (site) id configured in the site_id string resource. */
    public static String getPlaceId() {
        return TwBaseInfo.site_id;
    }

    /** No corps id is configured in this build, so it is always empty. */
    public static String getCorpsId() {
        return "";
    }

    /**
     * Store data sent with the common params in OneStore builds: the installer package and the
     * SIM operator, as JSON.
     */
    public static String getOnestoreData(Context context) {
        // Any failure while building the JSON gives an empty string rather than null, so the
        // caller can always append the result.
        try {
            JSONObject json = new JSONObject();
            json.put("installer", UtilCom.getInstallerPackageName(context));
            json.put("sim_operator", UtilCom.getSimOperator(context));
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetWorkAvailable(Context context) {
        return Util.isNetworkConnected(context);
    }

    public static void cancelDialog(Dialog dialog) {
        // The isShowing check skips dialogs that were never shown or are already closed, and null
        // is allowed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
