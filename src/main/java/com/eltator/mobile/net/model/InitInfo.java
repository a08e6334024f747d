/*
 * Model for an init response: a code, a message and a DataBean of settings, with one static
 * instance for the process. getInstance creates that instance on its first call, without locking,
 * and setData is the way to store a bean in it. Several DataBean getters turn null into "", and
 * two turn null or empty into "0", so callers can compare those strings without null checks. Other
 * getters return the stored value, which may be null. The classes implement Serializable, so whole
 * objects can be written out and read back with Java serialization.
 */
package com.eltator.mobile.net.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class InitInfo implements Serializable {

    /**
     * The field is public, so code can also assign it directly without going through getInstance.
     */
    public static InitInfo initInfo;
    public DataBean data;
    public int code;
    public String msg;

    /**
     * The first call creates an empty instance with code 0, a null msg and null data.
     */
    public static InitInfo getInstance() {
        if (initInfo == null) {
            initInfo = new InitInfo();
        }
        return initInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        // A fresh, unstored DataBean is returned on every call while data is null, so anything set
        // on it is lost; use setData to keep a bean.
        if (data == null) {
            return new DataBean();
        }
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Because the class is static, a DataBean can be created without an InitInfo, as getData does.
     */
    public static class DataBean implements Serializable {

        private String sessionid;
        private String android_float;
        private String fb_url;
        /**
         * These four URLs start as "", and their getters also map null to "", so the getters never
         * return null.
         */
        private String cs_url = "";
        private String privacy_url = "";
        private String terms_url = "";
        private String survey_url = "";
        /**
         * getDel_user_able reports "0" for null or empty, so an absent value reads as "0".
         */
        private String del_user_able = "";
        /**
         * The list may be null; its getter returns it unchanged.
         */
        private List<String> login_mode;
        private String placement_config;
        private String member_dom;
        private String member_dom_arr;
        /**
         * getChannel reports "0" for a null or empty value.
         */
        private String channel;
        private String update_title;
        private String update_content;
        /**
         * getFb_share_url also maps null to "".
         */
        private String fb_share_url = "";
        private String privacy_policy_btn;
        private String update_url;
        private int is_update;
        //屏蔽其他平台登录
        private int p_other = 0;
        /**
         * These stay 0 and 1 until a setter or deserializer overwrites them.
         */
        private int p_other_float = 1;
        private int p_lelvel;
        /**
         * A list of ChannelDataBean entries, null unless set.
         */
        private List<ChannelDataBean> p_channel;
        private String show_af_id;
        /**
         * 多语言类型
         */
        private String app_lang = "";

        public List<String> getLogin_mode() {
            return login_mode;
        }

        public void setLogin_mode(List<String> login_mode) {
            this.login_mode = login_mode;
        }

        public String getPrivacy_policy_btn() {
            return privacy_policy_btn;
        }

        public void setPrivacy_policy_btn(String privacy_policy_btn) {
            this.privacy_policy_btn = privacy_policy_btn;
        }

        public String getDel_user_able() {
            // TextUtils.isEmpty covers both null and "": "" gives "0", while "1" gives "1".
            return TextUtils.isEmpty(del_user_able)?"0":del_user_able;
        }

        public void setDel_user_able(String del_user_able) {
            this.del_user_able = del_user_able;
        }

        public String getSurvey_url() {
            if (survey_url == null) {
                return "";
            }
            return survey_url;
        }

        public void setSurvey_url(String survey_url) {
            this.survey_url = survey_url;
        }

        public String getPrivacy_url() {
            if (privacy_url == null) {
                return "";
            }
            return privacy_url;
        }

        public void setPrivacy_url(String privacy_url) {
            this.privacy_url = privacy_url;
        }

        public String getTerms_url() {
            if (terms_url == null) {
                return "";
            }
            return terms_url;
        }

        public void setTerms_url(String terms_url) {
            this.terms_url = terms_url;
        }

        public String getCs_url() {
            if (cs_url == null) {
                return "";
            }
            return cs_url;
        }

        public void setCs_url(String cs_url) {
            this.cs_url = cs_url;
        }

        public String getShow_af_id() {
            return show_af_id;
        }

        public String getChannel() {
            return TextUtils.isEmpty(channel)?"0":channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setShow_af_id(String show_af_id) {
            this.show_af_id = show_af_id;
        }

        public List<ChannelDataBean> getP_channel() {
            return p_channel;
        }

        public void setP_channel(List<ChannelDataBean> p_channel) {
            this.p_channel = p_channel;
        }

        public int getP_other_float() {
            return p_other_float;
        }

        public void setP_other_float(int p_other_float) {
            this.p_other_float = p_other_float;
        }

        public String getUpdate_title() {
            // update_title and update_content have no initial value, so these null checks are what
            // keep their getters from returning null.
            if (update_title == null) {
                return "";
            }
            return update_title;
        }

        public void setUpdate_title(String update_title) {
            this.update_title = update_title;
        }

        public String getUpdate_content() {
            if (update_content == null) {
                return "";
            }
            return update_content;
        }

        public void setUpdate_content(String update_content) {
            this.update_content = update_content;
        }

        public String getFb_share_url() {
            if (fb_share_url == null) {
                return "";
            }
            return fb_share_url;
        }

        public void setFb_share_url(String fb_share_url) {
            this.fb_share_url = fb_share_url;
        }

        public String getPlacement_config() {
            // A null placement_config becomes "", so code that parses it gets empty text instead
            // of null.
            if (placement_config == null) {
                return "";
            }
            return placement_config;
        }

        public void setPlacement_config(String placement_config) {
            this.placement_config = placement_config;
        }

        public String getMember_dom() {
            // This value is returned as stored, so it may be null.
            return member_dom;
        }

        public void setMember_dom(String member_dom) {
            this.member_dom = member_dom;
        }

        public String getMember_dom_arr() {
            return member_dom_arr;
        }

        public void setMember_dom_arr(String member_dom_arr) {
            this.member_dom_arr = member_dom_arr;
        }


        public String getFb_url() {
            // fb_url has no initial value and no guard, so this may return null.
            return fb_url;
        }

        public void setFb_url(String fb_url) {
            this.fb_url = fb_url;
        }


        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public String getUpdate_url() {
            // update_url may return null, unlike the update title and content.
            return update_url;
        }

        public void setUpdate_url(String update_url) {
            this.update_url = update_url;
        }

        public int getIs_update() {
            return is_update;
        }

        public int getP_other() {
            return p_other;
        }

        public void setP_other(int p_other) {
            this.p_other = p_other;
        }

        public int getP_lelvel() {
            return p_lelvel;
        }

        public void setP_lelvel(int p_lelvel) {
            this.p_lelvel = p_lelvel;
        }

        public String getSessionid() {
            // The session id is returned as stored and is null until set.
            return sessionid;
        }

        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }

        public String getAndroid_float() {
            return android_float;
        }

        public void setAndroid_float(String android_float) {
            this.android_float = android_float;
        }

        public String getApp_lang() {
            return app_lang;
        }

        public void setApp_lang(String app_lang) {
            this.app_lang = app_lang;
        }


        /**
         * One entry of p_channel, holding an id, a name, p_classify_id and p_classify_name; each
         * getter returns the stored value, null included.
         */
        public static class ChannelDataBean implements Serializable {
            private String id;
            private String name;
            private String p_classify_id;
            private String p_classify_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getP_classify_id() {
                return p_classify_id;
            }

            public void setP_classify_id(String p_classify_id) {
                this.p_classify_id = p_classify_id;
            }

            public String getP_classify_name() {
                return p_classify_name;
            }

            public void setP_classify_name(String p_classify_name) {
                this.p_classify_name = p_classify_name;
            }
        }
    }
}
