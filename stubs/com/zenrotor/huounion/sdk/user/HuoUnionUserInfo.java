package com.zenrotor.huounion.sdk.user;

/** Stand-in for the union SDK's role info, handed to submitRoleEvent. */
public class HuoUnionUserInfo {
}
