// Stand-in for the Facebook SDK's FacebookException under the name the code calls.
package com.facebook;

public class k extends RuntimeException {
    public k(String message) {
        super(message);
    }
}
