/*
 * Builds the string map of shared parameters that the SDK's HTTP requests send. It covers app
 * identity with a time-based signature, locale and device details, the logged-in user's token and
 * id, promotion ids and tracking ids. createCommonParams and createRegistParams both fill one
 * instance-level map and return that same map. Entries added earlier with addParam, or left by an
 * earlier build on the same object, stay in it unless a later put overwrites them.
 * replaceSignParams refreshes only time and sign on that map, and getParams returns it as it is.
 */
package com.eltator.mobile;

import android.text.TextUtils;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.PhoneBaseInfoHelper;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求经常用的一些公用参数
 *
 */
public class HttpParamsCommon {

    /**
     * Every method here uses this one map and returns it directly, so a caller that changes the
     * returned map changes this object's state.
     */
    Map<String, String> params = new HashMap<>();

    public Map<String, String> createCommonParams() {
        // Whole seconds since the epoch, and the same value goes into "time" and into the
        // signature; e.g. 1234567890123 ms becomes 1234567890.
        long time = (System.currentTimeMillis() / 1000);
        // The signature is the MD5 of the app key followed directly by the decimal seconds, so key
        // K and time 1234567890 hash the string K1234567890. Changing time later needs a new sign,
        // which replaceSignParams provides.
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);

        params.put("os", "android");
        params.put("appid", TwBaseInfo.gAppId);
        params.put("uuid", UtilCom.getOnlyDevice());
        params.put("time", time + "");
        params.put("sign", sign);
        // Precondition: UtilCom.getInfo() must already be set, because both locale lookups call
        // getActivity() on it without a check.
        params.put("lang", UtilCom.getSystemLang(UtilCom.getInfo().getActivity()));
        params.put("local_lang", UtilCom.getLocalSystemLang(UtilCom.getInfo().getActivity()));
        /**登陆用户信息*/
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getToken())) {
            // An absent or empty token is sent as an empty phpsessid, so the key is present either
            // way.
            params.put("phpsessid", "");
        } else {
            params.put("phpsessid", TwUserInfo.getInstance().getToken());
        }
        // uid and userid carry the same value and are put only when a uid exists; with no uid,
        // this call sets neither key.
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {

            params.put("uid", TwUserInfo.getInstance().getUid());
        }
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            params.put("userid", TwUserInfo.getInstance().getUid());
        }

        /**手机信息*/
        params.put("model", UtilCom.getPhoneModel());
        // Identifiers that are null or empty become empty strings, so each key is still present.
        params.put("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
        params.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
        params.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
        params.put("devicebrand", UtilCom.getPhoneMANUFACTURER());
        params.put("systemversion", UtilCom.getOSVersion());
        // Package name, version name and network type need an Activity; with none available, these
        // three keys are skipped instead of failing.
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {

            params.put("packageName", UtilCom.getPackageName(UtilCom.getInfo().getActivity()));
            params.put("app_version_code", UtilCom.getVersionName(UtilCom.getInfo().getActivity()));
            params.put("mnos", "" + PhoneBaseInfoHelper.getNetWorkType(UtilCom.getInfo().getActivity()));
        }
        params.put("sdk_version_code", TwBaseInfo.gsdkVersion);

        /**推广信息*/
        params.put("agent_id", CommonFunctionUtils.getAgentId());
        params.put("placeid", CommonFunctionUtils.getPlaceId());
        params.put("cplaceid", CommonFunctionUtils.getCorpsId());
        params.put("adid", "");
        //获取appsflyerId
        params.put("track_appsflyer", AppsFlyerControl.getInstance().getTrack_appsflyerId());

        // A caller can skip the Firebase instance id by calling addParam("removeAppInstanceId",
        // "1") before building. In that case the flag is removed so it is not sent, and this call
        // does not set app_instance_id.
        if (!"1".equals(params.get("removeAppInstanceId"))) {
            //获取firebase AppInstanceId
            params.put("app_instance_id", FirebaseControl.getInstance().getAppInstanceId());
        } else {
            params.remove("removeAppInstanceId");
        }

        //onestore相关参数
        if ("onestore".equals(TwBaseInfo.gAppStore)) {
            // Onestore data is added only when the configured store is onestore and an Activity is
            // available.
            if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                params.put("onestore", CommonFunctionUtils.getOnestoreData(UtilCom.getInfo().getActivity()));
            }
        }

        return params;
    }

    /**
     * Same fields as createCommonParams, with these differences: uid is always put through string
     * concatenation, so a null uid becomes the text "null"; there is no userid, adid or onestore
     * entry; and app_instance_id is always set because the removeAppInstanceId flag is not read.
     */
    public Map<String, String> createRegistParams() {
        long time = (System.currentTimeMillis() / 1000);
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);

        params.put("os", "android");
        params.put("appid", TwBaseInfo.gAppId);
        params.put("uuid", UtilCom.getOnlyDevice());
        params.put("time", time + "");
        params.put("sign", sign);
        params.put("lang", UtilCom.getSystemLang(UtilCom.getInfo().getActivity()));
        params.put("local_lang", UtilCom.getLocalSystemLang(UtilCom.getInfo().getActivity()));
        /**登陆用户信息*/
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getToken())) {
            params.put("phpsessid", "");
        } else {
            params.put("phpsessid", TwUserInfo.getInstance().getToken());
        }
        params.put("uid", "" + TwUserInfo.getInstance().getUid());

        /**手机信息*/
        params.put("model", UtilCom.getPhoneModel());
        params.put("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
        params.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
        params.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
        params.put("devicebrand", UtilCom.getPhoneMANUFACTURER());
        params.put("systemversion", UtilCom.getOSVersion());
        params.put("sdk_version_code", TwBaseInfo.gsdkVersion);

        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            params.put("app_version_code", UtilCom.getVersionName(UtilCom.getInfo().getActivity()));
            params.put("packageName", UtilCom.getPackageName(UtilCom.getInfo().getActivity()));
            params.put("mnos", "" + PhoneBaseInfoHelper.getNetWorkType(UtilCom.getInfo().getActivity()));
        }

        /**推广信息*/
        params.put("agent_id", CommonFunctionUtils.getAgentId());
        params.put("placeid", CommonFunctionUtils.getPlaceId());
        params.put("cplaceid", CommonFunctionUtils.getCorpsId());
        //获取appsflyerId
        params.put("track_appsflyer", AppsFlyerControl.getInstance().getTrack_appsflyerId());
        //获取firebase AppInstanceId
        params.put("app_instance_id", FirebaseControl.getInstance().getAppInstanceId());
        return params;
    }


    /**
     * Takes milliseconds, converts them to seconds and re-signs, so a map built earlier can be
     * sent again with a fresh timestamp. For example, 1234567890123 gives time 1234567890 and sign
     * MD5(appKey + "1234567890"); all other entries are kept.
     */
    public Map<String, String> replaceSignParams(long time) {
        time = time / 1000;
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);
        params.put("time", time + "");
        params.put("sign", sign);
        return params;
    }

    /**
     * Adds or overwrites one entry; this is also how flags that createCommonParams reads, such as
     * removeAppInstanceId, are set.
     */
    public void addParam(String key, String value) {
        if (this.params != null) {
            this.params.put(key, value);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

}
