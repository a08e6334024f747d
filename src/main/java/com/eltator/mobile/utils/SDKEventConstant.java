/*
 * Defines the event-name strings the SDK reports for tracking: startup, login, register and switch
 * screens, binding, payment, ads, privacy pages and purchase milestones.
 * TwUtilCenter.sdkEventTrack passes such a name unchanged to TwControlCenter.sdkTrack. Values are
 * case-sensitive and mix snake case with camel case (for example "sdk_click_registerBtn"), so the
 * string value, not the Java name, is what gets sent, and changing a value changes the reported
 * event.
 */
package com.eltator.mobile.utils;

public class SDKEventConstant {

    /**
     * The init events come as start, success and fail, the same start-and-outcome pattern the ad,
     * bind and register groups below follow.
     */
    public static final String SDK_INIT_START="sdk_init_start";
    public static final String SDK_INIT_SUCCESS="sdk_init_success";
    public static final String SDK_INIT_FAIL="sdk_init_fail";


    //注册点击事件的跟踪，点击注册按钮时上报
    public static final String SDK_CLICK_REGISTERBTN = "sdk_click_registerBtn";
    //注册二次确认点击事件的跟踪，弹出二次确认弹窗时上报
    public static final String SDK_CLICK_REGISTER_CONFIRMBTN = "sdk_click_register_confirmBtn";
    //注册成功事件的跟踪
    public static final String SDK_SUBMIT_REG_SUCCESS = "sdk_submit_reg_success";
    //登录按钮点击的跟踪
    public static final String SDK_CLICK_LOGINBTN = "sdk_click_loginBtn";
    //展示登录界面的跟踪
    public static final String SDK_SHOW_LOGINPAGE = "sdk_show_loginPage";
    //登录成功
    public static final String SDK_AUTHORIZE_SUCCESS = "sdk_authorize_success";
    //登录失败
    public static final String SDK_AUTHORIZE_FAIL = "sdk_authorize_fail";
    //展示注册界面的跟踪
    public static final String SDK_SHOW_REGISTERPAGE = "sdk_show_registerPage";
    //关闭注册界面的跟踪
    public static final String SDK_CLOSED_REGISTERPAGE = "sdk_close_registerPage";
    //展示切换界面的跟踪
    public static final String SDK_SHOW_SWITCHPAGE = "sdk_show_switchPage";
    //关闭切换界面的跟踪
    public static final String SDK_CLOSE_SWITCHPAGE = "sdk_close_switchPage";
    //切换界面点击切换按钮的跟踪
    public static final String SDK_CLICK_FB_SWITCHBTN = "sdk_click_fb_switchBtn";
    /**
     * Same switch-page click event as the fb one above, with gg in place of fb in both the name
     * and the value.
     */
    public static final String SDK_CLICK_GG_SWITCHBTN = "sdk_click_gg_switchBtn";
    /**
     * Login-button click for twi; the class defines no switch-button event for twi, unlike fb, gg
     * and tr.
     */
    public static final String SDK_CLICK_TWI_LOGINBTN = "sdk_click_twi_loginBtn";
    // discord登录按钮点击事件
    public static final String SDK_CLICK_DS_LOGINBTN = "sdk_click_ds_loginBtn";
    //展示绑定界面的跟踪
    public static final String SDK_SHOW_ACCOUNTBINDPAGE = "sdk_show_accountBindPage";
    //绑定界面点击切换按钮的跟踪
    public static final String SDK_CLICK_BINDPAGE_SWITCHBTN = "sdk_click_bindPage_switchBtn";
    //绑定界面关闭按钮的跟踪
    public static final String SDK_CLOSE_ACCOUNTBINDPAGE = "sdk_close_accountBindPage";
    //切换提示界面点击绑定按钮的跟踪
    public static final String SDK_CLICK_SWITCHTIPSPAGE_BINDBTN = "sdk_click_switchTipsPage_bindBtn";
    //切换提示界面点击切换按钮的跟踪
    public static final String SDK_CLICK_SWITCHTIPSPAGE_SWITCHBTN = "sdk_click_switchTipsPage_switchBtn";

    //sdk session开启的跟踪
    public static final String SDK_SESSION_START = "sdk_session_start";
    //初始化的跟踪
    public static final String SDK_INIT_USE = "sdk_init_use";

    /**
     * Each of these values joins fbfail or ggfail with visitor_success, so a single event name
     * carries both parts.
     */
    public static final String SDK_FBFAIL_VISITOR_SUCCESS = "sdk_fbfail_visitor_success";
    public static final String SDK_GGFAIL_VISITOR_SUCCESS="sdk_ggfail_visitor_success";

