/*
 * Plays one whole session of the Baidu plug-in under Robolectric and prints what it reported.
 * startGame creates GameActivity and registers it, with the channel params, in the union SDK
 * singleton. play() then builds UserImpl and PayImpl on that Activity and drives them in a game's
 * order: permission answer, resume, login, account center, pay, switch, exit, logout and teardown.
 * GameActivity hands its lifecycle, back, permission and activity results straight to the union
 * SDK's listener, so a listener must be registered before any of them fires.
 */
package com.zenrotor.huounion.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zenrotor.huounion.baidu.PayImpl;
import com.zenrotor.huounion.baidu.UserImpl;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.util.SDKParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: a game that does the union SDK's part for this plug-in, under Robolectric, and prints
 * what the plug-in reported to the union SDK. Run: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's Activity: the union SDK forwards its callbacks to the registered listener. */
    public static class GameActivity extends Activity {
        @Override
        protected void onResume() {
            super.onResume();
            HuoUnionSDK.getInstance().getActivityListener().onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            HuoUnionSDK.getInstance().getActivityListener().onPause();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            HuoUnionSDK.getInstance().getActivityListener().onDestroy();
        }

        @Override
        public void onBackPressed() {
            // The listener returns true when it handles back itself, as the plug-in does by
            // showing its exit dialog; only otherwise does the Activity finish.
            if (!HuoUnionSDK.getInstance().getActivityListener().onBackPressed()) {
                super.onBackPressed();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            HuoUnionSDK.getInstance().getActivityListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            HuoUnionSDK.getInstance().getActivityListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Creates the game's Activity and hands it to the union SDK with the channel params. */
    public static ActivityController<GameActivity> startGame(String appId, String appKey, boolean debug, boolean landScape) {
        // Only create() runs here; start and resume are left to the caller, which in play() comes
        // after the permission answer.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("app_key", appKey);
        // Stored as the text true or false; true shows up as DEBUG in the Baidu init log.
        params.put("debug_mode", String.valueOf(debug));
        // 1001 is the union app id; BaiduPluginTest finds it at the end of the pay ext, as in
        // cp-1||gems||1001.
        HuoUnionSDK.getInstance().setUp(controller.get(), new SDKParams(params), landScape, "1001");
        return controller;
    }

    @Test
    public void play() {
        // Each value can be set with -D; debug is on only for debug_mode=true, and the game is
        // landscape unless orientation is exactly portrait.
        ActivityController<GameActivity> controller = startGame(System.getProperty("app_id", "12345"),
                System.getProperty("app_key", "demo-key"), Boolean.getBoolean("debug_mode"),
                !"portrait".equals(System.getProperty("orientation")));
        GameActivity activity = controller.get();
        // Building UserImpl without the permissions granted leaves a permission request open,
        // which is answered below.
        UserImpl user = new UserImpl(activity);
        PayImpl pay = new PayImpl(activity);

        // The player grants the permissions at the system dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both steps are needed: the grant changes what later permission checks return, and
        // onRequestPermissionsResult carries the answer through GameActivity to the listener.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        controller.start().resume();

        user.login();
        user.showAccountCenter();
        pay.pay(new PayInfoWrapper(new PayInfo(System.getProperty("cp_order_id", "cp-0001"),
                System.getProperty("product_id", "gems-60"), System.getProperty("product_name", "60 gems"),
                Float.parseFloat(System.getProperty("price", "6"))), new OrderInfo("union-0001", "union-ext")),
                new UserToken());
        user.switchLogin();
        // The plug-in takes the back press and shows an exit dialog; idle() then runs what the
        // click posted, so the exit gets reported.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        user.logout();
        controller.pause().resume().pause().destroy();

        // The union SDK's fetchers log each result under REPORT_TAG, so Robolectric's captured log
        // is the record of what the plug-in reported.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(HuoUnionSDK.REPORT_TAG)) {
            System.out.println(item.msg);
        }
    }
}
