/*
 * Shared string keys and integer codes for the SDK. The string constants name settings and stored
 * values such as account data, third-party login data, crash-log sections, game info and UI
 * switches. The int constants identify handler messages, fragment pages and request codes. Final
 * primitives and strings are compile-time constants that Java inlines into each caller's class
 * file, so changing a value takes effect only once every user is recompiled. DOMAIN_INFO is the
 * exception: it is not final, so it is read at run time and any code can reassign it.
 */
package com.eltator.mobile.utils;

/**
 * Holds only static members, grouped by the banner comments into user-info keys, game-info keys,
 * handler codes, payment and login keys, then fragment and request codes.
 */
public class Constants {


    // userinfo ----------------------------------------------------------------------------

    /** google uid */
    public static final String ELTATOR_GOOGLE_UID = "eltator_google_uid";
    /** google email */
    public static final String ELTATOR_GOOGLE_EMAIL = "eltator_google_email";
    /** google token */
    public static final String ELTATOR_GOOGLE_TOKEN = "eltator_google_token";
    /** facebook uid */
    public static final String ELTATOR_FACEBOOK_UID = "eltator_facebook_uid";
    /** facebook token */
    public static final String ELTATOR_FACEBOOK_TOKEN = "eltator_facebook_token";
    /** facebook token fbus */
    public static final String ELTATOR_FACEBOOK_TOKENFBUS = "eltator_facebook_tokenfbus";

    /** floatview show */
    public static final String ELTATOR_FLOATVIEW_SHOW = "eltator_floatview_show";
    /** twitter uid */
    public static final String ELTATOR_TWITTER_UID = "eltator_twitter_uid";
    /** twitter token */
    public static final String ELTATOR_TWITTER_TOKEN = "eltator_twitter_token";
    /** twitter secret */
    public static final String ELTATOR_TWITTER_SECRET = "eltator_twitter_secret";


    /**
     * Unlike the other keys, this value is uppercase, and any match on it must use the same case.
     * The three constants below are short section names ("info", "exception", "crash") that go
     * alongside it.
     */
    public static final String ELTATOR_CRASH_LOG = "ELTATOR_CRASH_LOG";
    /** 手机信息 */
    public static final String ELTATOR_CRASH_LOG_INFO = "info";
    /** exception */
    public static final String ELTATOR_CRASH_LOG_EXCEPTION = "exception";
    /** Crash */
    public static final String ELTATOR_CRASH_LOG_CRASH = "crash";

    // gameInfo ----------------------------------------------------------------------------

    /** 游戏名称 */
    public static final String GAME_NAME = "eltator_game_name";
    /** 游戏id */
    public static final String GAME_ID = "eltator_game_id";
    /** 游戏key */
    public static final String GAME_KEY = "eltator_game_key";

    /** 游戏币的名称 */
    public static final String GAME_COIN_NAME = "eltator_coin_name";
    /** 游戏币的比例 */
    public static final String GAME_COIN_EXCHANGE_RATE = "eltator_exchange_rate";

    /** 充值比例 支付宝 */
    public static final String GAME_RATE_ALIPAY = "eltator_rate_alipay";
    /** 充值比例 卡类 */
    public static final String GAME_RATE_JCARD  = "eltator_rate_jcard";
    /** 神州卡 */
    public static final String GAME_RATE_SHENZHOUFU = "eltator_rate_shenzhoufu";

    /** 充值post的标签 */
    public static final String ELTATOR_IS_UPLOAD_SERVER = "eltator_is_upload";

    public static final String ELTATOR_SYNORDER = "eltator_synorder";

    public static final String ELTATOR_UPLOADTYPE = "eltator_uploadtype";

    /**
     * Values for the regular and visitor account keys differ only by "visitor_", so the two sets
     * never collide.
     */
    public static final String ELTATOR_ACCOUNT = "eltator_account";

    /** 用户密码 */
    public static final String ELTATOR_PASSWORD = "eltator_password";


    public static final String ELTATOR_VISITOR_UID = "eltator_visitor_uid";

    public static final String ELTATOR_VISITOR_ACCOUNT = "eltator_visitor_account";

