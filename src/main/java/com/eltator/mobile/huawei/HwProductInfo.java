/*
 * Holds the details of one product as plain fields with getters and setters, plus a status value
 * for subscription payments that failed. Nothing checks ranges or keeps the display strings
 * consistent with the micro-unit amounts; each field keeps exactly what was last set, and toString
 * prints all of them for logging.
 */
package com.eltator.mobile.huawei;

public class HwProductInfo {
    // 商品 ID
    private String productId;
    // 商品类型, 0: 消耗型商品;1: 非消耗型商品;2: 订阅型商品。
    private int priceType;
    // 商品展示的SP
    private String price;
    // 商品的价格信息，单位：微(millionth)，即0.000001
    private long microsPrice;
    //商品的原始展示SP
    private String originalLocalPrice;
    // 商品的原始价格信息，单位：微(millionth)，即0.000001。
    private long originalMicroPrice;
    // 商品的币种信息, 符合ISO 4217规范
    private String currency;
    // 商品的名称
    private String productName;
    //页面展示的订阅商品说明信息
    private String productDesc;
    // 页面展示的订阅周期说明，例如：订阅周期为1个月、3个月时，设置的值分别为 "month" 、"3month"。
    private String  subPeriod;
    // 用户享受优惠类型最新的状态, -1:获取不到状态, 0:无优惠资格, 1: 处于免费试用阶段，2: 处于特殊价格阶段
    private int offerUsedStatus = -1;

    /**
     * Like price and microsPrice, this string has a long companion below, and nothing here derives
     * one from the other, so callers must set both.
     */
    private String subSpecialPrice;

    private long subSpecialPriceMicros;

    private String subSpecialPeriod;

    /**
     * A count with no bound check; reads 0 when never set.
     */
    private int subSpecialPeriodCycles;

    private String subFreeTrialPeriod;

    private String subGroupId;

    private String subGroupTitle;

    /**
     * Reads 0 when unset, as does every int field here except offerUsedStatus.
     */
    private int subProductLevel;

    /**
     * 当前订阅状态：适用于 订阅失败的支付单
     * -1：查询不到订阅商品商品信息
     * 0：查询不到支付相关信息
     * 1：当前订阅续期时间已经到期，处于未续期的宽限期
     * 2：当前订阅续期时间已经到期，处于续期的保留期
     * 3：当前订阅续期时间已经到期，不处于宽限期和保留期。订阅中断
     */
    public int status;


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPriceType() {
        return priceType;
    }

    /**
     * Accepts any int; the 0, 1 and 2 meanings in the field comment are not enforced.
     */
    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    /**
     * Amount in millionths, so 1990000 stands for 1.99 of the currency; not checked against the
     * price string.
     */
    public void setMicrosPrice(long microsPrice) {
        this.microsPrice = microsPrice;
    }

    public String getOriginalLocalPrice() {
        return originalLocalPrice;
    }

    public void setOriginalLocalPrice(String originalLocalPrice) {
        this.originalLocalPrice = originalLocalPrice;
    }

    public long getOriginalMicroPrice() {
        return originalMicroPrice;
    }

    public void setOriginalMicroPrice(long originalMicroPrice) {
        this.originalMicroPrice = originalMicroPrice;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Stored as given; nothing here checks it against ISO 4217.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getSubPeriod() {
        return subPeriod;
    }

    public void setSubPeriod(String subPeriod) {
        this.subPeriod = subPeriod;
    }

    public int getOfferUsedStatus() {
        return offerUsedStatus;
    }

    /**
     * Replaces the default of -1, which the field comment reads as status unknown; values outside
     * -1 to 2 are kept as well.
     */
    public void setOfferUsedStatus(int offerUsedStatus) {
        this.offerUsedStatus = offerUsedStatus;
    }

    public String getSubSpecialPrice() {
        return subSpecialPrice;
    }

    public void setSubSpecialPrice(String subSpecialPrice) {
        this.subSpecialPrice = subSpecialPrice;
    }

    public long getSubSpecialPriceMicros() {
        return subSpecialPriceMicros;
    }

    public void setSubSpecialPriceMicros(long subSpecialPriceMicros) {
        this.subSpecialPriceMicros = subSpecialPriceMicros;
    }

    public String getSubSpecialPeriod() {
        return subSpecialPeriod;
    }

    public void setSubSpecialPeriod(String subSpecialPeriod) {
        this.subSpecialPeriod = subSpecialPeriod;
    }

    public int getSubSpecialPeriodCycles() {
        return subSpecialPeriodCycles;
    }

    public void setSubSpecialPeriodCycles(int subSpecialPeriodCycles) {
        this.subSpecialPeriodCycles = subSpecialPeriodCycles;
    }

    public String getSubFreeTrialPeriod() {
        return subFreeTrialPeriod;
    }

    public void setSubFreeTrialPeriod(String subFreeTrialPeriod) {
        this.subFreeTrialPeriod = subFreeTrialPeriod;
    }

    public String getSubGroupId() {
        return subGroupId;
    }

    public void setSubGroupId(String subGroupId) {
        this.subGroupId = subGroupId;
    }

    public String getSubGroupTitle() {
        return subGroupTitle;
    }

    public void setSubGroupTitle(String subGroupTitle) {
        this.subGroupTitle = subGroupTitle;
    }

    public int getSubProductLevel() {
        return subProductLevel;
    }

    public void setSubProductLevel(int subProductLevel) {
        this.subProductLevel = subProductLevel;
    }

    /**
     * status is also public, so code can read or write it without this pair; a fresh object
     * reports 0, which the field comment lists as no payment information found, not -1.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Strings print in single quotes and null ones as 'null', e.g. productId='null', while
        // numbers print bare; a field added to the class shows up here only if appended by hand.
        return "HwProductInfo{" +
                "productId='" + productId + '\'' +
                ", priceType=" + priceType +
                ", price='" + price + '\'' +
                ", microsPrice=" + microsPrice +
                ", originalLocalPrice='" + originalLocalPrice + '\'' +
                ", originalMicroPrice=" + originalMicroPrice +
                ", currency='" + currency + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", subPeriod='" + subPeriod + '\'' +
                ", offerUsedStatus=" + offerUsedStatus +
                ", subSpecialPrice='" + subSpecialPrice + '\'' +
                ", subSpecialPriceMicros=" + subSpecialPriceMicros +
                ", subSpecialPeriod='" + subSpecialPeriod + '\'' +
                ", subSpecialPeriodCycles=" + subSpecialPeriodCycles +
                ", subFreeTrialPeriod='" + subFreeTrialPeriod + '\'' +
                ", subGroupId='" + subGroupId + '\'' +
                ", subGroupTitle='" + subGroupTitle + '\'' +
                ", subProductLevel=" + subProductLevel +
                ", status=" + status +
                '}';
    }
}
