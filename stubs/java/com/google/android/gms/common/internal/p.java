// Stand-in for Play services' Preconditions (generated name p).
package com.google.android.gms.common.internal;

public class p {

    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
