package com.zenrotor.huounion.sdk.pay;

import android.util.Log;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

/** Stand-in for the union SDK's receiver of the channel's pay results. */
public class HuoUnionPayFetcher {
    public static void onChannelPaySuccess(String orderId) {
        Log.i(HuoUnionSDK.REPORT_TAG, "onChannelPaySuccess " + orderId);
    }

    public static void onChannelPayResult(int code, String msg) {
        Log.i(HuoUnionSDK.REPORT_TAG, "onChannelPayResult " + code + " " + msg);
    }
}
