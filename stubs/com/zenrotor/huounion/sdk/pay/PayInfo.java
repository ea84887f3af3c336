/*
 * Only holds the four values given to the constructor.
 */
package com.zenrotor.huounion.sdk.pay;

/** Stand-in for the union SDK's product to pay for, price in yuan. */
public class PayInfo {
    private final String cpOrderId;
    private final String productId;
    private final String productName;
    private final float productPrice;

    public PayInfo(String cpOrderId, String productId, String productName, float productPrice) {
        this.cpOrderId = cpOrderId;
        this.productId = productId;
        this.productName = productName;
        this.productPrice = productPrice;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public float getProductPrice() {
        return productPrice;
    }
}
