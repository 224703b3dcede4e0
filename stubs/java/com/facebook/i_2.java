// Stand-in for the Facebook SDK's FacebookCallback under the name the code calls.
package com.facebook;

public interface i_2<T> {
    void a(T result);

    void a();

    void a(k error);
}
