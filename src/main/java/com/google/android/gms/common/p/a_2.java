/*
 * Wraps a Context to answer package and permission queries through its PackageManager. Most
 * methods pass straight through, returning the platform's values or throwing NameNotFoundException
 * for an unknown package. The uid check chooses between AppOpsManager and the uid's package list
 * depending on h_2.e().
 */
package com.google.android.gms.common.p;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.util.h_2;

public class a_2 {

    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling process, or
     * for this one when no IPC call is in progress.
     */
    public int a(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    public int a(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo a(String packageName, int flag) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flag);
    }

    @TargetApi(value = 19)
    public final boolean a(int uid, String packageName) {
        // When h_2.e() is true, checkPackage throws SecurityException if the package does not
        // belong to the uid, and that is reported as false.
        if (h_2.e()) {
            try {
                ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).checkPackage(uid, packageName);
            } catch (SecurityException e) {
                return false;
            }
            return true;
        }
        // Otherwise, a null package name or a uid with no packages gives false, and a match is an
        // exact string comparison against each package sharing the uid.
        String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
        if (packageName == null || packagesForUid == null) {
            return false;
        }
        for (int i1 = 0; i1 < packagesForUid.length; i1++) {
            if (packageName.equals(packagesForUid[i1])) {
                return true;
            }
        }
        return false;
    }

    public PackageInfo b(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * The label is read from the ApplicationInfo fetched with flags 0.
     */
    public CharSequence b(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(packageName, 0));
    }
}