    //登录界面背提前销毁的跟踪
    public static final String SDK_LOGIN_PAGE_HEART_FRONT = "sdk_login_page_heart_front";
    //登录界面背屏后销毁的跟踪
    public static final String SDK_LOGIN_PAGE_HEART_BEHIND = "sdk_login_page_heart_behind";
    //登录界面背屏后销毁的跟踪
    public static final String SDK_LOGIN_PAGE_BEHIND = "sdk_login_page_behind";

    //支付请求的跟踪 -- 上报支付方式，传入游戏本地的商品ID
    public static final String SDK_PAY_USE_PORT = "sdk_pay_use_port";
    //支付请求的跟踪 --获取sdk商品信息
    public static final String SDK_PAY_CREATE_ORDER = "sdk_pay_create_order";
    //支付请求的跟踪 --获取sdk商品信息失败回调
    public static final String SDK_PAY_CREATE_ORDER_FAIL = "sdk_pay_create_order_fail";
    //支付请求的跟踪 --获取sdk商品信息成功回调
    public static final String SDK_PAY_CREATE_ORDER_SUCCESS = "sdk_pay_create_order_success";
    //支付成功且通知发送游戏成功的跟踪 -- 收到支付成功回调，sdk在收到消耗成功之后
    public static final String SDK_PAY_SEND_PRODUCT_SUCCESS = "sdk_pay_send_product_success";
    //支付失败且通知发送游戏失败的跟踪 -- 支付失败回调（非服务器原因导致发货后认为支付失败）
    public static final String SDK_PAY_SEND_PRODUCT_FAIL = "sdk_pay_send_product_fail";
    //支付失败的跟踪 --支付失败回调
    public static final String SDK_PAY_FAIL = "sdk_pay_fail";
    //支付取消的跟踪 -- 支付取消的回调
    public static final String SDK_PAY_CANCEL = "sdk_pay_cancel";
    //支付成功的跟踪 --支付成功的回调 ,包括支付且消耗成功回调支付成功
    public static final String SDK_PAY_SUCCESS = "sdk_pay_success";
    
    /**
     * Standalone install event, separate from the payment group above and the bind group below.
     */
    public static final String SDK_INSTALL = "sdk_install";

    //海外新添跟踪
    //a）facebook 绑定结束跟踪（成功失败都上报）：sdk_bind_fb_success/sdk_bind_fb_fail
    //b）google 绑定结束跟踪（成功失败都上报）：sdk_bind_gg_success/sdk_bind_gg_fail
    //c）facebook / google 切换上报：sdk_button_fb_success （按钮点击上报）/ sdk_button_fb_cancel（按钮点击上报）
    public static final String SDK_BIND_FB_SUCCESS="sdk_bind_fb_success";
    /**
     * Bind results come as success and fail pairs per provider, four constants in all, matching
     * the names listed in the comment above.
     */
    public static final String SDK_BIND_FB_FAIL="sdk_bind_fb_fail";
    public static final String SDK_BIND_GG_SUCCESS="sdk_bind_gg_success";
    public static final String SDK_BIND_GG_FAIL="sdk_bind_gg_fail";

    //登录页（switchtips页）上报： sdk_switchtipspage_button_bind/sdk_switchtipspage_button_switch
    //绑定页上报： sdk_bindpage_button_switch
    public static final String SDK_SWITCHTIPSPAGE_BUTTON_BIND="sdk_switchtipspage_button_bind";
    /**
     * These cover the same switch-tips and bind page buttons as the SDK_CLICK_..._BTN constants
     * above, but with all-lowercase values in another word order, so the two sets are distinct
     * event names.
     */
    public static final String SDK_SWITCHTIPSPAGE_BUTTON_SWITCH="sdk_switchtipspage_button_switch";
    public static final String SDK_BINDPAGE_BUTTON_SWITCH="sdk_bindpage_button_switch";

    /**
     * Button events split into success and cancel per provider, as listed in item c of the comment
     * above.
     */
    public static final String SDK_BUTTON_FB_SUCCESS="sdk_button_fb_success";
    public static final String SDK_BUTTON_FB_CANCEL="sdk_button_fb_cancel";
    public static final String SDK_BUTTON_GG_SUCCESS="sdk_button_gg_success";
    public static final String SDK_BUTTON_GG_CANCEL="sdk_button_gg_cancel";


