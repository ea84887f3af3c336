package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.util.SDKParams;

/**
 * Stand-in for the HuoUnion union SDK, the host that loads this plug-in inside a game. It holds
 * the game's Activity and params, and the listener that the host forwards the Activity's
 * callbacks to.
 */
public class HuoUnionSDK {
    /** The one log tag under which the fetchers report what the plug-in told them. */
    public static final String REPORT_TAG = "HuoUnionReport";

    private static final HuoUnionSDK INSTANCE = new HuoUnionSDK();

    private Activity context;
    private SDKParams params;
    private boolean landScape;
    private String appId;
    private IActivityListener activityListener;

    public static HuoUnionSDK getInstance() {
        return INSTANCE;
    }

    /** The game hands the union SDK its Activity, its channel params and its union app id. */
    public void setUp(Activity context, SDKParams params, boolean landScape, String appId) {
        this.context = context;
        this.params = params;
        this.landScape = landScape;
        this.appId = appId;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return params;
    }

    public boolean isLandScape() {
        return landScape;
    }

    public String getAppId() {
        return appId;
    }

    public void setActivityListener(IActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    public IActivityListener getActivityListener() {
        return activityListener;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
