// Stand-in for the Facebook SDK's LoginResult under the name the code calls.
package com.facebook.p0;

import com.facebook.a_2;

import java.util.Set;

public class k {
    private final a_2 token;
    private final Set<String> grantedPermissions;

    public k(a_2 token, Set<String> grantedPermissions) {
        this.token = token;
        this.grantedPermissions = grantedPermissions;
    }

    public a_2 a() {
        return token;
    }

    public Set<String> b() {
        return grantedPermissions;
    }
}
