package com.eltator.mobile.orderSyn;

import java.util.Objects;

/**
 * A Google receipt that the pay server has not yet accepted, kept by Budan for resending.
 * Two of them are the same order when they carry the same SDK order id and the same purchase.
 */
public class ResultOrder {
    /**
     * The fields have no setters, but Gson sets them by reflection when Budan loads the saved
     * list.
     */
    private String uid;
    private String orderId;
    private String originalJson;
    private String signature;

    /**
     * @param uid          the user the order belongs to
     * @param orderId      the SDK order id
     * @param originalJson the purchase's original JSON
     * @param signature    the purchase's signature
     */
    public ResultOrder(String uid, String orderId, String originalJson, String signature) {
        this.uid = uid;
        this.orderId = orderId;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getUid() {
        return uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResultOrder)) {
            return false;
        }
        ResultOrder other = (ResultOrder) o;
        // uid and signature are not compared. The same orderId and JSON with another signature
        // count as the same order, so the copy kept first is the one Budan sends.
        return Objects.equals(orderId, other.orderId) && Objects.equals(originalJson, other.originalJson);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. Keep both in step, or set and list lookups disagree.
        return Objects.hash(orderId, originalJson);
    }
}
