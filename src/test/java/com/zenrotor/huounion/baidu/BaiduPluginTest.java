/*
 * Checks UserImpl and PayImpl against the BDGameSDK stub, judging results by the lines the union
 * SDK's fetchers log under REPORT_TAG and by the stub's own state and log. Each test starts a game
 * through ExampleGame.startGame, which registers a new Activity in the union SDK singleton, while
 * @Before clears the stub's static login and float window. Baidu's answers are picked in advance
 * with answerNext, and session or float window events are fired through the stub's hooks. Report
 * positions count from the start of each test, since Robolectric clears its captured log between
 * tests.
 */
package com.zenrotor.huounion.baidu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.baidu.gamesdk.BDGameSDK;
import com.zenrotor.huounion.example.ExampleGame;
import com.zenrotor.huounion.example.ExampleGame.GameActivity;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plug-in's jobs, as the union SDK joins it to a game's Activity; results as the union SDK heard them. */
@RunWith(RobolectricTestRunner.class)
public class BaiduPluginTest {
    /**
     * Granting both before UserImpl is built lets init run at once, with no permission request.
     */
    private static final String[] STORAGE_AND_PHONE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Baidu's init code 0 reaches the union SDK as 1.
     */
    private static final String INIT_OK = "onResult 1 init success";

    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void freshBaiduSession() {
        // Login and float window live in the stub's statics, so a session from an earlier test
        // would otherwise carry over.
        BDGameSDK.logout();
        BDGameSDK.closeFloatView(null);
    }

