package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

/** Stand-in for the union SDK's listener that the host forwards its Activity's callbacks to. */
public interface IActivityListener {
    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
