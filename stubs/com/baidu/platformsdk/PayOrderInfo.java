/*
 * Only holds the order; toString prints every field in the fixed form BaiduPluginTest looks for.
 */
package com.baidu.platformsdk;

/** Stand-in for Baidu's pay order. */
public class PayOrderInfo {
    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;
    private String cpUid;
    private String extInfo;

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        return "PayOrderInfo{cooperatorOrderSerial=" + cooperatorOrderSerial + ", productName=" + productName
                + ", totalPriceCent=" + totalPriceCent + ", ratio=" + ratio + ", cpUid=" + cpUid
                + ", extInfo=" + extInfo + "}";
    }
}