    /** 用户密码 */
    public static final String ELTATOR_VISITOR_PASSWORD = "eltator_visitor_password";

    /**
     * The temp and final variants are distinct strings, so each keeps its own value.
     */
    public static final String ELTATOR_CHECKBOX_STUTE_TEMP = "eltator_checkbox_stute_temp";

    public static final String ELTATOR_CHECKBOX_STUTE_FINAL = "eltator_checkbox_stute_final";

    /**
     * Lacks the "eltator_" prefix that most keys in this group carry.
     */
    public static final String TP_INSTALL = "tp_install";

    /** 是否在注册时绑定手机验证 */
    public static final String ELTATOR_PHONE_BIND = "eltator_phone_bind";

    public static final String ELTATOR_LAST_IMG_PATH = "eltator_last_img_path";

    public static final String ELTATOR_LAST_POP_STUTE = "eltator_last_pop_stute";

    /** 自动登陆 */
    public static final String ELTATOR_IS_AUTO_LOGIN  = "eltator_is_auto_login";

    /** 记住密码 */
    public static final String ELTATOR_IS_REMEMBER_PASSWORD  = "eltator_is_remember_password";

    /** 第三方登录首次是否使用游客登录*/
    public static final String ELTATOR_IS_THIRD_FARIL_USE_VISITOR_LOGIN  = "eltator_is_third_fail_use_visitor_login";

    public static final String ELTATOR_CALLBACK = "eltator_callback";

    public static final String SHARE_LIJI_HAOPING  = "share_liji_haoping";

    /**
     * Handler codes are compared only for equality. They are neither contiguous nor in declaration
     * order: 10000 appears after 10004, for example.
     */
    public static final int HANDLER_ATTACHTOVIEW = 10001;

    public static final int HANDLER_RUNONBACKGROUND = 10002;

    public static final int HANDLER_PERSONCENTER = 10004;

    public static final int HANDLER_POPSHOW_RIGHT = 10003;

    public static final int HANDLER_FLOATPOSITION = 10000;

    public static final int HANDLER_MSG = 10005;

    public static final int HANDLER_MSGUPDATA = 10006;

    public static final int HANDLER_GIFT = 10007;

    public static final int HANDLER_DOWNLOAD = 10008;

    /**
     * Negative, so it sits apart from the positive 10000-range codes around it.
     */
    public static final int HANDLER_ERROR = -10000;

    public static final int HANDLER_AFTERGITGIFT = 10014;

    public static final int HANDLER_GIFTPOP = 10013;

    public static final int HANDLER_POSITION_LEFT = 10013;

    public static final int HANDLER_POSITION_RIGHT = 10022;

    public static final int HANDLER_FLOAT_SMALL = 10021;

    public static final int HANDLER_POP_SHOW = 10020;

    public static final int HANDLER_FLOAT_MOVE = 10023;

    public static final int HANDLER_POPDISMISS = 10024;

    public static final int HANDLER_FLOAT_CLICKDOWN = 10026;

    public static final int HANDLER_POP_HINT = 10025;

    public static final int HANDLER_POPSHOW_LEFT = 100023;
    public static final int HANDLER_MSGUPDATAREFRESH = 10015;
    public static final int HANDLER_AFTERGETGIFTREFRESH = 10016;
    public static final int HANDLER_RUNONFOREGROUND = 10017;
    public static final int HANDLER_ATTACHLEAVEVIEW = 10018;
    /**
     * The floating-menu codes take 10041 to 10047 in declaration order, separate from the
     * 10020-range codes used by the float constants above.
     */
    public static final int HANDLER_FLOATMENUPOSITION_RIGHT = 10041;
    public static final int HANDLER_FLOATMENUPOSITION_LEFT = 10042;
    public static final int HANDLER_FLOATMENUPOP_SHOW = 10043;
    public static final int HANDLER_FLOATMENUPOP_HINT = 10044;
    public static final int HANDLER_FLOATMENU_SMALL = 10045;
    public static final int HANDLER_FLOATMENU_MOVE = 10046;
    public static final int HANDLER_FLOATMENU_CLICKDOWN = 10047;
    /**
     * A string key placed among the int handler codes.
     */
    public static final String ADMOB_TROASCACHE = "admob_troascache";

