package com.eltator.mobile.net.model;

import java.util.List;

/**
 * The answer of the order status query: code, and per order whether it was delivered to the
 * game (cp_send_status 1).
 */
public class OrderStatusBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry per queried order; cp_send_status is its only field.
     */
    public static class DataBean {
        private int cp_send_status;

        public int getCp_send_status() {
            return cp_send_status;
        }
    }
}
