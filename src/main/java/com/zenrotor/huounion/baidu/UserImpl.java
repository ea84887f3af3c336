/*
 * Implements the union user interface on the Baidu game SDK: login, account switching, logout and
 * the floating view. The constructor starts BaiduSdkManager, which may init the SDK
 * asynchronously, and registers two Baidu listeners: an invalid session answered with code 0 runs
 * switchLogin, and an account change from the floating window reports a logout and then the new
 * account. Login proceeds only after HuoUnionAppFetcher reports the SDK initialized; otherwise it
 * fails at once and restarts initialization, so the caller has to log in again. A successful login
 * stores the uid and token, reports them as a Mem and shows the floating view.
 */
package com.zenrotor.huounion.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;

public class UserImpl implements IUser {
    /**
     * Uid and token from the last login or floating-window account change; switchLogin reports its
     * new account without updating them.
     */
    private String loginUid;
    private String loginAccessToken;

    public UserImpl(Activity context) {
        BaiduSdkManager.getInstance().start(context);

        // The listener fields are already set here, since field initializers run before the
        // constructor body; the floating-window listener is bound to the union SDK's current
        // activity, not the context argument.
        BDGameSDK.setSessionInvalidListener(sessionInvalidListener);
        BDGameSDK.setSuspendWindowChangeAccountListener(HuoUnionSDK.getInstance().getContext(), suspendWindowListener);

    }

    @Override
    public void login() {
        final Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            HuoUnionAppFetcher.onResult(-1, "游戏资源加载失败");
            return;
        }
        // A login before init completes is reported as failed rather than queued.
        if (!HuoUnionAppFetcher.isSDKInitialized()) {//sdk未初始化完成时不能登录
            HuoUnionUserFetcher.accountResult(-1, "登录失败", false);
            //再次初始化
            BaiduSdkManager.getInstance().start(context);
        } else {
            BDGameSDK.login(context, new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String suid, Void o) {
                    handleResult(resultCode, suid, o);
                }

                public void handleResult(int resultCode, String suid, Void obj) {
                    // Code -20 is a cancel and reports 0, any other non-zero code reports -1; the
                    // third argument is false here and true on the switch-account paths.
                    switch (resultCode) {
                        case 0:// 登录成功
                            loginUid = BDGameSDK.getLoginUid();// 获取用户uid
                            loginAccessToken = BDGameSDK.getLoginAccessToken();//获取用户accessToken
                            HuoUnionUserFetcher.accountSuccess(new Mem(loginUid, BDGameSDK.getLoginAccessToken()));
                            // showFloatButton checks BDGameSDK.isLogined before showing the view.
                            showFloatButton();
                            break;
                        case -20:
                            HuoUnionUserFetcher.accountResult(0, "登录取消", false);
                            break;
                        default:
                            HuoUnionUserFetcher.accountResult(-1, "登录失败", false);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    protected IResponse<Void> sessionInvalidListener = new IResponse<Void>() {
        @Override
        public void onResponse(int resultCode, String resultDesc, Void extraData) {
            handleResult(resultCode, resultDesc, extraData);
        }

        public void handleResult(int resultCode, String resultDesc, Void extraData) {
            // Only code 0 is acted on: switchLogin logs out and opens the Baidu login again.
            if (resultCode == 0) {//账号logout成功
                switchLogin();
            }
        }
    };

    protected IResponse<Void> suspendWindowListener = new IResponse<Void>() {
        @Override
        public void onResponse(int resultCode, String resultDesc, Void extraData) {
            handleResult(resultCode, resultDesc, extraData);
        }

        public void handleResult(int resultCode, String resultDesc, Void extraData) {
            // Code 0 reports the old account logged out before reporting the new one; -20 reports
            // a cancel with the switch flag true; -21 reports only the logout; other codes are
            // ignored.
            switch (resultCode) {
                case 0:
                    HuoUnionUserFetcher.onLogoutFinished(1);
                    // 切换账号逻辑
                    loginUid = BDGameSDK.getLoginUid();  // 获取新用户uid
                    loginAccessToken = BDGameSDK.getLoginAccessToken();  // 获取新用户accessToken
                    HuoUnionUserFetcher.accountSuccess(new Mem(loginUid, loginAccessToken));
                    break;
                case -20:
                    HuoUnionUserFetcher.accountResult(0, "登录取消", true);
                    break;
                case -21:
                    HuoUnionUserFetcher.onLogoutFinished(1);
                    break;
            }
        }
    };

    @Override
    public void switchLogin() {
        BDGameSDK.logout();//切换账号 logout 是基本操作
        // The logout is reported before the new login starts, so the old account leaves even when
        // the activity is missing and login never opens.
        HuoUnionUserFetcher.onLogoutFinished(1);
        final Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            HuoUnionAppFetcher.onResult(-1, "游戏资源加载失败");
            return;
        }
        BDGameSDK.login(context, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String suid, Void o) {
                handleResult(resultCode, suid, o);
            }

            public void handleResult(int resultCode, String suid, Void obj) {
                switch (resultCode) {
                    case 0:// 登录成功
                        HuoUnionUserFetcher.accountSuccess(new Mem(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken()));
                        break;
                    case -20:
                        //取消登录
                        HuoUnionUserFetcher.accountResult(0, "登录取消", true);
                        break;
                    default:
                        HuoUnionUserFetcher.accountResult(-1, "登录失败", true);
                        break;
                }
            }
        });
    }

    @Override
    public void showAccountCenter() {
        // No account screen is opened; a toast only points the user to the floating assistant.
        ToastUtils.show("请从小助手进入账号中心");
    }

    @Override
    public void logout() {
        // The floating view closes before the Baidu logout, and the logout is always reported with
        // 1.
        hideFloatButton();
        BDGameSDK.logout();
        HuoUnionUserFetcher.onLogoutFinished(1);
    }

    @Override
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        /* 可根据需要接入相应代码 */
    }


    // 显示悬浮框
    @Override
    public void showFloatButton() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        // With no Baidu login this starts the login flow instead; the view appears when login
        // succeeds and calls back into this method.
        if (!BDGameSDK.isLogined()) {//判断用户是否在偿试登录状态，是：直接弹出浮标；否：登陆后再弹出浮标
            login();
        } else {
            // A failure to show the view is only printed, not reported to the union layer.
            try {
                BDGameSDK.showFloatView(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 隐藏悬浮框
    @Override
    public void hideFloatButton() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            BDGameSDK.closeFloatView(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
