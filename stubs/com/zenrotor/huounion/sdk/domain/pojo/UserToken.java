package com.zenrotor.huounion.sdk.domain.pojo;

/** Stand-in for the union SDK's user token, handed to pay. */
public class UserToken {
}
