/*
 * Turns a union pay request into a Baidu PayOrderInfo, starts the Baidu payment and maps its
 * result codes back to HuoUnionPayFetcher. The same object is passed to BDGameSDK.pay as the
 * response listener, so handlePayResult reads the orderInfo stored by pay; a second pay before the
 * first answers replaces it.
 */
package com.zenrotor.huounion.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.util.LogUtils;

public class PayImpl implements IResponse<PayOrderInfo>, IPay {

    private OrderInfo orderInfo;

    public PayImpl(Activity context) { }

    @Override
    public void pay(PayInfoWrapper payInfoWrapper, UserToken token) {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        PayInfo payInfo = payInfoWrapper.payInfo;
        // Kept in the field so onResponse can report the union order id.
        orderInfo = payInfoWrapper.orderInfo;
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(payInfo.getCpOrderId());// 必填，合作方订单号
        payOrderInfo.setProductName(payInfo.getProductName());// 必填，产品名称
        // The price becomes whole cents rounded up: 6.5 gives 650, and 1.234 gives 123.4, rounded
        // up to 124.
        payOrderInfo.setTotalPriceCent((long) Math.ceil(payInfo.getProductPrice() * 100f));
        payOrderInfo.setRatio(1);
        payOrderInfo.setCpUid(BDGameSDK.getLoginUid());//cp用户唯一id
        // Joins the CP order id, product id and union app id with "||"; for example A1, P9 and 5
        // give A1||P9||5.
        payOrderInfo.setExtInfo(payInfo.getCpOrderId() + "||" + payInfo.getProductId() + "||" + HuoUnionSDK.getInstance().getAppId());
        LogUtils.d("orderInfo:", payOrderInfo.toString());

        LogUtils.d("BDGameSDK.pays:", payInfoWrapper.toString());
        try {
            // The union order's ext value goes as the extra argument; if pay throws, -1 is
            // reported at once.
            BDGameSDK.pay(context, payOrderInfo, orderInfo.getExt(), this);
        } catch (Exception e) {
            e.printStackTrace();
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void onResponse(int resultCode, String resultDesc, PayOrderInfo obj) {
        handlePayResult(resultCode, resultDesc, obj);
    }

    public void handlePayResult(int resultCode, String resultDesc, PayOrderInfo obj) {
        LogUtils.d("BDGameSDK.onResponse: resultCode=" + resultCode + " resultDesc=" + resultDesc);
        // Codes -32 and 0 both count as success and report the union order id; -31 reports -1, -30
        // reports 0, and any other code produces no callback.
        switch (resultCode) {
            case -32:
            case 0:  // 0 表示用户已支付
                HuoUnionPayFetcher.onChannelPaySuccess(orderInfo.getOrderId());
                break;
            case -31:  // 支付失败
                HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
                break;
            case -30:  // 支付取消
                HuoUnionPayFetcher.onChannelPayResult(0, "支付取消");
                break;
        }
    }
}
