package com.zenrotor.huounion.sdk.app;

import android.util.Log;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

/** Stand-in for the union SDK's receiver of the channel's init and exit results. */
public class HuoUnionAppFetcher {
    private static boolean sdkInitialized;

    public static void onResult(int code, String msg) {
        sdkInitialized = code == 1;
        Log.i(HuoUnionSDK.REPORT_TAG, "onResult " + code + " " + msg);
    }

    public static boolean isSDKInitialized() {
        return sdkInitialized;
    }

    public static void onExistResult(boolean exit) {
        Log.i(HuoUnionSDK.REPORT_TAG, "onExistResult " + exit);
    }
}
