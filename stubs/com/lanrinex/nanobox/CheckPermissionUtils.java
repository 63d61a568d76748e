// Stand-in for the NaNo aggregation framework's (com.lanrinex.nanobox) permission check: it answers
// once every dangerous permission the app's manifest requests is granted, asking for the missing
// ones first. NaNoSDK.onRequestPermissionResult hands the system's answer back here.
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.lanrinex.nanobox.log.NaNoLog;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionUtils {

    private static final String TAG = "NaNoSDK";
    private static final int REQUEST_CODE = 0x4E4E;

    private static CheckPermissionUtils instance;

    private Activity pendingActivity;
    private PermissionSuccessCallBack pendingCallBack;

    public interface PermissionSuccessCallBack {
        void onHasPermission();
    }

    private CheckPermissionUtils() {
    }

    public static CheckPermissionUtils getInstance() {
        if (instance == null)
            instance = new CheckPermissionUtils();
        return instance;
    }

    public void toCheck(Activity activity, PermissionSuccessCallBack callBack) {
        List<String> missing = missingPermissions(activity, null, null);
        if (missing.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        pendingActivity = activity;
        pendingCallBack = callBack;
        NaNoLog.d(TAG, "requesting permissions " + missing);
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** The system's answer to the request made by toCheck; answers the caller once all are granted. */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallBack == null)
            return;
        List<String> missing = missingPermissions(pendingActivity, permissions, grantResults);
        if (!missing.isEmpty()) {
            NaNoLog.d(TAG, "permissions still denied " + missing);
            return;
        }
        PermissionSuccessCallBack callBack = pendingCallBack;
        pendingActivity = null;
        pendingCallBack = null;
        callBack.onHasPermission();
    }

    /**
     * The dangerous permissions the app's manifest requests that are not granted, counting those
     * that the given request answer grants.
     */
    private List<String> missingPermissions(Activity activity, String[] answered, int[] grantResults) {
        List<String> missing = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        String[] requested;
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return missing;
        }
        if (requested == null)
            return missing;
        for (String permission : requested) {
            if (!isDangerous(pm, permission))
                continue;
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
                continue;
            if (grantedIn(permission, answered, grantResults))
                continue;
            missing.add(permission);
        }
        return missing;
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean grantedIn(String permission, String[] answered, int[] grantResults) {
        if (answered == null || grantResults == null)
            return false;
        for (int i = 0; i < answered.length && i < grantResults.length; i++) {
            if (permission.equals(answered[i]))
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }
}
