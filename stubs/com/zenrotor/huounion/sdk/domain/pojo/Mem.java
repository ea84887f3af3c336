package com.zenrotor.huounion.sdk.domain.pojo;

/** Stand-in for the union SDK's channel account: uid and token. */
public class Mem {
    private final String uid;
    private final String token;

    public Mem(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    @Override
    public String toString() {
        return uid + " " + token;
    }
}
