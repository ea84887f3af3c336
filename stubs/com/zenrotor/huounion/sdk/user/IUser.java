package com.zenrotor.huounion.sdk.user;

/** Stand-in for the union SDK's user plug-in interface. */
public interface IUser {
    void login();

    boolean isSupportMethod(String methodName);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitRoleEvent(HuoUnionUserInfo userInfo);

    void showFloatButton();

    void hideFloatButton();
}
