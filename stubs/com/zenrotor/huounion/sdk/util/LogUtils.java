package com.zenrotor.huounion.sdk.util;

import android.text.TextUtils;
import android.util.Log;

/** Stand-in for the union SDK's debug log helper. */
public class LogUtils {
    public static void d(Object... msgs) {
        Log.d("HuoUnionSDK", TextUtils.join(" ", msgs));
    }
}
