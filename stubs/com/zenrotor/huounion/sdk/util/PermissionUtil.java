package com.zenrotor.huounion.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the union SDK's runtime permission helper, over Android's own permission calls. */
public class PermissionUtil {
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionPermanentlyDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(String... perms) {
        Activity context = HuoUnionSDK.getInstance().getContext();
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String rationale, int requestCode,
                                          PermissionCallbacks callbacks, String... perms) {
        activity.requestPermissions(perms, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty() && !granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
            return;
        }
        // A denial that the Activity would not ask again for is permanent.
        for (String perm : denied) {
            if (!activity.shouldShowRequestPermissionRationale(perm)) {
                callbacks.onPermissionPermanentlyDenied(requestCode, denied);
                return;
            }
        }
        callbacks.onPermissionsDenied(requestCode, denied);
    }
}
