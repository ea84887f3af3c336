/*
 * Holds fixed build constants for this module: a release build with debug off, no flavor, and
 * version 1.0.8 with code 1008.
 */
package com.zenrotor.huounion.baidu;

/**
 * Build configuration constants of this module.
 */
public final class BuildInfo {

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.zenrotor.huounion.baidu";

    public static final int VERSION_CODE = 1008;

    public static final String VERSION_NAME = "1.0.8";

}