    /**
     * The privacy and terms events lack the sdk_ prefix that most other values here carry.
     */
    public static final String AGREE_PRIVACY_POLICY = "agree_privacy_policy";
    public static final String SHOW_PRIVACY_POLICY_PAGE = "show_privacy_policy_page";
    public static final String PRIVACY_BTN_CLICK = "privacy_btn_click";
    public static final String TERMS_BTN_CLICK = "terms_btn_click";

    /**
     * Register outcomes come as success and fail pairs for fb, gg, twi, tr and discord; discord is
     * spelled out here while its login click above uses ds.
     */
    public static final String SDK_REGISTER_FB_SUCCESS = "sdk_register_fb_success";
    public static final String SDK_REGISTER_FB_FAIL = "sdk_register_fb_fail";
    public static final String SDK_REGISTER_GG_SUCCESS = "sdk_register_gg_success";
    public static final String SDK_REGISTER_GG_FAIL = "sdk_register_gg_fail";
    public static final String SDK_REGISTER_TWI_SUCCESS = "sdk_register_twi_success";
    public static final String SDK_REGISTER_TWI_FAIL = "sdk_register_twi_fail";
    public static final String SDK_REGISTER_TR_SUCCESS = "sdk_register_tr_success";
    public static final String SDK_REGISTER_TR_FAIL = "sdk_register_tr_fail";
    public static final String SDK_REGISTER_DISCORD_SUCCESS = "sdk_register_discord_success";
    public static final String SDK_REGISTER_DISCORD_FAIL = "sdk_register_discord_fail";
    /**
     * Login-button clicks per provider; tr also gets a switch-button click, like fb and gg above.
     */
    public static final String SDK_CLICK_FB_LOGINBTN = "sdk_click_fb_loginBtn";
    public static final String SDK_CLICK_GG_LOGINBTN = "sdk_click_gg_loginBtn";
    public static final String SDK_CLICK_TR_LOGINBTN = "sdk_click_tr_loginBtn";
    public static final String SDK_CLICK_TR_SWITCHBTN = "sdk_click_tr_switchBtn";
    //忘记密码
    public static final String SDK_FORGET_PWD = "sdk_forget_pwd";

    /**
     * Only a success event exists for at; there is no matching fail constant.
     */
    public static final String SDK_REGISTER_AT_SUCCESS = "sdk_register_at_success";

    /**
     * Ad lifecycle events: init, load and show each have success and fail, plus show_nofinish and
     * watch_complete.
     */
    public static final String SDK_AD_INIT_SUCCESS="sdk_ad_init_success";
    public static final String SDK_AD_INIT_FAIL="sdk_ad_init_fail";
    public static final String SDK_AD_LOAD_SUCCESS="sdk_ad_load_success";
    public static final String SDK_AD_LOAD_FAIL="sdk_ad_load_fail";
    public static final String SDK_AD_SHOW_SUCCESS="sdk_ad_show_success";
    public static final String SDK_AD_SHOW_FAIL="sdk_ad_show_fail";
    public static final String SDK_AD_SHOW_NOFINISH="sdk_ad_show_nofinish";
    public static final String SDK_AD_WATCH_COMPLETE="sdk_ad_watch_complete";
    /**
     * The hwad group repeats the ad lifecycle above but has no nofinish event.
     */
    public static final String SDK_HWAD_INIT_SUCCESS="sdk_hwad_init_success";
    public static final String SDK_HWAD_INIT_FAIL="sdk_hwad_init_fail";
    public static final String SDK_HWAD_LOAD_SUCCESS="sdk_hwad_load_success";
    public static final String SDK_HWAD_LOAD_FAIL="sdk_hwad_load_fail";
    public static final String SDK_HWAD_SHOW_SUCCESS="sdk_hwad_show_success";
    public static final String SDK_HWAD_SHOW_FAIL="sdk_hwad_show_fail";
    public static final String SDK_HWAD_WATCH_COMPLETE="sdk_hwad_watch_complete";
    /**
     * Like the privacy events, this and the purchase events below carry no sdk_ prefix.
     */
    public static final String GAME_AD_BTN_CLICK = "game_ad_btn_click";

    public static final String PURCHASE = "purchase";
    /**
     * The count is part of each event name (1, 3, 5 or 10), so each count is a separate event
     * rather than a parameter.
     */
    public static final String ADD_PAYMENT_1_TIME = "add_payment_1_time";
    public static final String ADD_PAYMENT_3_TIME = "add_payment_3_time";
    public static final String ADD_PAYMENT_5_TIME = "add_payment_5_time";
    public static final String ADD_PAYMENT_10_TIME = "add_payment_10_time";

}
