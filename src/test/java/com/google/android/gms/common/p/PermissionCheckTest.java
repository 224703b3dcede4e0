/*
 * Builds a_2 on the Robolectric application and checks what its a and b overloads are expected to
 * give: a permission result that follows ShadowApplication grants, package info whose uid matches
 * only its own package, and NameNotFoundException for a package that is not installed.
 */
package com.google.android.gms.common.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckTest {

    @Test
    public void checksPermissionsAndPackageOwnership() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        a_2 check = new a_2(app);
        assertEquals(PackageManager.PERMISSION_DENIED, check.a(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, check.a(Manifest.permission.CAMERA));

        int uid = check.a(app.getPackageName(), 0).uid;
        assertTrue(check.a(uid, app.getPackageName()));
        // uid + 1 is a different uid from the app's, so the check for the app's package must fail.
        assertFalse(check.a(uid + 1, app.getPackageName()));
    }

    @Test(expected = PackageManager.NameNotFoundException.class)
    public void unknownPackageHasNoLabel() throws Exception {
        new a_2(RuntimeEnvironment.getApplication()).b("com.example.missing");
    }
}
