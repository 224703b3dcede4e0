package com.google.android.gms.common.p;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.util.h_2;

public class a_2 {

    private final Context a;

    public a_2(Context context) {
        this.a = context;
    }

    public int a(String permission) {
        return a.checkCallingOrSelfPermission(permission);
    }

    public int a(String permission, String packageName) {
        return a.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo a(String packageName, int flag) throws PackageManager.NameNotFoundException {
        return a.getPackageManager().getApplicationInfo(packageName, flag);
    }

    @TargetApi(value = 19)
    public final boolean a(int uid, String packageName) {
        if (h_2.e()) {
            try {
                ((AppOpsManager) a.getSystemService("appops")).checkPackage(uid, packageName);
            } catch (SecurityException e) {
                return false;
            }
            return true;
        }
        String[] packagesForUid = a.getPackageManager().getPackagesForUid(uid);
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
        return a.getPackageManager().getPackageInfo(packageName, flags);
    }

    public CharSequence b(String packageName) throws PackageManager.NameNotFoundException {
        return a.getPackageManager().getApplicationLabel(
                a.getPackageManager().getApplicationInfo(packageName, 0));
    }
}
