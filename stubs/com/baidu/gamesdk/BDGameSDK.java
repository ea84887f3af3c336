/*
 * Keeps the Baidu session in static fields that last across calls and tests until logout and
 * closeFloatView clear them. Each callback runs at once on the caller's thread, instead of after
 * Baidu's own screens and server calls.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for Baidu's game SDK, the sign-in and billing service, without Baidu's servers: init
 * checks the app id and key, login makes an account, the float window and listeners are kept
 * here, and pay answers unpaid (-31) unless a test chose another answer.
 */
public class BDGameSDK {
    public static final String TAG = "BDGameSDK";
    private static final Random RANDOM = new Random();

    private static String loginUid;
    private static String loginAccessToken;
    private static boolean floatViewShown;
    private static Integer nextAnswer;
    private static IResponse<Void> sessionInvalidListener;
    private static IResponse<Void> changeAccountListener;

    public static void init(Activity context, BDGameSDKSetting setting, IResponse<Void> callback) {
        Log.d(TAG, "init " + setting.appId + " " + setting.domain + " " + setting.orientation);
        if (setting.appId <= 0) {
            callback.onResponse(-10, "app id " + setting.appId + " is not valid", null);
        } else if (TextUtils.isEmpty(setting.appKey)) {
            callback.onResponse(-10, "app key is empty", null);
        } else {
            callback.onResponse(0, "init success", null);
        }
    }

    /** For tests alone: the answer that the next login or pay gives. */
    public static void answerNext(int resultCode) {
        nextAnswer = resultCode;
    }

    private static int answer(int otherwise) {
        int resultCode = nextAnswer == null ? otherwise : nextAnswer;
        nextAnswer = null;
        return resultCode;
    }

    private static void newAccount() {
        loginUid = String.valueOf(10000000 + RANDOM.nextInt(90000000));
        loginAccessToken = UUID.randomUUID().toString();
    }

    public static void login(Activity context, IResponse<Void> callback) {
        int resultCode = answer(0);
        if (resultCode == 0) {
            newAccount();
        }
        callback.onResponse(resultCode, resultCode == 0 ? loginUid : "login " + resultCode, null);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static boolean isLogined() {
        return loginUid != null;
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(Activity context, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    /** The session ends on Baidu's side; 0 means the account was logged out. */
    public static void invalidateSession(int resultCode) {
        if (resultCode == 0) {
            logout();
        }
        sessionInvalidListener.onResponse(resultCode, "session invalid", null);
    }

    /** The player changes account in the float window: 0 new account, -20 cancelled, -21 logged out. */
    public static void changeAccountInFloatView(int resultCode) {
        if (resultCode == 0) {
            newAccount();
        } else if (resultCode == -21) {
            logout();
        }
        changeAccountListener.onResponse(resultCode, "change account " + resultCode, null);
    }

    public static void showFloatView(Activity context) {
        floatViewShown = true;
    }

    public static void closeFloatView(Activity context) {
        floatViewShown = false;
    }

    public static boolean isFloatViewShown() {
        return floatViewShown;
    }

    public static void onResume(Activity context) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity context) {
        Log.d(TAG, "onPause");
    }

    public static void getAnnouncementInfo(Activity context) {
        Log.d(TAG, "getAnnouncementInfo");
    }

    public static void gameExit(Activity context, final OnGameExitListener listener) {
        new AlertDialog.Builder(context)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGameExit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void pay(Activity context, PayOrderInfo order, String ext, IResponse<PayOrderInfo> callback) {
        int resultCode = answer(-31);
        if (order.getTotalPriceCent() <= 0) {
            throw new IllegalArgumentException("total price must be above 0 cents");
        }
        callback.onResponse(resultCode, "pay " + resultCode, order);
    }
}