    /** The game starts with the given app key; storage and phone state are granted when asked. */
    private UserImpl startGame(String appKey, boolean granted) {
        // App id 123 with debug and landscape on, which the stub logs as init 123 DEBUG LANDSCAPE.
        controller = ExampleGame.startGame("123", appKey, true, true);
        activity = controller.get();
        // When not granted, the UserImpl built below opens a permission request for
        // answerPermissionRequest to answer.
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(STORAGE_AND_PHONE);
        }
        return new UserImpl(activity);
    }

    private static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static List<String> reports() {
        return logged(HuoUnionSDK.REPORT_TAG);
    }

    private static String lastReport() {
        List<String> reports = reports();
        return reports.get(reports.size() - 1);
    }

    /**
     * Reads the stub's current uid and token, so call it after the login or switch it checks.
     */
    private String account() {
        return "accountSuccess " + BDGameSDK.getLoginUid() + " " + BDGameSDK.getLoginAccessToken();
    }

    /** The player answers the last permission request at the system dialog. */
    private void answerPermissionRequest(int result, boolean askAgain) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        for (String permission : request.requestedPermissions) {
            // askAgain false stands for a denial the player asked not to be asked about again, the
            // case that brings up the settings dialog.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs what the plug-in posted to the main looper in answer, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertAppSettingDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("游戏需要读取手机状态以及SDCard存储权限", shadowOf(dialog).getMessage());
    }

    private void pay(float price, int baiduAnswer) {
        // Used up by this pay; without it the stub answers -31, unpaid.
        BDGameSDK.answerNext(baiduAnswer);
        new PayImpl(activity).pay(new PayInfoWrapper(new PayInfo("cp-1", "gems", "60 gems", price),
                new OrderInfo("union-1", "union-ext")), new UserToken());
    }

    @Test
    public void initPassesParamsToBaiduAndReportsSuccess() {
        startGame("key", true);
        assertEquals(Arrays.asList(INIT_OK), reports());
        // After a successful init the plug-in asks Baidu for announcements.
        assertEquals(Arrays.asList("init 123 DEBUG LANDSCAPE", "getAnnouncementInfo"), logged(BDGameSDK.TAG));
    }

    @Test
    public void initRefusedWithEmptyKeyOrWithoutParams() {
        startGame("", true);
        // Baidu's -10 reaches the union SDK as -1, with Baidu's message.
        assertEquals("onResult -1 app key is empty", lastReport());
        // Without params the plug-in falls back to app id 0, release and portrait, and Baidu
        // refuses the id before it checks the key; index 1 skips the first game's init line.
        HuoUnionSDK.getInstance().setUp(activity, null, false, "1001");
        new UserImpl(activity);
        assertEquals("onResult -1 app id 0 is not valid", lastReport());
        assertEquals("init 0 RELEASE PORTRAIT", logged(BDGameSDK.TAG).get(1));
    }

    @Test
    public void grantedPermissionsLeadToInit() {
        startGame("key", false);
        assertTrue(reports().isEmpty());
        shadowOf(activity.getApplication()).grantPermissions(STORAGE_AND_PHONE);
        // 0 equals PERMISSION_GRANTED; the shadow grant above is what later checks see.
        answerPermissionRequest(0, true);
        assertEquals(Arrays.asList(INIT_OK), reports());
    }

    @Test
    public void deniedPermissionsReportFailureAndSettingsDialogOnlyWhenDeniedForGood() {
        startGame("key", false);
        // -1 equals PERMISSION_DENIED; while the player can still be asked, failure is reported
        // but no settings dialog appears.
        answerPermissionRequest(-1, true);
        assertTrue(lastReport().startsWith("onResult -1"));
        assertNull(ShadowAlertDialog.getLatestDialog());
        // A second game in the same test; denying for good adds its own failure report and the
        // dialog.
        startGame("key", false);
        answerPermissionRequest(-1, false);
        assertEquals(2, reports().size());
        assertAppSettingDialog();
    }

    @Test
    public void belowMarshmallowSendsUserToAppSettings() {
        // API 22 has no runtime permission request, so the plug-in reports failure and points to
        // app settings at once.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        startGame("key", false);
        assertTrue(lastReport().startsWith("onResult -1"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertAppSettingDialog();
        shadowOf(activity.getApplication()).grantPermissions(STORAGE_AND_PHONE);
        // With storage and phone granted, a new UserImpl still stops at WRITE_SETTINGS and toasts;
        // granting that too lets init succeed as the third report.
        new UserImpl(activity);
        assertEquals("游戏需要打开系统设置权限", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        new UserImpl(activity);
        assertEquals(INIT_OK, reports().get(2));
    }

    @Test
    public void writeSettingsScreenThenInitOnReturn() {
        AppOpsManager appOps = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // An errored app-op denies writing system settings even with the other permissions
        // granted, so the plug-in opens the write settings screen and waits for its result.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), pkg, AppOpsManager.MODE_ERRORED);
        startGame("key", true);
        assertTrue(lastReport().startsWith("onResult -1"));
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, screen.getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), pkg, AppOpsManager.MODE_ALLOWED);
        // The result goes through GameActivity.onActivityResult to the listener, which inits once
        // the mode is allowed.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, null);
        assertEquals(INIT_OK, lastReport());
    }

    @Test
    public void lifecycleReachesBaiduAndDestroyClosesFloatWindow() {
        startGame("key", true).login();
        assertTrue(BDGameSDK.isFloatViewShown());
        // Lifecycle calls reach Baidu through GameActivity and the listener; destroy also closes
        // the float window.
        controller.start().resume().pause().destroy();
        assertTrue(logged(BDGameSDK.TAG).containsAll(Arrays.asList("onResume", "onPause")));
        assertFalse(BDGameSDK.isFloatViewShown());
    }

    @Test
    public void backPressIsConsumedAndConfirmedExitIsReported() {
        startGame("key", true);
        activity.onBackPressed();
        // The plug-in consumes back, so the Activity keeps running behind Baidu's exit dialog.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The exit report appears only once the main looper has run what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onExistResult true", lastReport());
    }

    @Test
    public void loginReportsAccountAndShowsFloatWindow() {
        startGame("key", true).login();
        assertEquals(account(), lastReport());
        assertTrue(BDGameSDK.isFloatViewShown());
    }

    @Test
    public void loginCancelledFailedOrBeforeInit() {
        UserImpl user = startGame("key", true);
        // -20 maps to cancel with code 0 and -21 to failure -1; false marks a plain login, not a
        // switch.
        BDGameSDK.answerNext(-20);
        user.login();
        assertEquals("accountResult 0 登录取消 false", lastReport());
        BDGameSDK.answerNext(-21);
        user.login();
        assertEquals("accountResult -1 登录失败 false", lastReport());
        user = startGame("", true);
        // With init failed, login reports failure without a Baidu session, and a second init
        // failure report follows it.
        user.login();
        List<String> reports = reports();
        assertEquals(Arrays.asList("onResult -1 app key is empty", "accountResult -1 登录失败 false", "onResult -1 app key is empty"),
                reports.subList(reports.size() - 3, reports.size()));
        assertFalse(BDGameSDK.isLogined());
    }

    @Test
    public void switchAccountLogsOutAndLogsInAgain() {
        UserImpl user = startGame("key", true);
        user.login();
        String first = BDGameSDK.getLoginUid();
        user.switchLogin();
        // Index 0 is init and 1 the first login; a switch adds a logout, then the new account.
        assertEquals(Arrays.asList("onLogoutFinished 1", account()), reports().subList(2, 4));
        assertFalse(first.equals(BDGameSDK.getLoginUid()));
    }

    @Test
    public void switchAccountCancelledOrFailed() {
        UserImpl user = startGame("key", true);
        // A cancelled switch still reports the logout first, with isSwitch true; -1 is reported as
        // failure.
        BDGameSDK.answerNext(-20);
        user.switchLogin();
        assertEquals(Arrays.asList("onLogoutFinished 1", "accountResult 0 登录取消 true"), reports().subList(1, 3));
        BDGameSDK.answerNext(-1);
        user.switchLogin();
        assertEquals("accountResult -1 登录失败 true", lastReport());
    }

    @Test
    public void sessionInvalidOnZeroSwitchesAccountOtherwiseIgnored() {
        startGame("key", true).login();
        BDGameSDK.invalidateSession(1);
        // Code 1 adds nothing to the init and login reports; code 0 leads to the same logout and
        // fresh login as a switch.
        assertEquals(2, reports().size());
        BDGameSDK.invalidateSession(0);
        assertEquals(Arrays.asList("onLogoutFinished 1", account()), reports().subList(2, 4));
    }

    @Test
    public void floatWindowAccountChangeReportsLogoutThenNewAccount() {
        startGame("key", true).login();
        // Baidu has already made the new account in the float window; the plug-in reports a
        // logout, then that account.
        BDGameSDK.changeAccountInFloatView(0);
        assertEquals(Arrays.asList("onLogoutFinished 1", account()), reports().subList(2, 4));
    }

    @Test
    public void floatWindowAccountChangeCancelledOrLoggedOut() {
        startGame("key", true).login();
        BDGameSDK.changeAccountInFloatView(-20);
        assertEquals("accountResult 0 登录取消 true", lastReport());
        // -21 means the player logged out in the float window, so only the logout is reported.
        BDGameSDK.changeAccountInFloatView(-21);
        assertEquals("onLogoutFinished 1", lastReport());
    }

    @Test
    public void logoutClosesFloatWindowAndEndsSession() {
        UserImpl user = startGame("key", true);
        user.login();
        user.logout();
        assertFalse(BDGameSDK.isFloatViewShown());
        assertFalse(BDGameSDK.isLogined());
        assertEquals("onLogoutFinished 1", lastReport());
    }

    @Test
    public void floatButtonLogsInFirstHidesAndAccountCenterToasts() {
        UserImpl user = startGame("key", true);
        // Before login the float button logs in first, then shows the window.
        user.showFloatButton();
        assertEquals(account(), lastReport());
        assertTrue(BDGameSDK.isFloatViewShown());
        user.hideFloatButton();
        assertFalse(BDGameSDK.isFloatViewShown());
        user.showAccountCenter();
        // The plug-in answers the account center call with this toast.
        assertEquals("请从小助手进入账号中心", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paySendsBaiduOrderAndReportsUnionOrderPaid() {
        startGame("key", true).login();
        // 6.001 yuan reaches Baidu as 601 cents at ratio 1, with an ext that joins cp order id,
        // product id and union app id 1001 by ||; the union order id is what gets reported as
        // paid.
        pay(6.001f, 0);
        assertEquals("onChannelPaySuccess union-1", lastReport());
        String order = logged("HuoUnionSDK").get(1);
        assertTrue(order, order.contains("cooperatorOrderSerial=cp-1, productName=60 gems, totalPriceCent=601, ratio=1, cpUid="
                + BDGameSDK.getLoginUid() + ", extInfo=cp-1||gems||1001"));
    }

    @Test
    public void payResultsOtherThanPaid() {
        startGame("key", true);
        // No login is needed to pay; -32 counts as paid, -31 as failure and -30 as cancel.
        pay(6, -32);
        assertEquals("onChannelPaySuccess union-1", lastReport());
        pay(6, -31);
        assertEquals("onChannelPayResult -1 支付失败", lastReport());
        pay(6, -30);
        assertEquals("onChannelPayResult 0 支付取消", lastReport());
        // A zero price ends in a failure report, even with answer 0.
        pay(0, 0);
        assertEquals("onChannelPayResult -1 支付失败", lastReport());
    }
}
