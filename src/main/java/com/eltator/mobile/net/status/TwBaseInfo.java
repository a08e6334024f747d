/*
 * Holds SDK-wide settings as public static fields, so all code in the process reads and writes one
 * shared copy without any instance or locking. Values begin at the initializers shown, and
 * paramOut reads four of them and sends each to the log.
 */
package com.eltator.mobile.net.status;

import android.content.Context;

import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

/*
 * SDK初始化所有基本信息
 */
public class TwBaseInfo {

    // sdk版本号
    public final static String gVersion = "1.0";
    public static boolean isClosedNoServiceDialog = false;
    // 程序上下文
    public static Context gContext;
    // 游戏ID
    public static String gAppId = "";
    public static String gAppKey = "";
    // 支付渠道配置
    public static List<InitInfo.DataBean.ChannelDataBean> payChannelList;
    // 渠道id
    public static String site_id = "100";
    // 渠道appid
    public static String facebook_app_id = "";
    // 子渠道号
    public static String agent_id  = "100";
    // 渠道
    public static String gAppStore = "google";
    // 是否是从游戏外切换账号
    public static boolean gIsRestartWhenSwitchAccount = false;
    // 是否有创建新账号UI的判断
    public static String createAccount = "1";
    public static String customData = "";
    // 横竖屏判断
    public static int screenOrientation = 1;
    /**
     * No initializer, so price stays null until assigned, unlike most string fields here, which
     * start as empty text.
     */
    public static String price;
    /**
     * Starts at 0, while the related p_other_float starts at 1.
     */
    public static int p_other = 0;
    // 第三方的fb_senderid
    public static String fb_senderid = "";
    // appsf_dev_key
    public static String appsf_dev_key = "";
    // 谷歌日志
    public static boolean gGoogleInstallLog = false;
    // sdk 版本号
    public static String gsdkVersion = "v1.6.6";
    // 渠道是否显示绑定go
    public static String bindTips = "0";
    // p_other 1为正常 2为是p_other=囧
    public static int p_other_float = 1;
    // 是否正在切换账号
    public static boolean isSwitching = false;

    public static boolean isLoginError = false;
    // 登陆的key
    public static String haidi_domain;
    // 华为支付publickey
    public static String base64hwpublickey = "";

    public static boolean done_survey = false;

    /**
     * Logs gsdkVersion, not the final gVersion. String concatenation turns a null field into the
     * text null instead of throwing.
     */
    public static void paramOut(){
        UtilCom.tptwLog("fb_senderid="+fb_senderid);
        UtilCom.tptwLog("appsf_dev_key="+appsf_dev_key);
        UtilCom.tptwLog("gsdkVersion="+gsdkVersion);
        UtilCom.tptwLog("facebook_app_id="+facebook_app_id);
    }

}
