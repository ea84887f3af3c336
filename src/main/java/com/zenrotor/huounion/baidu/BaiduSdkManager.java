/*
 * Bridges the Baidu game SDK into the union SDK: it gathers the permissions the Baidu SDK needs,
 * builds its settings from the union SDK parameters, runs its init, and forwards lifecycle,
 * back-press and result events to it. start registers the singleton as the activity listener, so
 * permission and settings results come back through onRequestPermissionsResult and
 * onActivityResult. start either calls initSdk at once, reports -1 to HuoUnionAppFetcher.onResult,
 * or asks the user and waits; the permission callbacks and onActivityResult then call initSdk once
 * access is granted. Handlers that need an activity fetch it from HuoUnionSDK on each call and
 * skip their work, or report failure, when it is null.
 */
package com.zenrotor.huounion.baidu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.MaterialDialogUtil;
import com.zenrotor.huounion.sdk.util.PermissionUtil;
import com.zenrotor.huounion.sdk.util.SDKParams;

import java.util.List;

public class BaiduSdkManager implements IActivityListener, PermissionUtil.PermissionCallbacks {
    /**
     * Returns the one shared instance; the holder class is loaded on the first call, so the JVM's
     * class initialization creates it lazily and only once.
     */
    public static BaiduSdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static BaiduSdkManager INSTANCE = new BaiduSdkManager();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    /**
     * Resume and pause reach the Baidu SDK only while the union SDK holds an activity; with none,
     * the event is dropped.
     */
    @Override
    public void onResume() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context != null) {
            BDGameSDK.onResume(context);
        }
    }

    @Override
    public void onPause() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context != null) {
            BDGameSDK.onPause(context);
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * On destroy only the Baidu floating view is closed; no other Baidu teardown happens here.
     */
    @Override
    public void onDestroy() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context != null) {
            BDGameSDK.closeFloatView(context);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Only results for this class's own request code go to PermissionUtil, with this object as
        // the callbacks, so one of the three permission methods below can react; other codes are
        // ignored.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            PermissionUtil.onRequestPermissionsResult(context, requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Consumes the back press whenever an activity exists, even if gameExit throws; the union
     * layer hears of the exit only through onExistResult(true) when the Baidu exit flow calls
     * onGameExit.
     */
    @Override
    public boolean onBackPressed() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return false;
        }
        try {
            BDGameSDK.gameExit(context, new OnGameExitListener() {
                @Override
                public void onGameExit() {
                    HuoUnionAppFetcher.onExistResult(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // start opens the screen with this code only on API 23 and up, where
        // Settings.System.canWrite exists; if write access is still off, nothing is reported
        // beyond the -1 start already sent.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            Activity context = HuoUnionSDK.getInstance().getContext();
            if (context != null && Settings.System.canWrite(context)) {
                initSdk();
            }
        }
    }

    /**
     * These codes route the permission dialog and the write-settings screen back to this class, so
     * they must stay distinct from codes used elsewhere in the host activity.
     */
    private static final int PERMISSION_REQUEST_CODE = 9990040;
    private static final int SETTINGS_REQUEST_CODE = 9990041;
    private static String PERMISSION_TIP = "游戏需要读取手机状态以及SDCard存储权限";

    public void start(Activity context) {

        // The listener is registered first so results raised by the requests below reach this
        // object.
        HuoUnionSDK.getInstance().setActivityListener(this);
        //6.0 运行时权限
        if (!PermissionUtil.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
            // Below API 23 permissions cannot be requested at runtime, so a missing one is
            // reported as -1 and the user is sent to the settings dialog; nothing here retries.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                HuoUnionAppFetcher.onResult(-1, PERMISSION_TIP);
                MaterialDialogUtil.showAppSettingDialog(context, PERMISSION_TIP);
            } else {
                //申请权限
                PermissionUtil.requestPermissions(context,
                        PERMISSION_TIP,
                        PERMISSION_REQUEST_CODE,
                        this,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            // With storage and phone-state access present, system-settings write access is checked
            // next: through PermissionUtil below API 23, through Settings.System.canWrite from API
            // 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (!PermissionUtil.hasPermissions(Manifest.permission.WRITE_SETTINGS)) {
                    HuoUnionAppFetcher.onResult(-1, PERMISSION_TIP);
                    ToastUtils.show("游戏需要打开系统设置权限");
                    MaterialDialogUtil.showAppSettingDialog(context, PERMISSION_TIP);
                } else {
                    initSdk();
                }
            } else {
                if (!Settings.System.canWrite(context)) {
                    // The -1 goes out before the settings screen opens; if the user grants access,
                    // onActivityResult calls initSdk, so a success report can later follow this
                    // failure.
                    HuoUnionAppFetcher.onResult(-1, PERMISSION_TIP);
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                    context.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                    return;
                } else {
                    initSdk();
                }
            }
        }
    }

    /**
     * 初始化
     *
     */
    private void initSdk() {

        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }

        BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();//初始化设置
        int appId;
        String appKey;
        boolean isDebug;
        SDKParams params = HuoUnionSDK.getInstance().getSDKParams();
        // Without SDK params the settings get an appId of 0, an empty key and the release domain,
        // so init is still attempted.
        if (params == null) {
            appId = 0;
            appKey = "";
            isDebug = false;
        } else {
            appId = params.getInt("app_id");
            appKey = params.getString("app_key");
            isDebug = params.getBoolean("debug_mode");
        }
        boolean isLandScape = HuoUnionSDK.getInstance().isLandScape();
        LogUtils.d("appId", appId);
        bdGameSDKSetting.setAppID(appId);
        bdGameSDKSetting.setAppKey(appKey);
        bdGameSDKSetting.setDomain(isDebug ? BDGameSDKSetting.Domain.DEBUG : BDGameSDKSetting.Domain.RELEASE);
        bdGameSDKSetting.setOrientation(isLandScape ? BDGameSDKSetting.Orientation.LANDSCAPE : BDGameSDKSetting.Orientation.PORTRAIT);

        // Init answers asynchronously: code 0 reports 1 with the SDK's description, any other code
        // reports -1 with it, and a thrown exception reports -1 at once.
        try {
            BDGameSDK.init(context, bdGameSDKSetting, new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    handleResult(resultCode, resultDesc, extraData);
                }

                public void handleResult(int resultCode, String resultDesc, Void obj) {

                    switch (resultCode) {

                        case 0://初始化成功
                            HuoUnionAppFetcher.onResult(1, resultDesc);
                            //初始化成功后去拉取公告
                            Activity context = HuoUnionSDK.getInstance().getContext();
                            // The activity is fetched again because this callback runs after
                            // initSdk returns; announcements are requested only after a successful
                            // init.
                            if (context != null) {
                                BDGameSDK.getAnnouncementInfo(context);
                            }
                            break;
                        default:
                            Log.e("BaiduSDK", "init callback " + resultDesc);
                            HuoUnionAppFetcher.onResult(-1, resultDesc);
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("BaiduSDK", "init ex");
            ex.printStackTrace();
            HuoUnionAppFetcher.onResult(-1, "游戏资源加载失败");
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        initSdk();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        HuoUnionAppFetcher.onResult(-1, PERMISSION_TIP);
    }

    @Override
    public void onPermissionPermanentlyDenied(int requestCode, List<String> perms) {
        HuoUnionAppFetcher.onResult(-1, PERMISSION_TIP);
        // The settings dialog is posted to the main thread, since this callback gives no guarantee
        // which thread it runs on.
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity context = HuoUnionSDK.getInstance().getContext();
                if (context != null) {
                    MaterialDialogUtil.showAppSettingDialog(context, PERMISSION_TIP);
                }
            }
        });
    }
}
