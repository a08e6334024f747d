/*
 * Holds the SDK's server addresses as public mutable static strings and gives subclasses one
 * shared check on HTTP results. When the class loads, the base host, log hosts, install-log host,
 * exception-log host and fallback host list are chosen from TwBaseInfo.haidi_domain and the
 * subject returned by TwPlatform.getInstance().getSdkSubject(). Every endpoint field is then built
 * by appending a path to COMMON_URL. initApi rebuilds most endpoints from whatever COMMON_URL
 * holds at that moment, so code that reassigns COMMON_URL must call it afterward for the endpoints
 * to follow. transformsException turns a non-200 HttpCallResult into an exception, and encryptUDID
 * returns the device id kept in ApplicationContext.
 */
package com.eltator.mobile.net.service;

import android.text.TextUtils;

import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.net.context.ApplicationContext;
import com.eltator.mobile.net.exception.NetworkException;
import com.eltator.mobile.net.exception.TimeoutException;
import com.eltator.mobile.net.net.HttpCallResult;
import com.eltator.mobile.net.net.HttpUtility;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.UtilCom;

import java.net.HttpURLConnection;

/**
 * 网络连接基础类
 **/
public class BaseService extends HttpUtility {

    /**
     * 请求服务器统一地址 (暴露)
     */
    public static String HD_COMMON_URL = "https://hd.studio-one.example";
    public static String TW_COMMON_URL = "https://ai.studio-two.example";
    public static String QH_COMMON_URL = "https://sdkapi-cdn.studio-three.example";
    public static String HD_COMMON_LOG_URL = "https://logs.studio-one.example/t-sdk";
    public static String QH_COMMON_LOG_URL = "https://logs.studio-three.example/t-sdk";
    public static String TW_COMMON_LOG_URL = "https://logs.studio-two.example/t-sdk";
    public static String QH_GOOGLE_INSTALL_LOG_URL = "https://logs.studio-three.example/t-referrer";
    public static String TW_GOOGLE_INSTALL_DHC_LOG_URL = "https://logs.studio-one.example/t-referrer";
    public static String TW_GOOGLE_INSTALL_LOG_URL = "https://logs.studio-two.example/t-referrer";
    public static String URLTYPE = "";
    /**
     * Evaluated once, at class load. A haidi_domain of "1" wins over the subject and picks
     * HD_COMMON_URL. Otherwise TW_DHC_SUBJECT, TW_SUBJECT or TW_SUBJECT824 picks TW_COMMON_URL,
     * and any other subject gets QH_COMMON_URL. For example, haidi_domain "0" with subject
     * TW_SUBJECT gives TW_COMMON_URL. Static fields initialize in text order, so the host
     * constants above must stay declared before this line. Later reassignment changes no endpoint
     * built from it until initApi runs.
     */
    public static String COMMON_URL = "1".equals(TwBaseInfo.haidi_domain)?HD_COMMON_URL:(TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) || TwPlatform.TW_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
            || TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()))?TW_COMMON_URL:QH_COMMON_URL;
    /**
     * Applies the same three-way choice as COMMON_URL, reading haidi_domain and the subject again,
     * but picks from the log hosts.
     */
    public static String SDK_NEW_LOG = "1".equals(TwBaseInfo.haidi_domain)?HD_COMMON_LOG_URL:(TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) || TwPlatform.TW_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
            || TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()))?TW_COMMON_LOG_URL:QH_COMMON_LOG_URL ;
    /**
     * Ignores haidi_domain. TW_DHC_SUBJECT picks TW_GOOGLE_INSTALL_DHC_LOG_URL, TW_SUBJECT or
     * TW_SUBJECT824 picks TW_GOOGLE_INSTALL_LOG_URL, and every other subject picks
     * QH_GOOGLE_INSTALL_LOG_URL.
     */
    public static String GOOGLE_INSTALL_LOG = TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())?TW_GOOGLE_INSTALL_DHC_LOG_URL:(TwPlatform.TW_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
            || TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()))?TW_GOOGLE_INSTALL_LOG_URL:QH_GOOGLE_INSTALL_LOG_URL ;

    public static String TW_DHC_EXCEPTION_LOG_URL = "https://logs.studio-one.example/t-bug";
    public static String TW_EXCEPTION_LOG_URL = "https://logs.studio-two.example/t-bug";
    public static String QH_EXCEPTION_LOG_URL = "https://logs.studio-three.example/t-bug";
    /**
     * Uses the same subject-only three-way split as GOOGLE_INSTALL_LOG, so haidi_domain has no
     * effect on the exception-log host.
     */
    public static String SDK_EXCEPTION_LOG = TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())?TW_DHC_EXCEPTION_LOG_URL:( TwPlatform.TW_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
            || TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()))?(TW_EXCEPTION_LOG_URL):( QH_EXCEPTION_LOG_URL);



    /**
     * 支付状态
     */
    public static String PAY_STATUE = COMMON_URL + "/pay/state/index";

    /**
     * appsFlyer返回数据上传后台
     */
    public static String APPSFLYER_DATA_LOG = COMMON_URL + "/log/push/appsflyer";

    /**
     * 请求创建订单
     */
    public static String CREAT_ORDER_URL = COMMON_URL + "/pay/order-v2/create"; //创建订单

    /**
     * 重置密码
     */
    public static String RESET_PWD = COMMON_URL + "/user/info/reset-password";

    /**
     * 支付接口
     */
    public static String PAY_SELECT_URL = COMMON_URL + "/pay/other/index";

    /**
     * 发送谷歌验证
     */
    public static String GOOGLE_PAY_URL = COMMON_URL + "/pay/notify/google";


    /**
     * 发送onestore验证
     */
    public static String ONESTORE_PAY_URL = COMMON_URL + "/pay/notify/onestore";

    /**
     * 发送huawei验证
     */
    public static String HUAWEI_PAY_URL = COMMON_URL + "/pay/notify/huawei";


    /**
     * 启动接口
     */
    public static String INIT_URL = COMMON_URL + "/user/init-v2/android";

    /**
     * 账号注册接口
     */
    public static String REGISTER_URL = COMMON_URL + "/user/auth/register";

    /**
     * 游客注册接口
     */
    public static String FAST_REGISTER_URL = COMMON_URL + "/user/auth/fast-register";

    /**
     * 账号登录接口
     */
    public static String USER_LOGIN_URL = COMMON_URL + "/user/auth/login";

    /**
     * 注销登录接口
     */
    public static String USER_LOGOUT_URL = COMMON_URL + "/user/auth/logout";

    /**
     * 注销账号接口
     */
    public static String USER_DESTORY_ACCOUNT_URL = COMMON_URL + "/user/auth/cancel";

    /**
     * 第三方登陆接口
     */
    public static String THIRD_LOGIN_URL = COMMON_URL + "/user/auth/ext-login";

    /**
     * 账号用户信息接口
     */
    public static String USER_INFO_URL = COMMON_URL + "/user/info/index";

    /**
     * 更新账号
     */
    public static String UPDATE_ACCOUNT_URL = COMMON_URL + "/user/info/update-account";

    /**
     * 更新密码
     */
    public static String UPDATE_PWD_URL = COMMON_URL + "/user/info/update-password";

    /**
     * 绑定手机验证码
     */
    public static String BINDPHONE_CODE_URL = COMMON_URL + "/user/info/bind-phone-code";

    /**
     * 绑定手机
     */
    public static String BIND_PHONE_URL = COMMON_URL + "/user/info/bind-phone";

    /**
     * 绑定邮箱验证码
     */
    public static String BIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/bind-email-code";

    /**
     * 绑定邮箱
     */
    public static String BIND_EMAIL_URL = COMMON_URL + "/user/info/bind-email";

    /**
     * 解绑定手机验证码
     */
    public static String UNBIND_PHONE_CODE_URL = COMMON_URL + "/user/info/unbind-phone-code";

    /**
     * 解绑定手机
     */
    public static String UNBIND_PHONE_URL = COMMON_URL + "/user/info/unbind-phone";

    /**
     * 解绑定邮箱验证码
     */
    public static String UNBIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/unbind-email-code";

    /**
     * 解绑定邮箱
     */
    public static String UNBIND_EMAIL_URL = COMMON_URL + "/user/info/unbind-email";

    /**
     * 重置手机验证码
     */
    public static String RESET_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-phone-code";

    /**
     * 校验重置手机验证码
     */
    public static String RESET_CHECK_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-check-phone-code";

    /**
     * 重置邮箱验证码
     */
    public static String RESET_EMAIL_CODE_URL = COMMON_URL + "/user/info/reset-email-code";

    /**
     * 校验重置邮箱验证码
     */
    public static String RESET_CHECK_EMAIL_CODE = COMMON_URL + "/user/info/reset-check-email-code";

    /**
     * 客服邮箱接口
     */
    public static String SERVICE_EMAIL = COMMON_URL + "/client/help/email";

    /**
     * 快速注册账号升级
     */
    public static String THIRD_ACCOUNT_BIND_LOGIN = COMMON_URL + "/user/auth/ext-upgrade";

    /**
     * 未读消息
     */
    public static String UNREAD_MESSAGE = COMMON_URL + "/client/issue/unread";

    /**
     * 是否是游客账号
     */
    public static String UPGRADE_TIPS = COMMON_URL + "/user/info/upgrade-tips";

    /**
     * 备用域名
     */
    public static String[] qhBackHost = {"https://sdkapi-cdn.studio-three.example/", "https://sdkapi-cdn.studio-four.example/", "https://dt.studio-five.example/"};

    public static String[] twBackHost = {"https://sdkapi-cdn.studio-one.example/", "https://sdkapi-cdn.studio-six.example/", "https://sdkapi-cdn.studio-seven.example/"};

    /**
     * Chosen once at load from the subject alone, with haidi_domain not consulted: the three TW
     * subjects get twBackHost and all others get qhBackHost. The array itself is shared rather
     * than copied, so writing into an element of backHost also changes the chosen source array.
     * Every entry ends with a slash, while COMMON_URL does not.
     */
    public static String[] backHost = TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) || TwPlatform.TW_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
            || TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()) ? twBackHost : qhBackHost;


    /**
     * H5拼接
     */
    public static String H5_DOMAIN_URL = "https://sdkapi-cdn.studio-three.example/h5/index/run?";


    /**
     * H5拼接充值
     */
    public static String TW_GFCZ_URL = COMMON_URL +
            "/pay_web/index/other?";

    /**
     * 谷歌预注册验证
     */
    public static String GOOGLE_PRE_REG_URL = COMMON_URL + "/pay/notify/google-promo";


    /**
     * 评价活动
     **/
    public static String REQUEST_COMMENT_DIALOG = COMMON_URL + "/gift/favourable/index";
    public static String SUBMIT_COMMONT = COMMON_URL + "/gift/favourable/click";

    /**
     * 订单查询接口
     **/
    public static String ORDER_QUERY = COMMON_URL + "/pay/order-query/index";


    /**
     * 礼包码接口
     **/
    public static String GIFT_BIND = COMMON_URL + "/gift/index/send";

     /**
     * 注销账号接口
     */
    public static String DELETE_ACCOUNT = COMMON_URL + "/user/auth/cancel";

    /**
     *Discord绑定
     * */
    public static String DISCORD_LOGIN = QH_COMMON_URL + "/web_sdk/index/discord/?type=sdk";

    /**
     * 游戏币更新接口
     * */
    public static String GAME_CURRENCY_URL = "https://logs.studio-one.example/t-currency";




    /**
     * Reassigns each endpoint by appending the same path used at its declaration to the current
     * COMMON_URL. For example, if COMMON_URL was switched to HD_COMMON_URL, INIT_URL becomes
     * HD_COMMON_URL + "/user/init-v2/android". It leaves COMMON_URL, SDK_NEW_LOG,
     * GOOGLE_INSTALL_LOG, SDK_EXCEPTION_LOG, backHost, DISCORD_LOGIN and GAME_CURRENCY_URL at
     * their load-time values. A string copied out of a field before the call keeps the old host.
     */
    public static void initApi() {

        PAY_STATUE = COMMON_URL + "/pay/state/index";
        APPSFLYER_DATA_LOG = COMMON_URL + "/log/push/appsflyer";
        CREAT_ORDER_URL = COMMON_URL + "/pay/order-v2/create"; //创建订单
        PAY_SELECT_URL = COMMON_URL + "/pay/other/index";
        GOOGLE_PAY_URL = COMMON_URL + "/pay/notify/google";
        ONESTORE_PAY_URL = COMMON_URL + "/pay/notify/onestore";
        HUAWEI_PAY_URL = COMMON_URL + "/pay/notify/huawei";

        INIT_URL = COMMON_URL + "/user/init-v2/android";
        REGISTER_URL = COMMON_URL + "/user/auth/register";
        FAST_REGISTER_URL = COMMON_URL + "/user/auth/fast-register";
        USER_LOGIN_URL = COMMON_URL + "/user/auth/login";
        USER_LOGOUT_URL = COMMON_URL + "/user/auth/logout";
        THIRD_LOGIN_URL = COMMON_URL + "/user/auth/ext-login";
        USER_INFO_URL = COMMON_URL + "/user/info/index";
        UPDATE_ACCOUNT_URL = COMMON_URL + "/user/info/update-account";
        UPDATE_PWD_URL = COMMON_URL + "/user/info/update-password";
        BINDPHONE_CODE_URL = COMMON_URL + "/user/info/bind-phone-code";
        BIND_PHONE_URL = COMMON_URL + "/user/info/bind-phone";
        BIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/bind-email-code";
        BIND_EMAIL_URL = COMMON_URL + "/user/info/bind-email";
        UNBIND_PHONE_CODE_URL = COMMON_URL + "/user/info/unbind-phone-code";
        UNBIND_PHONE_URL = COMMON_URL + "/user/info/unbind-phone";
        UNBIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/unbind-email-code";
        UNBIND_EMAIL_URL = COMMON_URL + "/user/info/unbind-email";
        RESET_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-phone-code";
        RESET_CHECK_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-check-phone-code";
        RESET_EMAIL_CODE_URL = COMMON_URL + "/user/info/reset-email-code";
        RESET_CHECK_EMAIL_CODE = COMMON_URL + "/user/info/reset-check-email-code";
        RESET_PWD = COMMON_URL + "/user/info/reset-password";
        SERVICE_EMAIL = COMMON_URL + "/client/help/email";
        THIRD_ACCOUNT_BIND_LOGIN = COMMON_URL + "/user/auth/ext-upgrade";
        UPGRADE_TIPS = COMMON_URL + "/user/info/upgrade-tips";

        UNREAD_MESSAGE = COMMON_URL + "/client/issue/unread";


        // Reset to a fixed literal rather than COMMON_URL, so this field never follows a
        // COMMON_URL change.
        H5_DOMAIN_URL = "https://sdkapi-cdn.studio-three.example/h5/index/run?";
        TW_GFCZ_URL = COMMON_URL + "/pay_web/index/other?";
        GOOGLE_PRE_REG_URL = COMMON_URL + "/pay/notify/google-promo";


        REQUEST_COMMENT_DIALOG = COMMON_URL + "/gift/favourable/index";
        SUBMIT_COMMONT = COMMON_URL + "/gift/favourable/click";

        ORDER_QUERY = COMMON_URL + "/pay/order-query/index";

        GIFT_BIND = COMMON_URL + "/gift/index/send";

        // Both names end up pointing at the same cancel path.
        DELETE_ACCOUNT = COMMON_URL + "/user/auth/cancel";
        USER_DESTORY_ACCOUNT_URL = COMMON_URL + "/user/auth/cancel";

    }

    /**
     * Stores the value exactly as given, with no checks; the field is public, so it can also be
     * written directly.
     */
    public static void setUrlType(String value) {
        URLTYPE = value;
    }

    /**
     * 默认处理返回数据的异常。
     *
     * @param result
     * @throws Exception
     */
    protected void transformsException(HttpCallResult result) throws Exception {

        // Only HTTP 200 passes. Any other status throws, including other 2xx codes such as 201 or
        // 204.
        if (result.state != HttpURLConnection.HTTP_OK) {
            // Status 408 maps to its own TimeoutException type, so a caller can tell a timeout
            // from any other failure by its exception type.
            if (result.state == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                throw new TimeoutException();
            } else {
                // Any other status, for example 500, gives a NetworkException. Its message joins a
                // fixed prefix, the status and the raw response body as prefix::500|0result:body.
                throw new NetworkException("\u670d\u52a1\u5668\u5f02\u5e38::" + result.state + "|0result:" + result.result);
            }
        }
    }

    //获取设备UDID
    public static String encryptUDID() {
        /**
         * UDID为空时重新初始化获取
         */
        if (TextUtils.isEmpty(ApplicationContext.shareContext().UDID) && UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            // Runs only when the stored UDID is empty and an activity is available. With no
            // activity, the empty or null value is returned unchanged. Whether init fills UDID
            // depends on TwLoginControl, so the value is read again below and can still be empty.
            TwLoginControl.getInstance().init(UtilCom.getInfo().getActivity());
        }
        return ApplicationContext.shareContext().UDID;
    }
}
