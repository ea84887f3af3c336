package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/** Stand-in for the union SDK's pay plug-in interface. */
public interface IPay {
    void pay(PayInfoWrapper payInfoWrapper, UserToken token);

    boolean isSupportMethod(String methodName);
}
