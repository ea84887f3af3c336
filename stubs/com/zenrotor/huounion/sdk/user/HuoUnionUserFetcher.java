/*
 * Only logs each call under REPORT_TAG for the tests to read.
 */
package com.zenrotor.huounion.sdk.user;

import android.util.Log;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;

/** Stand-in for the union SDK's receiver of the channel's account results. */
public class HuoUnionUserFetcher {
    public static void accountSuccess(Mem mem) {
        Log.i(HuoUnionSDK.REPORT_TAG, "accountSuccess " + mem);
    }

    public static void accountResult(int code, String msg, boolean isSwitch) {
        Log.i(HuoUnionSDK.REPORT_TAG, "accountResult " + code + " " + msg + " " + isSwitch);
    }

    public static void onLogoutFinished(int code) {
        Log.i(HuoUnionSDK.REPORT_TAG, "onLogoutFinished " + code);
    }
}