    // ---------------------------------------------------------------------------------------
    /** 充值的传参 */
    public static String DOMAIN_INFO = "DOMAIN_INFO " ;

    /**
     * 默认的支付地址
     */
    public static final String server_url = "https://msp.alipay.com/x.htm";

    /**
     * 异步通知地址
     */
    public static final String return_url = "http://pay.publisher.example/api_v2/sdk/rsync_alipay.php";

    /**
     * Key for the login page timer, following the "eltator_" key pattern.
     */
    public static final String ELTATOR_LOGIN_PAGE_TIMER = "eltator_login_page_timer";


    /**
     * The value "eltator_type" is shorter than the constant name, so code searching for the stored
     * string must use the value, not the name.
     */
    public static final String ELTATOR_LOGIN_TYPE = "eltator_type";


    /**
     * Plain lowercase names without the "eltator_" prefix, used as type values rather than storage
     * keys.
     */
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";
    public static final String ONESTORE = "onestore";
    public static final String HUAWEI = "huawei";
    /**
     * 游客链接
     */
    public static final String OVERSSDK_UUID = "overssdk_uuid";
    /**
     * Keys from here on mix prefixed and unprefixed forms, and each must be matched exactly as
     * written.
     */
    public static final String SHOW_PRIVATE_SERVICE_DIALOG = "show_private_service_dialog"; //服务协议
    public static final String SHOW_LOGINPAGE_LANGUAGE = "show_loginpage_language";  //display the language nick-name in login web
    public static final String ELTATOR_IMAGE_LENGTH = "eltator_image_length"; // 保存预览界面下载到本地的图片长度用于比较
    public static final String SHOW_GOOGLE_REVIEW = "show_google_review";
    /**
     * A counter key, paired with the show flag on the next line.
     */
    public static final String BIND_NOTICE_COUNT = "bind_notice_count";//绑定账号次数
    public static final String SHOW_BIND_NOTICE = "show_bind_notice";//显示绑定推送
    public static final String ELTATOR_IS_LOGIN_FIRST = "eltator_islogin_first";//第一次登陆
    public static final String SYS_RANDOMID = "sys_randomid";//随机id
    /**
     * The value ends in "_account", which the constant name leaves out.
     */
    public static final String ELTATOR_IS_RESTART_SWITCH = "eltator_is_restart_switch_account";
    public static final String ADD_PAYMENT_TIME = "add_payment_time";//增加支付时间
    public static final String ELTATOR_RECHARGE_NUMBER = "eltator_recharge_number";
    public static final String ELTATOR_PERSONCENTER_RADIOBUTTON_NUMBER = "eltator_personcenter_radiobutton_number";
    //fragment
    public static final int FRAGMENT_HOMEPAGE = 10009;
    /**
     * Fragment codes 10009 to 10012 continue directly after the 10000 to 10008 handler codes.
     */
    public static final int FRAGMENT_MSG = 10010;
    public static final int FRAGMENT_GIFT = 10011;
    public static final int FRAGMENT_DOWNLOAD = 10012;

    /**
     * Has a slash at both ends so it can sit between a root directory and a file name, for example
     * root + ELTATOR_PATH + "a.apk" gives "<root>/EltatorDownload/a.apk".
     */
    public static final String ELTATOR_PATH = "/EltatorDownload/";
    /**
     * Request codes 10013 to 10016 reuse numbers found among the handler codes above, so a check
     * against one group would also match the other.
     */
    public static final int REQ_CODE_BUY = 10013;
    public static final int REQ_CODE_LOGIN = 10014;

    /**
     * Codes for sign-in results, numerically equal to HANDLER_MSGUPDATAREFRESH and
     * HANDLER_AFTERGETGIFTREFRESH.
     */
    public static final int REQUEST_SIGN_IN_LOGIN = 10015;
    public static final int REQUEST_SIGN_IN_LOGIN_CODE = 10016;

}
